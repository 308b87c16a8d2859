package app.dialog;

/**
 * Each run adds exactly one star to dialog.extraBag.
 */
public final class CounterIncrementRunnable implements Runnable {
    public final SuccessDialog dialog;

    public CounterIncrementRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.extraBag.addValue(1);
    }
}
