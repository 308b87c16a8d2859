/*
 * Displays how many coins have been saved toward the savingCoin purchase cap, as a progress bar
 * and a "saved/max" label. The constructor loads the layout, attaches the view to this group and
 * fills it once; refreshBag can be called again later.
 */
package app.item;

import cn.lorrolix.match3.core.enums.BuyCoinType;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.progress.GameSaveStore;
import ui.CoinProgressBar;
import game.ads.SavingBagView;
import app.util.UiLoader;

public final class SavingBag extends Group {
	public final SavingBagView view = new SavingBagView(0);

	public SavingBag() {
		UiLoader.load(this, "mySavingBag");
		view.attachTo(this);
		refreshBag();
	}

	public final void refreshBag() {
		int savedCoins = GameSaveStore.getInstance().getSavingCoins();
		BuyCoinType savingCoin = BuyCoinType.savingCoin;
		int maxCount = savingCoin.count;
		// Clamped for display only: 1500 saved with a cap of 1000 shows a full bar and
		// "1000/1000".
		if (savedCoins > maxCount) {
			savedCoins = maxCount;
		}
		// maxValue is set before setProgress, so progress is measured against the current cap.
		Object progressBar = view.progressBar;
		((CoinProgressBar) progressBar).maxValue = maxCount;
		((CoinProgressBar) progressBar).setProgress(savedCoins);
		((Label) view.label).setText(savedCoins + "/" + savingCoin.count);
	}
}
