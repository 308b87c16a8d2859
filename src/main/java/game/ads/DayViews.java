/*
 * Binds either one check-in day's actors or the redeem-code dialog's actors from an already loaded
 * group, depending on kind.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actors of two views, found by their field names: kind 0 is a day of the check-in dialog, kind
 * 1 is ui/dialog/redeem_code_dialog.xml.
 */
public final class DayViews {
	/**
	 * A value of 0 picks the day layout; every other value binds the redeem-code names.
	 */
	public final int kind;
	public Actor dayImage, checkedImage;
	public Label dayLabel;
	public Group dayGroup;
	public Actor inputGroup, submitButton, successGroup;
	public Label codeField, messageLabel;

	public DayViews(int kind) {
		this.kind = kind;
	}

	public void bind(Group group) {
		if (kind == 0) {
			dayImage = group.findActor("dayImage");
			checkedImage = group.findActor("checkedImage");
			dayLabel = group.findActor("dayLabel");
			dayGroup = group.findActor("dayGroup");
		} else {
			inputGroup = group.findActor("inputGroup");
			// codeField is typed Label, so the layout's actor named codeField must be a Label or
			// this assignment throws ClassCastException.
			codeField = group.findActor("codeField");
			submitButton = group.findActor("submitButton");
			successGroup = group.findActor("successGroup");
			messageLabel = group.findActor("messageLabel");
		}
	}
}
