/*
 * bindViews does two lookups and nothing else, so a name absent from group leaves its field null.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The actors of the language dialog (ui/dialog/select_language_dialog.xml): contentGroup is the
 * group the language items go into, closeButton the close button ("close").
 */
public final class LanguageDialogViews {
	public Actor contentGroup;
	public Actor closeButton;

	public void bindViews(Group group) {
		contentGroup = group.findActor("contentGroup");
		closeButton = group.findActor("close");
	}
}
