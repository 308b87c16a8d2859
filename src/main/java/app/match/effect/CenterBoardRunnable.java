/*
 * Scrolls the board's topBar back into range along Y once CenterBoardStep's delay has passed, then
 * continues the step chain through the stored callback.
 */
package app.match.effect;

import app.game.board.LevelBoardGroup;
import app.game.board.TimedCompletionTask;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import element.LevelModel;

public final class CenterBoardRunnable implements Runnable {
    public final CenterBoardStep step;
    public final Runnable onDone;

    public CenterBoardRunnable(CenterBoardStep step, NextStepRunnable onDone) {
        this.step = step;
        this.onDone = onDone;
    }

    // Scrolls the board back towards its limits at 600 units per second, then runs the callback.
    @Override
    public final void run() {
        // The owning step's priority, 35 for CenterBoardStep, is stored in collectedCount before
        // any scrolling starts.
        this.step.state.collectedCount = this.step.priority;
        LevelBoardGroup board = this.step.context;
        // Both values come from Y getters and are compared only with Y limits; every move below is
        // along Y.
        float scrollX = board.boardViewController.getLowestY();
        float scrollY = board.boardViewController.getHighestY();

        float lx = LevelModel.LOWEST_CELL_MIN_Y;
        float ly = LevelModel.HIGHEST_CELL_MIN_Y;
        Runnable callback = this.onDone;
        float gapX;
        float gapY;
        // When both values are above their limits the board moves down by the smaller gap: a
        // lowest value of 500 against a limit of 400 and a highest of 900 against 700 give gaps of
        // 100 and 200, so the move is -100 over 100 / 600 ≈ 0.17 s.
        if (scrollX > lx && scrollY > ly) {
            gapX = scrollX - lx;
            gapY = scrollY - ly;
            float offsetY = gapX < gapY ? gapX : gapY;
            float duration = Math.abs(-offsetY) / 600.0F;
            Interpolation interpolation = Interpolation.linear;
            SequenceAction sequenceAction = Actions.sequence(
                    Actions.moveBy(0.0F, -offsetY, duration, interpolation),
                    Actions.run(new TimedCompletionTask(board, -offsetY, callback)));
            board.topBar.addAction(sequenceAction);
        } else if (scrollX < lx) {
            float offsetY = lx - scrollX;
            float duration = Math.abs(offsetY) / 600.0F;
            Interpolation interpolation = Interpolation.linear;
            SequenceAction sequenceAction = Actions.sequence(
                    Actions.moveBy(0.0F, offsetY, duration, interpolation),
                    Actions.run(new TimedCompletionTask(board, offsetY, callback)));
            board.topBar.addAction(sequenceAction);
        } else if (callback != null) {
            callback.run();
        }
    }
}
