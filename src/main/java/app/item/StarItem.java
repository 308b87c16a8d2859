/*
 * Star counter. addValue stores getStars() + value under "stars" and refresh re-reads it. Both
 * constructors pass showAdd false, so clicks are ignored.
 */
package app.item;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.UiLoader;

public final class StarItem extends BaseItem{
	
	public StarItem(){
		this(0);
	}
	
	public StarItem(int x){
		super(false);
	}
	
	@Override
	public final void bindUI() {
		UiLoader.load(this, "myStarItem");
	}
	
	@Override
	public final void addValue(int value){
		GameSaveStore store = GameSaveStore.getInstance();
		PrefsUtil.putInt(store.settingsPrefs, "stars", store.getStars() + value, true);
		refresh();
	}
	
	@Override
	public final void refresh(){
		count = GameSaveStore.getInstance().getStars();
		countLabel.setText(count + "");
	}

}
