/*
 * Offers supplies in three ways: a free ad option limited by the level's purchase count, and two
 * coin options costing 300 and 700. act restyles the ad button every frame unless a purchase is in
 * flight. A coin option either animates a coin from the main bag to the option and hides the
 * dialog a second later, or, when the balance is short, opens BuyCoinDialog with the top bag
 * hidden and restored on close.
 */
package app.dialog;

import app.action.ActionFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;
import element.LevelScreen2;
import factory.ActorFactory;
import app.progress.GameSaveStore;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;
import game.ads.SupplyDialogViews;

/**
 * 补给界面
 * 
 */
public final class SupplyDialog extends BagDialog {
	public final LevelScreen2 screen;
	public final SupplyDialogViews views = new SupplyDialogViews();
	public Runnable onPurchaseDone;
	public Runnable buy300Callback;
	public Runnable buy700Callback;
	public boolean purchasing;
	public String freeLabel;
	public String noAdLabel;

	public SupplyDialog(LevelScreen2 screen) {
		super(true);
		this.screen = screen;
	}

	@Override
	public final void bindUI() {
		UiLoader.load(this, "ui/dialog/supply_dialog.xml");
	}

	@Override
	public final void initProperties() {
		// Looked up once here and reused every frame by act.
		freeLabel = LorroLix.localization.getString("strings/label_free");
		noAdLabel = LorroLix.localization.getString("strings/label_no_ad");
	}

	@Override
	public final void bindListeners() {
		this.bindClickListener(this.views.watchAdBtn, new Runnable() {
			@Override
			public void run() {
				SoundPlayer.play("common/sound.button.click");
				if (ActionFactory.isAdReady()) {
					// Set before the ad is shown so act() stops restyling the button until
					// SupplyAdCallback clears the flag.
					purchasing = true;
					views.watchAdLabel.setText(LorroLix.localization.getString("strings/label_loading"));
					views.watchAdBtn.getImage().setColor(Color.LIGHT_GRAY);
					views.watchAdBtn.setTouchable(Touchable.disabled);
					ActionFactory.showAd(new SupplyAdCallback(SupplyDialog.this));
				}

			}
		});
		this.bindClickListener(this.views.add5Btn, new Runnable() {
			@Override
			public void run() {
				SoundPlayer.play("common/sound.button.click");
				// With enough coins, this runs the buy animation and removes the button's
				// listeners so it cannot be bought twice. With too few, it hides the top bag and
				// opens BuyCoinDialog, whose close callback shows the top bag again.
				if (GameSaveStore.getInstance().getCoins() >= 300) {
					animateBuy(SupplyDialog.this, 300, SupplyDialog.this.views.add5Coin, SupplyDialog.this.buy300Callback);
					SupplyDialog.this.views.add5Btn.clearListeners();
				} else {
					SupplyDialog.this.hideTopBag();
					BuyCoinDialog dialog = new BuyCoinDialog(false);
					dialog = dialog.build(SupplyDialog.this.getStage());
					dialog.setCloseCallback(new ShowTopBagTask(SupplyDialog.this));
				}
			}
		});
		this.bindClickListener(this.views.add10Btn, new Runnable() {
			@Override
			public void run() {
				SoundPlayer.play("common/sound.button.click");
				// Same flow as the 300 option, using the 700 price, coin image and callback.
				if (GameSaveStore.getInstance().getCoins() >= 700) {
					animateBuy(SupplyDialog.this, 700, SupplyDialog.this.views.add10Coin, SupplyDialog.this.buy700Callback);
					SupplyDialog.this.views.add10Btn.clearListeners();
				} else {
					SupplyDialog.this.hideTopBag();
					BuyCoinDialog dialog = new BuyCoinDialog(false);
					dialog = dialog.build(SupplyDialog.this.getStage());
					dialog.setCloseCallback(new ShowTopBagTask(SupplyDialog.this));
				}
			}
		});
	}

	@Override
	public final void initUI() {
		this.views.add10PriceLabel = findActor("add10PriceLabel");
		this.views.add5PriceLabel = findActor("add5PriceLabel");
		this.views.watchAdLabel = findActor("watchAdLabel");
		this.views.add10Btn = findActor("add10Btn");
		this.views.add10Coin = findActor("add10Coin");
		this.views.add5Btn = findActor("add5Btn");
		this.views.add5Coin = findActor("add5Coin");
		this.views.watchAdBtn = findActor("watchAdBtn");
		// The price labels are fixed text matching the 300 and 700 balance checks in
		// bindListeners.
		this.views.add5PriceLabel.setText("300");
		this.views.add10PriceLabel.setText("700");
		this.layoutBags(false, false, false);
		this.showTopBag();
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (!purchasing) {
			// Polled every frame. With no ad ready, the button is grayed and disabled and shows
			// the no-ad text.
			boolean adReady = ActionFactory.isAdReady();
			if (!adReady) {
				views.watchAdBtn.getImage().setColor(Color.LIGHT_GRAY);
				views.watchAdBtn.setTouchable(Touchable.disabled);
				views.watchAdLabel.setText(this.noAdLabel);
			} else {
				// Allows three free uses for the level. For example, purchaseCount 1 gives
				// purCount 2 and the label freeLabel + "(2)", while 3 or more disables the button.
				int purCount = 3 - screen.level.levelState.purchaseCount;
				if (purCount > 0) {
					views.watchAdBtn.getImage().setColor(Color.WHITE);
					views.watchAdBtn.setTouchable(Touchable.enabled);
				} else {
					views.watchAdBtn.getImage().setColor(Color.LIGHT_GRAY);
					views.watchAdBtn.setTouchable(Touchable.disabled);
				}
				views.watchAdLabel.setText(this.freeLabel + "(" + purCount + ")");
			}
		}
	}

	public static void animateBuy(final SupplyDialog dialog, final int coins, final Image coinImage, final Runnable callback) {
		// Placed first in the sequence, so RewardRefreshTask runs on the coin's first action step,
		// before the coin moves.
		RunnableAction addCoins = Actions.run(new RewardRefreshTask(dialog, coins));
		SoundPlayer.play("common/sound.buy.success");
		Actor coin = ActorFactory.createActor("coin");

		Vector2 pos = dialog.mainBag.getIconStageCenter();
		// Alignment 1 is center, so the coin starts centered on the main bag icon.
		coin.setPosition(pos.x, pos.y, 1);
		ActorUtils.centerOrigin(coin);
		dialog.getStage().addActor(coin);

		// pos is reused for the destination, the center of coinImage in stage coordinates, which
		// the coin reaches over 0.6 s.
		pos = coinImage.localToStageCoordinates(new Vector2(coinImage.getWidth() / 2.0F, coinImage.getHeight() / 2.0F));
		coin.addAction(Actions.sequence(addCoins, Actions.moveToAligned(pos.x, pos.y, 1, 0.6F, Interpolation.exp5), Actions.removeActor()));
		// The dialog's 1 s delay outlasts the 0.6 s flight, so HideDialogTask runs with the
		// option's callback after the coin is gone.
		dialog.addAction(Actions.delay(1.0F, Actions.run(new HideDialogTask(dialog, callback))));
	}
}
