/*
 * Chooses one of four layouts by kind and binds only that layout's actors, so the fields of the
 * other three stay null.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of four views, each found by the actor name equal to its field name: kind 0 is the coin
 * shop, kind 1 the consent dialog, kind 2 the check-in reward dialog, kind 3 a line of the
 * language list.
 */
public final class BuyCoinView {
	/**
	 * Kinds 0, 1 and 2 pick their own layouts; any other value falls through to the language-line
	 * names.
	 */
	public final int kind;
	public Actor listGroup, loadingImage;
	public Actor acceptLabel, privacyGroup;
	public Group rewardGroup;
	public Actor doubleGroup, claimButton;
	public Actor flagImage, nameLabel, selectedMark;

	public BuyCoinView(int kind) {
		this.kind = kind;
	}

	/**
	 * Call this after the template is loaded into group; a name absent from it leaves that field
	 * null, and rewardGroup must be a Group or the assignment throws ClassCastException.
	 */
	public void bind(Group group) {
		if (kind == 0) {
			listGroup = group.findActor("listGroup");
			loadingImage = group.findActor("loadingImage");
		} else if (kind == 1) {
			acceptLabel = group.findActor("acceptLabel");
			privacyGroup = group.findActor("privacyGroup");
		} else if (kind == 2) {
			rewardGroup = group.findActor("rewardGroup");
			doubleGroup = group.findActor("doubleGroup");
			claimButton = group.findActor("claimButton");
		} else {
			flagImage = group.findActor("flagImage");
			nameLabel = group.findActor("nameLabel");
			selectedMark = group.findActor("selectedMark");
		}
	}
}
