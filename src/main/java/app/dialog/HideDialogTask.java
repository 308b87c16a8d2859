/*
 * Runnable that hides the given supply dialog, passing along the callback it was built with.
 */
package app.dialog;

public final class HideDialogTask implements Runnable {
    public final Runnable callback;
    public final SupplyDialog topBagDialog;

    public HideDialogTask(SupplyDialog supplyDialog, Runnable runnable) {
        this.topBagDialog = supplyDialog;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        this.topBagDialog.hide(this.callback);
    }
}
