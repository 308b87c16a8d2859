/*
 * Plain holder of the supply dialog's actors: a price label, a button and a coin image for each of
 * the add5 and add10 offers, plus the ad button and its label.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The actors of the supply dialog (ui/dialog/supply_dialog.xml); SupplyDialog.initUI finds them.
 */
public final class SupplyDialogViews {
	public Label add5PriceLabel;
	public Label add10PriceLabel;
	public Label watchAdLabel;
	public ImageButton add5Btn;
	public ImageButton add10Btn;
	public Image add5Coin;
	public Image add10Coin;
	public ImageButton watchAdBtn;
}
