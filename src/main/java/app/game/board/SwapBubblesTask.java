/*
 * Finishes a ball swap: it exchanges the loaded and next ball references, reopens input by setting
 * finished and clearing bossActive, and recomputes the aim trail region.
 */
package app.game.board;

import element.Element;

public final class SwapBubblesTask implements Runnable {
    private final BallEmitter board;

    public SwapBubblesTask(final BallEmitter board) {
        this.board = board;
    }

    @Override
    public final void run() {
        final Element cb = board.loadedBall;
        board.loadedBall = board.nextBall;
        board.nextBall = cb;
        board.board.finished = true;
        board.board.bossActive = false;
        board.refreshAimTrailRegion();
    }
}
