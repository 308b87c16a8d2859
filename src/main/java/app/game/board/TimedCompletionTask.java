/*
 * Runs a fixed sequence on the board: syncBodiesToView with the stored delay, then
 * dropPendingCells, then the callback if one was given. A null callback is skipped.
 */
package app.game.board;

public final class TimedCompletionTask implements Runnable {
    private final LevelBoardGroup game;
    private final float delay;
    private final Runnable callback;

    public TimedCompletionTask(final LevelBoardGroup game, final float delay, final Runnable callback) {
        this.game = game;
        this.delay = delay;
        this.callback = callback;
    }

    @Override
    public final void run() {
        game.syncBodiesToView(delay);
        game.dropPendingCells();
        if (callback != null) {
            callback.run();
        }
    }
}
