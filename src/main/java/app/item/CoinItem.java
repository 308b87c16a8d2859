/*
 * Coin counter. addValue stores getCoins() + value under "coins" and then refresh re-reads the
 * stored amount. A click opens the coin shop dialog, but only when the item was built with
 * showAdd.
 */
package app.item;

import cn.lorrolix.frame.BaseDialog;

import app.dialog.BuyCoinDialog;
import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.UiLoader;

public final class CoinItem extends BaseItem{

	public CoinItem(boolean showAdd) {
		super(showAdd);
	}

	@Override
	public final void bindUI() {
		UiLoader.load(this, "myCoinItem");
	}
	
	@Override
	public final void addValue(int value){
		GameSaveStore store = GameSaveStore.getInstance();
		int oldValue = store.getCoins();
		PrefsUtil.putInt(store.settingsPrefs, "coins", oldValue + value, true);
		refresh();
	}
	
	@Override
	public final void refresh() {
		count = GameSaveStore.getInstance().getCoins();
		countLabel.setText(count + "");
	}
	
	@Override
	public final void onClick(){
		BuyCoinDialog dialog = new BuyCoinDialog(true);
		BaseDialog dialog2 = dialog.build(getStage());
		// Forwards this item's closeCallback to the dialog, so whoever placed the item hears when
		// the shop closes.
		dialog2.setCloseCallback(closeCallback);
	}

}
