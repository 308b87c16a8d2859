/*
 * A dialog that lists the game's languages in a two-column grid and marks the saved or current
 * one. bindUI loads the layout XML, and initProperties fetches the shared language list and the
 * saved choice. initUI then builds one LanguageItem per language, so it depends on the fields
 * initProperties sets. Each item gets a LanguageItemListener that clears selection across the
 * items list, saves the chosen code and reloads the locale.
 */
package app.dialog;

import app.progress.GameSaveStore;
import game.ads.LanguageDialogViews;
import app.util.ActorUtils;
import app.util.LanguageList;
import app.util.UiLoader;
import cn.lorrolix.frame.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;
import game.ads.BuyCoinView;

import java.util.ArrayList;

public final class LanguageDialog extends BaseDialog {
    public final LanguageDialogViews layout = new LanguageDialogViews();
    /**
     * The shared list from LanguageList, holding LanguageDefine entries in display order.
     */
    public ArrayList languages;
    public ArrayList items;
    /**
     * A language code compared with LanguageDefine.locale to decide which item starts selected.
     */
    public String selectedLanguage;

    public LanguageDialog() {
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/select_language_dialog.xml");
    }

    @Override
    public final void initProperties() {
        // Lazily create the shared language list
        LanguageList languageList;
        // Locking on the LanguageList class means only one caller creates the instance and runs
        // loadLanguages; every later call reuses that instance.
        synchronized (LanguageList.class) {
            if (LanguageList.instance == null) {
                LanguageList.instance = new LanguageList();
                LanguageList.instance.languages = LanguageList.loadLanguages();
            }
            languageList = LanguageList.instance;
        }
        this.languages = languageList.languages;
        // Starts empty and is filled by initUI in language order; the click listener walks it to
        // clear the other selections.
        this.items = new ArrayList();

        app.user.UserSession session = GameSaveStore.getInstance().loadGameState();
        // The saved code lives in the nickname field; empty means none was chosen, so the current
        // locale's language is used.
        this.selectedLanguage = session.nickname;
        // A null or empty saved value falls back to the current locale's language code, for
        // example "en".
        if (selectedLanguage == null || selectedLanguage.length() == 0) {
            this.selectedLanguage = LorroLix.localization.getLocale().getLanguage();
        }
    }

    @Override
    public final void initUI() {
        LanguageDialogViews handler = this.layout;
        handler.bindViews(this);

        for (int i = 0; i < this.languages.size(); ++i) {
            config.define.LanguageDefine lang = (config.define.LanguageDefine)this.languages.get(i);
            // Matching uses exact string equality, so a saved code that is not in the list leaves
            // every item unselected.
            boolean selected = lang.locale.equals(this.selectedLanguage);
            LanguageItem item = new LanguageItem(lang, selected);
            // Item i goes to row i/2 and column i%2, with cells 260 apart across and 70 apart down
            // from (30, 470). For example, i = 3 lands at row 1, column 1, at position (290, 400).
            int row = i / 2;
            int col = i % 2;
            float x = 30.0F + col * 260.0F;
            float y = 470.0F - row * 70.0F;
            item.setPosition(x, y);
            ((Group)handler.contentGroup).addActor(item);
            this.items.add(item);
        }

    }

    /**
     * One grid row with a flag image, a name label and a selection mark; the mark's visibility
     * follows the selected field.
     */
    public final class LanguageItem extends Group {
        public final BuyCoinView ui = new BuyCoinView(3);
        public final config.define.LanguageDefine language;
        public boolean selected;

        public LanguageItem(config.define.LanguageDefine lang, boolean selected) {
            this.language = lang;
            this.selected = selected;
            // The layout must be loaded before bind can find its views.
            UiLoader.load(this, "languageItem");
            ui.bind(this);
            ((Image)ui.flagImage).setDrawable(ActorUtils.createDrawable(lang.displayImage));
            ((Label)ui.nameLabel).setText(lang.displayName);
            this.updateSelection();
            this.addListener(new LanguageItemListener(this));
        }

        // Gives the click listener access to the enclosing dialog
        public LanguageDialog getDialog() {
            return LanguageDialog.this;
        }

        /**
         * Call this after changing selected; changing the field alone does not change what is
         * shown.
         */
        public final void updateSelection() {
            if (selected) {
                ((Image)this.ui.selectedMark).setVisible(true);
            } else {
                ((Image)this.ui.selectedMark).setVisible(false);
            }
        }
    }
}
