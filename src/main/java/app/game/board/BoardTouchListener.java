/*
 * Turns touches on the board into aiming and shooting for a BallEmitter. Each handler acts only
 * while the level model is not initialized and is finished. It converts the touch into stage
 * coordinates, stores them in the emitter's shared touchPoint, and splits on whether y lies above
 * LevelModel.boardOffsetX. Above that line it aims, and on release it shoots; below it, it hides
 * the aim trail.
 */
package app.game.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import element.LevelModel;
import element.LevelScreen2;

public final class BoardTouchListener extends InputListener {
    private final BallEmitter board;

    public BoardTouchListener(final BallEmitter emitter) {
        board = emitter;
    }

    /**
     * A press clears the shot history and stops recording. Recording turns back on only once a
     * drag moves above the line.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (!board.board.initialized && board.board.finished) {
            final LevelScreen2 context = board.gameContext;
            board.touchPoint = context.modeActor.localToStageCoordinates(board.touchPoint.set(x, y));
            board.shotHistory.entries.clear();
            board.shotHistory.enabled = false;
            if (board.touchPoint.y > LevelModel.boardOffsetX) {
                board.aimAt(board.touchPoint.x, board.touchPoint.y);
                // While aiming, the header bar fades to 15% opacity over half a second. It returns
                // to full opacity when the press lands below the line or the touch is released.
                context.headerBar.addAction(Actions.alpha(0.15f, 0.5f, Interpolation.pow2Out));
            } else {
                board.hideAimTrail();
                context.headerBar.addAction(Actions.alpha(1, 0.5f, Interpolation.pow2Out));
            }
        }
        // Returns true even when the gate is closed, because libGDX sends drag and release events
        // for a pointer only if its touchDown returned true.
        return true;
    }

    @Override
    public final void touchDragged(final InputEvent event, final float x, final float y, final int pointer) {
        if (!board.board.initialized && board.board.finished) {
            board.touchPoint = board.gameContext.modeActor.localToStageCoordinates(board.touchPoint.set(x, y));
            if (board.touchPoint.y > LevelModel.boardOffsetX) {
                board.shotHistory.enabled = true;
                board.aimAt(board.touchPoint.x, board.touchPoint.y);
            } else
                board.hideAimTrail();
        }
        super.touchDragged(event, x, y, pointer);
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        if (!board.board.initialized && board.board.finished) {
            final LevelScreen2 context = board.gameContext;
            board.touchPoint = context.modeActor.localToStageCoordinates(board.touchPoint.set(x, y));
            if (board.touchPoint.y > LevelModel.boardOffsetX && board.board.finished) {
                board.shoot();
                // After a shot the cannon waits 0.3 s, then turns back to 0 degrees over 0.2 s. A
                // release below the line starts that turn at once.
                board.ui.cannon.addAction(Actions.delay(0.3f, Actions.rotateTo(0, 0.2f, Interpolation.pow2In)));
            } else {
                board.ui.cannon.addAction(Actions.delay(0.0f, Actions.rotateTo(0, 0.2f, Interpolation.pow2In)));
            }
            context.headerBar.addAction(Actions.alpha(1, 0.5f, Interpolation.pow2Out));
        }
        // The aim trail is hidden on every release, even when the gate is closed.
        board.hideAimTrail();
    }
}
