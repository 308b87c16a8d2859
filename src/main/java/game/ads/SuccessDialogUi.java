/*
 * Plain holder of the success dialog's actors; the class has no behavior, and every field stays
 * null until the dialog's binding assigns it.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import widgets.GameButton;

/**
 * The actors of the success dialog (ui/dialog/success_dialog.xml); SuccessDialog.bindUI finds them.
 */
public final class SuccessDialogUi {
	public Label coinsLabel;
	public Label levelLabel;
	public Group rewardGroup;
	public Group starGroup;
	public Image coin;
	public Image star1;
	public Image star2;
	public Image star3;
	public ImageButton close;
	/**
	 * A GameButton, so its background and its text can be tinted apart.
	 */
	public GameButton next;
}
