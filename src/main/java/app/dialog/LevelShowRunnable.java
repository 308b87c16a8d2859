/*
 * Runs after the daily reward display. It hides the reward frame and the first reward marker,
 * uploads user progress, and then slides the dialog's arrow over one second until it sits centred
 * under the actor named "level3". When the move ends it sets layoutPending through
 * FlagSetRunnable.
 */
package app.dialog;

import app.story.SocializeUserSync;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public final class LevelShowRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public LevelShowRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        DailyChallengeDialog dialog = owner;
        dialog.ui.rewardFrameGroup.setVisible(false);
        dialog.ui.reward1.setVisible(false);

        SocializeUserSync.uploadUserProgress();

        Actor targetActor = dialog.findActor("level3");
        // This is the bottom-centre of level3 in dialog coordinates. Subtracting half the arrow's
        // width centres the arrow: a point at x 400 with an arrow 40 wide puts the arrow's left
        // edge at 380.
        Vector2 vec = targetActor.localToAscendantCoordinates(dialog,
                new Vector2(targetActor.getWidth() / 2, 0));
        RunnableAction flagAction = Actions.run(new FlagSetRunnable(dialog));
        Actor arrow = dialog.arrow;
        arrow.addAction(Actions.sequence(
                Actions.moveTo(vec.x - arrow.getWidth() / 2, vec.y, 1f),
                flagAction));
    }
}
