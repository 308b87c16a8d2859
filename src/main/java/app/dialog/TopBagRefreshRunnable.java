/*
 * When run, it shows the top bag of the given BoosterBuyDialog by calling its showTopBag.
 */
package app.dialog;

public final class TopBagRefreshRunnable implements Runnable {
    public final BoosterBuyDialog dialog;

    public TopBagRefreshRunnable(BoosterBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showTopBag();
    }
}
