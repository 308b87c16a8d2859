/*
 * Wraps a Runnable given at construction and runs it on demand; with a null task, run does
 * nothing.
 */
package app.match3.board;

public final class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable pendingTask) {
        this.task = pendingTask;
    }

    @Override
    public final void run() {
        Runnable runnable = this.task;
        if (runnable != null) {
            runnable.run();
        }
    }
}
