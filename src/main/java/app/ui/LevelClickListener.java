/*
 * On a click, if the button is unlocked and has an onUnlock action, marks each key as seen,
 * refreshes the badge, then runs the action.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;

/**
 * 一个关卡按钮监听, 点击后会标记为已经看过
 */
public final class LevelClickListener extends ClickListener {

	public final LevelButton level;

	public LevelClickListener(LevelButton level) {
		this.level = level;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {

		final LevelButton level = this.level;

		if (level.isUnlocked() && level.onUnlock != null) {
			//设置见过该关卡
			for (String key : level.keys) {
                // Storing false makes hasUnreadReward false for this key, so the refresh below
                // hides the badge.
                PrefsUtil.putBoolean(GameSaveStore.getInstance().settingsPrefs, key, false, true);
			}
			level.refresh();
			level.onUnlock.run();
		}
	}
}
