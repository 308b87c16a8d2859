/*
 * When no ball is loaded, moves the emitter's next ball into the holder group, flies it to the
 * group's centre and then loads it, while the holder icon turns half a turn. Whether or not a ball
 * moved, FinishPhaseTask runs 0.4 s later to end the step.
 */
package app.match.effect;

import action.ActionFactory;
import app.adapter.MultiListener;
import app.game.board.BallEmitter;
import app.game.board.LevelBoardGroup;
import app.game.board.LoadNextBubbleTask;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import action.FlyEffectAction;
import game.ads.ActorHolder;

import java.util.Map;

final public class ShowHeldActorStep extends EffectBase {
    public ShowHeldActorStep(LevelBoardGroup board) {
        super(board);
        priority = 75;
    }

    @Override
    public final void execute(Map<String, Object> map, MultiListener multiListener) {
        BallEmitter emitter = this.context.screenContext.topBar;
        Actor nextBall = emitter.nextBall;
        // Nothing moves if there is no next ball or if a ball is already loaded.
        if (nextBall != null && emitter.loadedBall == null) {
            emitter.board.bossActive = true;
            // Move the next ball into the holder group and fly it to the group's centre.
            Vector2 stagePosition = nextBall.localToStageCoordinates(new Vector2(0.0F, 0.0F));
            ActorHolder adsActor = emitter.ui;
            Vector2 localPosition = adsActor.group.stageToLocalCoordinates(stagePosition);
            emitter.nextBall.remove();
            emitter.nextBall.setPosition(localPosition.x, localPosition.y);
            adsActor.group.addActor(emitter.nextBall);
            // Centres the ball: a group 200 wide and a ball 60 wide give x = 100 - 30 = 70.
            Vector2 targetPosition = new Vector2(adsActor.group.getWidth() / 2.0F - emitter.nextBall.getWidth() / 2.0F,
                    adsActor.group.getHeight() / 2.0F - emitter.nextBall.getHeight() / 2.0F);
            FlyEffectAction flyAction = ActionFactory.createFlyAction(targetPosition.x, targetPosition.y, 0.5F, true, 0.2F,
                    null);
            RunnableAction loadTask = Actions.run(new LoadNextBubbleTask(emitter));
            SequenceAction sequence = Actions.sequence(
                    Actions.parallel(flyAction, Actions.scaleTo(1.0F, 1.0F, 0.2F)),
                    loadTask);
            emitter.nextBall.addAction(sequence);
            RotateByAction rotateAction = Actions.rotateBy(180.0F, 0.2F);
            adsActor.icon.addAction(rotateAction);
        }

        this.context.addAction(Actions.delay(0.4F, Actions.run(new FinishPhaseTask(this, multiListener, map))));
    }
}
