/*
 * Plain holder of the setting dialog's actors, one public field per actor; nothing here assigns
 * them, so each stays null until the dialog's binding fills it.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.widget.TextButton;

/**
 * The actors of the setting dialog (ui/dialog/setting_dialog.xml); SettingDialog.bindUI finds them.
 */
public final class SettingViews {
	public Label idLabel;
	public Label nameLabel;
	public Label versionLabel;
	public Image headImage;
	/**
	 * The music off and on images form one toggle: tapping musicOnImage shows musicOffImage.
	 */
	public Image musicOffImage;
	public Image musicOnImage;
	public Image soundOffImage;
	public Image soundOnImage;
	public ImageButton editNameButton;
	public TextButton editHeadButton;
	public TextButton languageButton;
	public TextButton privacyPolicyButton;
	public TextButton redeemCodeButton;
}
