/*
 * Starts the board's star flight with a count of 5 and hands it a BoardUnlockTask for the same
 * board, which reopens input when it runs.
 */
package app.game.board;

public final class BoardStepFiveTask implements Runnable {
    private final GameContextHolder context;

    public BoardStepFiveTask(final GameContextHolder context) {
        this.context = context;
    }

    @Override
    public final void run() {
        final LevelBoardGroup board = context.context.modeActor;
        board.flyStarsToTarget(5, new BoardUnlockTask(board));
    }
}
