/*
 * Runnable that adds one to the lottery play count kept in the settings preferences.
 */
package app.dialog;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;

public final class LotteryTimesIncrementer implements Runnable {
    public final LotteryDialog.LotteryItem lotteryHolder;

    public LotteryTimesIncrementer(LotteryDialog.LotteryItem lotteryItem) {
        this.lotteryHolder = lotteryItem;
    }

    @Override
    public final void run() {
        GameSaveStore store = GameSaveStore.getInstance();
        // Read, add one and write back, so a stored count of 4 is saved as 5.
        int lotteryTimes = PrefsUtil.getInt(store.settingsPrefs, "lotteryTimes") + 1;
        PrefsUtil.putInt(store.settingsPrefs, "lotteryTimes", lotteryTimes, true);
    }
}
