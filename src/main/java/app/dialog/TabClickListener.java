/*
 * Click handler for one level tab in the daily challenge dialog. It plays the click sound and
 * starts the level through DailyChallengeDialog.startLevel, using the index given at construction.
 */
package app.dialog;

import app.util.SoundPlayer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TabClickListener extends ClickListener {
    public final DailyChallengeDialog owner;
    /**
     * This value is passed unchanged to startLevel.
     */
    public final int tabIndex;

    public TabClickListener(DailyChallengeDialog owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public void clicked (InputEvent event, float x, float y) {
        SoundPlayer.play("common/sound.button.click");
        DailyChallengeDialog.startLevel(owner, tabIndex);
    }
}
