/*
 * Click listener that plays the button sound and asks the platform to open the privacy policy
 * address taken from the shared config values.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.util.ConfigManager;
import app.util.SoundPlayer;

public final class PrivacyPolicyListener extends ClickListener {
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        SoundPlayer.play("common/sound.button.click");
        Gdx.net.openURI((String) ConfigManager.getInstance().values.get("privacy_policy_url"));
    }
}
