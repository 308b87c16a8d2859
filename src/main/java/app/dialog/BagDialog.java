/*
 * Base for dialogs that show the player's bag. layoutBags builds the item row and fills the public
 * item fields, showTopBag slides the row into view from the top edge, hideTopBag slides it back
 * out, and refreshTopBag redraws whichever items exist. layoutBags must run before the other
 * three, since they all use bagGroup.
 */
package app.dialog;

import app.item.BaseItem;
import app.item.BoosterItem;
import app.item.CoinItem;
import app.item.LifeItem;
import app.item.StarItem;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.frame.GameConfig;
import common.ActionFactory;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

/**
 * A dialog with the player's bag along the top of the screen: the coin item always, and the
 * life, star and booster items that layoutBags asks for. Flying coins land on mainBag, flying
 * stars on extraBag.
 */
public abstract class BagDialog extends BaseDialog {

	public int spacing = 10;
	public Group bagGroup;
	public LifeItem lifeBag;
	public CoinItem mainBag;
	public StarItem extraBag;
	public BoosterItem lastBag;

	public BagDialog(boolean showGrayBg) {
		super(showGrayBg);
	}

	/**
	 * Builds the bag row, hidden until showTopBag: life, coins, stars, boosters, spacing apart.
	 */
	public void layoutBags(boolean life, boolean star, boolean booster) {
		// Fields for items that were not asked for stay null, which refreshTopBag and other
		// callers must allow for.
		ArrayList<BaseItem> items = new ArrayList<BaseItem>();
		if (life) {
			items.add(lifeBag = new LifeItem(false));
		}
		items.add(mainBag = new CoinItem(false));
		if (star) {
			items.add(extraBag = new StarItem());
		}
		if (booster) {
			items.add(lastBag = new BoosterItem());
		}
		bagGroup = new Group();
		// childrenOnly lets the items take taps while the group's empty space does not block the
		// dialog beneath it.
		bagGroup.setTouchable(Touchable.childrenOnly);
		ActionFactory.layoutItems(bagGroup, spacing, 0, items.toArray(new BaseItem[0]));
		bagGroup.setVisible(false);
		addActor(bagGroup);
	}

	/**
	 * Slides the bag down from just above the top of the screen.
	 */
	public void showTopBag() {
		// Clearing first stops a hide that is still running.
		bagGroup.clearActions();
		// Alpha drops to 0 before visible is switched on, so the row never shows at full opacity
		// for a frame. The move distance is the group's height at the time of this call.
		bagGroup.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				// The position is worked out when the action runs, not at the call, so a dialog
				// that reaches a stage later still gets the stage's size; without a stage the
				// GameConfig size is used. The group's bottom goes on the safe top line, so moving
				// down by its own height ends with its top on that line.
				Stage stage = getStage();
				float width = stage == null ? GameConfig.width : stage.getWidth();
				float height = stage == null ? GameConfig.height : stage.getHeight();
				Vector2 top = stageToLocalCoordinates(new Vector2(width / 2, height - GameConfig.safeTop));
				bagGroup.setPosition(top.x - bagGroup.getWidth() / 2, top.y);
			}
		}), Actions.alpha(0), Actions.visible(true), Actions.parallel(
				Actions.moveBy(0, -bagGroup.getHeight(), 0.5f, Interpolation.pow2Out),
				Actions.alpha(1, 0.5f, Interpolation.pow2Out))));
	}

	public void hideTopBag() {
		// The hide neither clears actions nor sets visible to false, so the row stays visible at
		// alpha 0 above its place.
		bagGroup.addAction(Actions.parallel(
				Actions.moveBy(0, bagGroup.getHeight(), 0.3f, Interpolation.pow2In),
				Actions.alpha(0, 0.3f, Interpolation.pow2In)));
	}

	public void refreshTopBag() {
		// Items that were never built are skipped.
		for (BaseItem item : new BaseItem[] {lifeBag, mainBag, extraBag, lastBag}) {
			if (item != null) {
				item.refresh();
			}
		}
	}
}
