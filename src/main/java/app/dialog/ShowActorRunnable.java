package app.dialog;

import cn.lorrolix.frame.nn;

public final class ShowActorRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public ShowActorRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        // Positioned before it is added: 10 from the left, top edge at nn.c.
        owner.hud.setPosition(10F, nn.c - owner.hud.getHeight());
        owner.addActor(owner.hud);
        owner.hud.show();
    }
}
