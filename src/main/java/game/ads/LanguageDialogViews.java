package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The actors of the language dialog (ui/dialog/select_language_dialog.xml): primary is the group
 * the language items go into ("contentGroup"), secondary the close button ("close").
 */
public final class LanguageDialogViews {
	public Actor primary;
	public Actor secondary;

	public void bindViews(Group group) {
		primary = group.findActor("contentGroup");
		secondary = group.findActor("close");
	}
}
