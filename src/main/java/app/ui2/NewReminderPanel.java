/*
 * Builds an offer panel for one reminder from the "buildNewReminder" layout. At construction it
 * fills in the localized name, the star price on the buy button and a NEW or REMOVE badge.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.LorroLix;

import cn.lorrolix.match3.core.entity.ReminderData;

import app.widget.TextButton;

import app.progress.GameSaveStore;

import app.util.ActorUtils;
import app.util.UiLoader;

/**
 * Panel shown when a new build reminder appears — shows the building's
 * name, a NEW or REMOVE badge, and a "buy" button with the price.
 */
public final class NewReminderPanel extends Group {

    public final ReminderData entity;

    public NewReminderPanel(ReminderData entity) {
        this.entity = entity;
        UiLoader.load(this, "buildNewReminder");

        Label nameLabel = findActor("nameLabel");
        Image stateNew = findActor("stateNew");
        Image stateRemove = findActor("stateRemove");
        TextButton buyButton = findActor("buy");

        nameLabel.setText(LorroLix.localization.getString(entity.key));
        buyButton.setText(entity.stars + "");

        // Any type other than exactly "Remove", null included, shows the new badge.
        if ("Remove".equals(entity.type)) {
            stateRemove.setVisible(true);
            stateNew.setVisible(false);
        } else {
            stateRemove.setVisible(false);
            stateNew.setVisible(true);
        }

        // Checked only here. With 5 stars saved and a price of 8 the button turns gray, and it
        // stays gray if stars are earned later.
        if (GameSaveStore.getInstance().getStars() < entity.stars) {
            buyButton.image.setDrawable(
                    ActorUtils.createDrawable("core/buttonGray"));
        }
    }
}
