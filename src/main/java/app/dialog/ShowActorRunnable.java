package app.dialog;

import cn.lorrolix.frame.GameConfig;

public final class ShowActorRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public ShowActorRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        // Positioned before it is added: 10 from the left, top edge at GameConfig.height.
        owner.hud.setPosition(10F, GameConfig.height - owner.hud.getHeight());
        owner.addActor(owner.hud);
        owner.hud.show();
    }
}
