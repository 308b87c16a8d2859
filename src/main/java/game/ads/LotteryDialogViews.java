/*
 * A field-only holder with no lookup code; all five references stay null until the dialog assigns
 * them.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Actors of the lottery dialog (ui/dialog/lottery_dialog.xml); the dialog assigns them: the card
 * grid (lotteryGroup), the "another go?" panel (againGroup) with its yes/no buttons, and close.
 */
public final class LotteryDialogViews {
	public Group againGroup, lotteryGroup;
	public Actor closeButton, noButton, yesButton;
}
