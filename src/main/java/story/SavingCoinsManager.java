/*
 * On construction, target is pointed at the settings preferences held by the GameSaveStore
 * singleton.
 */
package story;

import app.progress.GameSaveStore;

/**
 * Holder of the saving-coins offer's preferences (target = the game settings).
 */
public final class SavingCoinsManager {
	public static SavingCoinsManager instance;
	public final Object target;

	public SavingCoinsManager(int kind) {
		target = GameSaveStore.getInstance().settingsPrefs;
	}
}
