/*
 * A field-only holder for the lucky pack dialog, including custom progress and button widgets; it
 * does no binding itself.
 */
package game.ads;

import ui.CoinProgressBar;
import widget.LabelButton;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actors of the lucky pack dialog (ui/dialog/lucky_pack_dialog.xml); the dialog assigns them in
 * initUI.
 */
public final class LuckyPackUi {
	public Label coinsLabel, infoLabel, btnLabel, littleLabel;
	public Group coinGroup, doubleRewardGroup, infoGroup;
	/**
	 * bg1 to bg6 are separate fields rather than an array, so code that handles all six must name
	 * each one.
	 */
	public Image bg1, bg2, bg3, bg4, bg5, bg6, coinImage;
	public ImageButton doubleRewardButton;
	public LabelButton receiveButton;
	public CoinProgressBar progressBar;
}
