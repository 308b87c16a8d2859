/*
 * Binds three actors, two of them under layout names that differ from their fields: "numLabel"
 * fills label and "coin" fills coinImage.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of the mySavingBag template.
 */
public final class SavingBagView {
	public Actor progressBar, label, coinImage;

	/**
	 * kind is ignored; every instance binds the same names.
	 */
	public SavingBagView(int kind) {
	}

	public void attachTo(Group group) {
		progressBar = group.findActor("progressBar");
		label = group.findActor("numLabel");
		coinImage = group.findActor("coin");
	}
}
