/*
 * Binds the actors of one of three layouts, chosen by kind, reusing some field names across
 * layouts.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of three views, each found by the actor name equal to its field name: kind 0 is a line
 * of the coin shop (template buyCoinLine), kind 1 the heart shop, kind 2 the seventh check-in day.
 */
public final class BuyHeartView {
	/**
	 * Every value other than 0 and 1 binds the check-in day layout, which fills only dayImage.
	 */
	public final int kind;
	public Actor icon, countLabel, priceButton, leftButton, badgeLabel;
	public Actor rightButton;
	public Actor dayImage;

	public BuyHeartView(int kind) {
		this.kind = kind;
	}

	public void bind(Group group) {
		// Kinds 0 and 1 share leftButton, countLabel and priceButton, so code reading those fields
		// works with either; only kind 0 fills icon and badgeLabel, and only kind 1 fills
		// rightButton.
		if (kind == 0) {
			icon = group.findActor("icon");
			countLabel = group.findActor("countLabel");
			priceButton = group.findActor("priceButton");
			leftButton = group.findActor("leftButton");
			badgeLabel = group.findActor("badgeLabel");
		} else if (kind == 1) {
			leftButton = group.findActor("leftButton");
			rightButton = group.findActor("rightButton");
			countLabel = group.findActor("countLabel");
			priceButton = group.findActor("priceButton");
		} else {
			dayImage = group.findActor("dayImage");
		}
	}
}
