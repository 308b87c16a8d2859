/*
 * Moves the emitter's queue forward: the next ball becomes the loaded ball. A new next ball is
 * built from the following queued data and centered at scale 1 in the ball layer. The task then
 * reopens input and refreshes the aim trail.
 */
package app.game.board;

import com.badlogic.gdx.utils.Align;
import game.board.ElementFactory;

import java.util.Map;

public final class LoadNextBubbleTask implements Runnable {
    private final BallEmitter board;

    public LoadNextBubbleTask(final BallEmitter board) {
        this.board = board;
    }

    @Override
    public final void run() {
        board.loadedBall = board.nextBall;

        final Map<String, String> elementNext = board.takeNextElementData();
        if (elementNext != null) {
            board.nextBall = ElementFactory.createElement(0, 0, elementNext, board.gameContext.modeActor);
            board.nextBall.setPosition(board.ui.ballLayer.getWidth() / 2f, board.ui.ballLayer.getHeight() / 2f, Align.center);
            board.nextBall.setScale(1f);
            board.ui.ballLayer.addActor(board.nextBall);
        } else {
            // With no data left, next becomes null, and the following run of this task makes
            // loadedBall null too.
            board.nextBall = null;
        }
        board.board.bossActive = false;
        board.board.finished = true;
        board.refreshAimTrailRegion();
    }
}
