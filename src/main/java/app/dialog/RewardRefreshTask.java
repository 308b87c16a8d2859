/*
 * Runnable that spends the given coin amount through the save store, then refreshes the supply
 * dialog's top bag after the change.
 */
package app.dialog;

import app.progress.GameSaveStore;

public final class RewardRefreshTask implements Runnable {
    public final int amount;
    public final SupplyDialog topBagDialog;

    public RewardRefreshTask(SupplyDialog supplyDialog, int amount) {
        this.topBagDialog = supplyDialog;
        this.amount = amount;
    }

    @Override
    public final void run() {
        GameSaveStore.getInstance().spendCoins(this.amount);
        this.topBagDialog.refreshTopBag();
    }
}
