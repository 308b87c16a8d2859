/*
 * Wraps a Runnable that may be null so it can be passed as a task; run does nothing when it is
 * null.
 */
package app.game.board;

public final class OptionalRunnable implements Runnable {
    private final Runnable action;

    public OptionalRunnable(final Runnable action) {
        this.action = action;
    }

    @Override
    public final void run() {
        if (action != null)
            action.run();
    }
}
