/*
 * Reopens the board for input. It clears initialized, reloads the top bar's balls, and sets
 * finished last, which together satisfy BoardTouchListener's gate.
 */
package app.game.board;

public final class BoardUnlockTask implements Runnable {
    private final LevelBoardGroup game;

    public BoardUnlockTask(final LevelBoardGroup game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.levelModel.initialized = false;
        game.screenContext.topBar.reloadBalls();
        game.levelModel.finished = true;
    }
}
