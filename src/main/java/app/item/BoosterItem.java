/*
 * Shows one total for all boosters, summed over every BoosterType value, with each type's amount
 * read from the settings preferences under that type's code. No add button is shown, so clicks are
 * ignored.
 */
package app.item;

import cn.lorrolix.entities.BoosterType;

import com.badlogic.gdx.Preferences;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.UiLoader;

public final class BoosterItem extends BaseItem{
	public BoosterItem() {
		super(false);
	}

	@Override
	public final void bindUI(){
		UiLoader.load(this, "myBoosterItem");
	}
	
	@Override
	public final void refresh() {
		GameSaveStore store = GameSaveStore.getInstance();
		int total = 0;
		for (BoosterType boosterType : BoosterType.values()) {
			total += PrefsUtil.getInt(store.settingsPrefs, boosterType.code);
		}
		count = total;
		countLabel.setText(count + "");
	}
	
	public final synchronized void addBooster(BoosterType boosterType, int value){
		GameSaveStore store = GameSaveStore.getInstance();
		Preferences prefs = store.settingsPrefs;
		// Read-modify-write of one type's key. With stored amounts A=2 and B=3, addBooster(A, 1)
		// stores A=3 and the label then shows 6.
		PrefsUtil.putInt(prefs, boosterType.code, PrefsUtil.getInt(prefs, boosterType.code) + value, true);
		int total = 0;
		// The total is recomputed from storage rather than adjusted, so it also reflects keys
		// changed elsewhere.
		for (BoosterType type : BoosterType.values()) {
			total += PrefsUtil.getInt(store.settingsPrefs, type.code);
		}
		countLabel.setText(total + "");
	}

}
