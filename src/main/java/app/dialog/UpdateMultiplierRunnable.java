/*
 * Sets the coins label to "X " followed by the current reward amount, for example "X 20" after one
 * double; it runs at the end of the coin pulse.
 */
package app.dialog;

public final class UpdateMultiplierRunnable implements Runnable {
    public final LuckyPackDialog dialog;

    public UpdateMultiplierRunnable(LuckyPackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.ui.coinsLabel.setText("X " + this.dialog.rewardAmount);
    }
}
