/*
 * Binds one of three small layouts by kind, using layout names that differ from the field names,
 * such as "confirm" for confirmButton.
 */
package game.ads;

import app.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of the confirm dialog (kind 0), the failure dialog (kind 1) and the toast (kind 2).
 */
public final class FailureDialogUi {
	/**
	 * Kinds 0 and 1 choose their layouts; any other value binds the toast names.
	 */
	public final int kind;
	public TextButton confirmButton;
	public Actor starImage;
	public Actor retryButton, levelLabel;
	public Actor label, background, icon;

	public FailureDialogUi(int kind) {
		this.kind = kind;
	}

	public void bind(Group group) {
		if (kind == 0) {
			// The layout's "confirm" actor must be a TextButton, because the typed field makes the
			// generic lookup cast it.
			confirmButton = group.findActor("confirm");
			starImage = group.findActor("star");
		} else if (kind == 1) {
			retryButton = group.findActor("retry");
			levelLabel = group.findActor("levelLabel");
		} else {
			label = group.findActor("label");
			background = group.findActor("background");
			icon = group.findActor("icon");
		}
	}
}
