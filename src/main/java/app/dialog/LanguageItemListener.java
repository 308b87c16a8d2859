/*
 * Click handler for one language row. It plays the click sound, clears the selection on every item
 * in the dialog and marks this one. It then stores the language code in the saved session's
 * nickname field. Finally it clears the loaded string bundles, sets a new locale and switches to
 * the locale-loading screen so text reloads in the new language.
 */
package app.dialog;

import app.progress.GameSaveStore;
import cn.lorrolix.frame.GameHolder;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

import java.util.ArrayList;
import app.util.SoundPlayer;

public final class LanguageItemListener extends ClickListener {
    public final LanguageDialog.LanguageItem item;

    public LanguageItemListener(LanguageDialog.LanguageItem item) {
        this.item = item;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundPlayer.play("common/sound.button.click");

        // Deselect all
        for (LanguageDialog.LanguageItem li : (ArrayList<LanguageDialog.LanguageItem>) this.item.getDialog().items) {
            // Every item, including this one, is redrawn with updateSelection after its flag
            // changes; this item is re-selected just below.
            li.selected = false;
            li.updateSelection();
        }

        // Select this
        this.item.selected = true;
        this.item.updateSelection();

        // Save selection
        app.user.UserSession session = GameSaveStore.getInstance().loadGameState();
        config.define.LanguageDefine lang = this.item.language;
        // The nickname field holds the chosen language code; LanguageDialog.initProperties reads
        // it back as the saved choice.
        session.nickname = lang.locale;

        app.progress.GameSaveStore.getInstance().saveGameState(session);

        // Change locale
        LorroLix.localization.bundles.clear();
        java.util.Locale defLocale = java.util.Locale.getDefault();
        java.util.Locale newLocale;
        // The chosen language is paired with the default locale's country. For example, code "de"
        // with a default of en_US gives de_US.
        if (defLocale != null) {
            newLocale = new java.util.Locale(lang.locale, defLocale.getCountry());
        } else {
            newLocale = new java.util.Locale(lang.locale);
        }
        LorroLix.localization.locale = newLocale;

        // Refresh game screen
        GameHolder.get().setScreen(cn.lorrolix.match3.screen.LoadingLocaleScreen.class);
    }
}
