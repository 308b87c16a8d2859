/*
 * A field-only holder for the check-in dialog's groups and buttons; all fields start null and
 * nothing here sets them.
 */
package game.ads;

import app.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Actors of the check-in dialog (ui/dialog/daily_checkin_dialog.xml); the dialog assigns them.
 */
public final class CheckInViews {
	public Group btnGroup, doubleRewardGroup, hasCheckInGroup, remindGroup;
	public ImageButton doubleRewardButton;
	public TextButton confirmButton, rewardButton;
}
