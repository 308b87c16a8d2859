/*
 * When the model has a selected element, the effect rotates the board's top bar by an angle
 * derived from the selected element's velocity and offset relative to the board's target actor.
 * After the rotation time plus 0.2 s it clears the selection, records its priority and calls the
 * next listener. The constructor casts the board to BeatRotateBossTop, so other board types throw
 * ClassCastException. Without a selection, next is called at once.
 */
package app.match.effect;

import app.adapter.MultiListener;
import app.game.board.LevelBoardGroup;
import app.mode.rotateboss.BeatRotateBossTop;
import app.game.boss.RotationDoneTask;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import element.Element;

import java.util.Map;

public final class RotateBackEffect extends EffectBase {
    public final BeatRotateBossTop rotatable;

    public RotateBackEffect(LevelBoardGroup board) {
        super(board);
        priority = 21;
        rotatable = (BeatRotateBossTop) board;
    }

    @Override
    public final void execute(Map<String, Object> params, MultiListener next) {
        Element selected = state.selected;
        if (selected != null) {
            BeatRotateBossTop rt = rotatable;
            Actor actor = rotatable.target;
            float timeX = 0;
            if (actor != null) {
                // 击飞。
                // 计算目标和发射体之间的角度。

                Vector2 targetWorldPos = actor.localToStageCoordinates(new Vector2(
                        actor.getWidth() / 2,
                        actor.getHeight() / 2));
                Vector2 centerPos = selected.offset;
                Vector2 sourceVector = selected.velocity;
                Vector2 targetVector = new Vector2(targetWorldPos.x - centerPos.x, targetWorldPos.y - centerPos.y);
                // Takes the sine of the angle between the two vectors times their distance; the
                // rotation is a quarter of that. At 60 degrees per second, a sinAngle of 240 gives
                // 60 degrees and 1 s.
                float sinAngle = MathUtils.sin(sourceVector.angleRad(targetVector)) * sourceVector.dst(targetVector);
                float rotateDeg = sinAngle / 4.0f;

                timeX = Math.abs(rotateDeg) / 60;
                // The flag is set before the rotation starts; RotationDoneTask runs on the board
                // once the rotateBy finishes.
                rt.rotating = true;
                rt.topBar.addAction(Actions.sequence(Actions.rotateBy(rotateDeg, timeX, Interpolation.pow2Out),
                        Actions.run(new RotationDoneTask(rt))));
            }

            // With no target actor timeX stays 0, so the callback fires after 0.2 s.
            DelayAction action = Actions.delay(timeX + 0.2f, Actions.run(() -> {
                state.selected = null;
                state.collectedCount = priority;
                next.dispatchCallback(params);
            }));
            context.addAction(action);
        } else {
            // 如果为空。
            next.dispatchCallback(params);
        }
    }
}
