/*
 * Runnable that plays a coin sound, adds the amount to the dialog's main bag, then subtracts the
 * same amount from the saved coin total and redraws the saving bag's progress bar and label from
 * the stored value. The store write and the redraw happen while holding the saving bag's monitor.
 * When the step is 9, it also schedules a delayed reset. Half a second later that reset sets the
 * dialog's coin count to zero, refreshes both bags, uploads progress, hides the content and lets
 * the dialog take touches again.
 */
package app.dialog;

import cn.lorrolix.match3.core.enums.BuyCoinType;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.scene2d.ui.actors.BaseProgressBar;

import app.item.SavingBag;
import app.progress.GameSaveStore;
import app.story.SocializeUserSync;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import ui.CoinProgressBar;
public final class CoinSpendTask implements Runnable {
    public final int amount;
    public final SavingCoinsDialog coinShop;
    public final int step;

    public CoinSpendTask(SavingCoinsDialog savingCoinsDialog, int amount, int step) {
        this.coinShop = savingCoinsDialog;
        this.amount = amount;
        this.step = step;
    }

    @Override
    public final void run() {
        SoundPlayer.play("common/sound.coin");
        this.coinShop.mainBag.addValue(this.amount);
        SavingBag bag = this.coinShop.coinsView;
        int spent = this.amount;
        synchronized (bag) {
            // Deduct the amount from the saved coins, never going below zero
            GameSaveStore store = GameSaveStore.getInstance();
            // Clamped at zero: with 30 saved coins and an amount of 50, remaining is -20 and 0 is
            // stored.
            int remaining = store.getSavingCoins() - spent;
            int savingCoins = remaining < 0 ? 0 : remaining;
            PrefsUtil.putInt(store.settingsPrefs, "savingCoins", savingCoins, true);
            // The value is read back from the store, not taken from savingCoins, so the bar and
            // label show whatever the store now returns.
            int current = GameSaveStore.getInstance().getSavingCoins();
            Object progressBar = bag.view.progressBar;
            BaseProgressBar bar = (CoinProgressBar) progressBar;
            BuyCoinType savingCoin = BuyCoinType.savingCoin;
            // The bar's maximum and the label's denominator both use the savingCoin count, so the
            // label reads as current over that count.
            bar.maxValue = savingCoin.count;
            ((CoinProgressBar) progressBar).setProgress(current);
            ((Label) bag.view.label).setText(current + "/" + savingCoin.count);
        }
        // Only step 9 schedules the delayed reset; other steps leave coins, purchasing and touch
        // state as they were.
        if (this.step == 9) {
            this.coinShop.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public final void run() {
                    CoinSpendTask.this.coinShop.coins = 0;
                    CoinSpendTask.this.coinShop.refreshTopBag();
                    CoinSpendTask.this.coinShop.coinsView.refreshBag();
                    SocializeUserSync.uploadUserProgress();
                    CoinSpendTask.this.coinShop.views.content.setVisible(false);
                    // Clearing purchasing and allowing touch come last, after the refreshes, the
                    // upload and hiding the content.
                    CoinSpendTask.this.coinShop.purchasing = false;
                    CoinSpendTask.this.coinShop.setCanTouch(true);
                }
            })));
        }
    }
}
