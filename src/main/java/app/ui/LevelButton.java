/*
 * A level-gated button loaded from a UI layout. It shows a lock until the saved pass level reaches
 * one below requiredLevel. After that it shows its normal icon, plus a "new" badge while any of
 * its preference keys is still true; LevelClickListener clears those keys on click.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.UiLoader;

public final class LevelButton extends Group {

    public final String[] keys;
    public final int requiredLevel;
    public Actor lockIcon, normalIcon, newIcon, remindIcon;
    public Runnable onUnlock;

    public LevelButton(String key, int requiredLevel, String uiName) {
        keys = new String[]{key};
        this.requiredLevel = requiredLevel;
        UiLoader.load(this, uiName);
        lockIcon = findActor("lock");
        normalIcon = findActor("nomal");
        newIcon = findActor("new");
        remindIcon = findActor("remind");
        refresh();
        addListener(new LevelClickListener(this));
    }

    public final boolean isUnlocked() {
        // Example: with requiredLevel 5 the button unlocks once the pass level is 4 or more.
        return GameSaveStore.getInstance().loadGameState().user.getPassLevel().intValue() >= requiredLevel - 1;
    }

    public final boolean hasUnreadReward() {

        for (String key : keys) {
            // A key that was never stored counts as unread, because the default is true.
            if (PrefsUtil.getBoolean(GameSaveStore.getInstance().settingsPrefs, key, true)) {
                return true;
            }
        }
        return false;
    }

    public final void refresh() {
        if (isUnlocked()) {
            lockIcon.setVisible(false);
            normalIcon.setVisible(true);
            newIcon.setVisible(hasUnreadReward());
        } else {
            lockIcon.setVisible(true);
            normalIcon.setVisible(false);
            newIcon.setVisible(false);			
        }
    }
}
