/*
 * Provides one lazily created, process-wide instance that sends work either to a background
 * executor held by its delegate or to a handler bound to the main looper. The static EXECUTOR goes
 * through getInstance() on every command, so its first use creates the singleton. postToMain
 * builds the main-thread handler on first use.
 */
package app.main;

import android.os.Looper;

import executor.BaseTaskExecutor;

import java.util.concurrent.Executor;

public final class MainThreadExecutor extends BaseTaskExecutor {
    // Runs tasks on the background executor of the shared instance.
    public static final Executor EXECUTOR = new Executor() {
        @Override
        public final void execute(Runnable command) {
            MainThreadExecutor.getInstance().mainHandler.ioExecutor.execute(command);
        }
    };
    public final MainExecutorDelegate mainHandler = new MainExecutorDelegate();
    public static volatile MainThreadExecutor instance;

    /**
     * This is double-checked locking. The volatile field publishes a fully constructed instance to
     * other threads, and the class lock ensures only one instance is ever created.
     */
    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    /**
     * The null check is repeated inside the delegate's lock, so callers that race on first use all
     * end up posting to the same handler.
     */
    public final void postToMain(Runnable runnable) {
        MainExecutorDelegate delegate = this.mainHandler;
        // The main-thread handler is created lazily, once.
        if (delegate.handler == null) {
            synchronized (delegate.lock) {
                if (delegate.handler == null) {
                    delegate.handler = MainExecutorDelegate.createHandler(Looper.getMainLooper());
                }
            }
        }
        delegate.handler.post(runnable);
    }
}
