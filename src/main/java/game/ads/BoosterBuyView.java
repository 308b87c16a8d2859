/*
 * Binds a dialog's actors by name for one of two layouts, chosen by kind at construction. bind
 * looks up only that layout's names, so the other layout's fields stay null.
 */
package game.ads;

import app.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actors of the booster buy dialog (kind 0) and of the saving-coins dialog (kind 1),
 * each found by the actor name equal to its field name.
 */
public final class BoosterBuyView {
	/**
	 * A value of 0 selects the booster buy layout; any other value is treated as the saving-coins
	 * layout, because bind tests only for 0.
	 */
	public final int kind;
	public Label nameLabel, descLabel, countLabel;
	public Image iconImage;
	public TextButton buyButton;
	public Actor minusButton, plusButton;
	public Label originalPriceLabel, infoLabel, timerLabel;
	public Group coinContainer;
	public Actor timerGroup, collectPanel, loadingIcon, content;

	public BoosterBuyView(int kind) {
		this.kind = kind;
	}

	/**
	 * Call this after the template is loaded into group; a name missing from group leaves its
	 * field null rather than failing.
	 */
	public void bind(Group group) {
		// buyButton is looked up for both kinds, so both layouts need an actor named buyButton,
		// and it must be a TextButton or the typed assignment throws ClassCastException.
		buyButton = group.findActor("buyButton");
		if (kind == 0) {
			nameLabel = group.findActor("nameLabel");
			descLabel = group.findActor("descLabel");
			countLabel = group.findActor("countLabel");
			iconImage = group.findActor("iconImage");
			minusButton = group.findActor("minusButton");
			plusButton = group.findActor("plusButton");
		} else {
			originalPriceLabel = group.findActor("originalPriceLabel");
			infoLabel = group.findActor("infoLabel");
			timerLabel = group.findActor("timerLabel");
			coinContainer = group.findActor("coinContainer");
			timerGroup = group.findActor("timerGroup");
			collectPanel = group.findActor("collectPanel");
			loadingIcon = group.findActor("loadingIcon");
			content = group.findActor("content");
		}
	}
}
