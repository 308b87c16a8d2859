/*
 * Dialog that loads its layout from an XML file, binds the widgets of a BuyCoinView to itself, and
 * wires two click handlers. Accepting plays a click, saves the consent flag to the settings
 * preferences and hides the dialog with its close callback. Tapping the privacy group opens the
 * privacy policy.
 */
package app.dialog;

import cn.lorrolix.frame.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.ads.BuyCoinView;
import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;

public final class ConsentDialog extends BaseDialog {
    public final BuyCoinView widgets = new BuyCoinView(1);

    @Override
    public final void bindListeners() {
        BuyCoinView component = this.widgets;
        ((Label) component.acceptLabel).addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                PrefsUtil.putBoolean(GameSaveStore.getInstance().settingsPrefs, "acceptConsent", true, true);
                ConsentDialog.this.hide(ConsentDialog.this.closeCallback);
            }
        });
        ((Group) component.privacyGroup).addListener(new PrivacyPolicyListener());
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/consent_dialog.xml");
    }

    @Override
    public final void initUI() {
        // Binds the view's widget fields to this dialog; bindListeners reads acceptLabel and
        // privacyGroup from the same view.
        this.widgets.bind(this);
    }
}
