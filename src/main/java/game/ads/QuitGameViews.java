/*
 * Binds the confirm and cancel actors of the quit dialog from an already loaded group.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of ui/dialog/quit_game_dialog.xml.
 */
public final class QuitGameViews {
	public Actor confirmButton, cancelButton;

	/**
	 * kind is accepted but ignored; every instance binds the same two names.
	 */
	public QuitGameViews(int kind) {
	}

	public void bind(Group group) {
		confirmButton = group.findActor("confirm");
		cancelButton = group.findActor("cancel");
	}
}
