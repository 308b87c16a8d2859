package app.dialog;

/**
 * Each run advances dialog.counter by exactly one.
 */
public final class CounterIncrementRunnable implements Runnable {
    public final SuccessDialog dialog;

    public CounterIncrementRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.counter.increase(1);
    }
}
