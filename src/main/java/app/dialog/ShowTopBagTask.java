/*
 * Runnable that asks the supply dialog to show its top bag.
 */
package app.dialog;

public final class ShowTopBagTask implements Runnable {
    public final SupplyDialog topBagDialog;

    public ShowTopBagTask(SupplyDialog supplyDialog) {
        this.topBagDialog = supplyDialog;
    }

    @Override
    public final void run() {
        this.topBagDialog.showTopBag();
    }
}
