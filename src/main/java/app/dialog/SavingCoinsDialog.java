/*
 * Sells the saving-coins pack through the billing service. The constructor sets the price strings,
 * initUI binds views and the coin bag, and act switches each frame between a countdown and the
 * collect panel based on the coin balance read at construction. A buy click locks the dialog until
 * the billing result is posted to the render thread. Success flies ten coins into the main bag,
 * giving CoinSpendTask a tenth of the pack count per coin, while failure unlocks the dialog.
 */
package app.dialog;

import action.ActionFactory;
import cn.lorrolix.match3.ui.commons.Toast;
import app.billing.BillingClient;
import cn.lorrolix.match3.core.enums.BuyCoinType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;
import factory.ActorFactory;
import a1.PriceFormatter;
import app.progress.GameSaveStore;
import story.SavingCoinsManager;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.TimeFormatter;
import app.util.UiLoader;
import game.ads.BoosterBuyView;
import app.item.SavingBag;

public final class SavingCoinsDialog extends BagDialog {
    public final BoosterBuyView views = new BoosterBuyView(1);
    public String originalPrice;
    public String price;
    /**
     * Stops a second purchase from starting while one is in flight; in this file it is cleared
     * only on a failed result.
     */
    public boolean purchasing = false;
    /**
     * Read once when the dialog is built; act compares it with the pack count but never refreshes
     * it.
     */
    public int coins = GameSaveStore.getInstance().getSavingCoins();
    public SavingBag coinsView;

    public SavingCoinsDialog() {
        super(true);
        BuyCoinType coin = BuyCoinType.savingCoin;
        // Starts as the "$"-formatted local price and is replaced by the store's string whenever
        // the billing service reports one for this product.
        this.price = PriceFormatter.format("$", coin.price);
        if (LorroLix.billingService != null && ((BillingClient) LorroLix.billingService).getPrice(coin.produceId) != null) {
            this.price = ((BillingClient) LorroLix.billingService).getPrice(coin.produceId);
        }

        this.originalPrice = PriceFormatter.format("$", coin.origPrice);
        // The original-price text falls back to origPrice, but the store price of the coins3
        // product takes over when the service reports one.
        if (LorroLix.billingService != null && ((BillingClient) LorroLix.billingService).getPrice(BuyCoinType.coins3.produceId) != null) {
            this.originalPrice = ((BillingClient) LorroLix.billingService).getPrice(BuyCoinType.coins3.produceId);
        }
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/buy_saving_coins_dialog.xml");
    }

    @Override
    public final void bindListeners() {
        this.views.buyButton.addListener(new BuyButtonListener(this));
    }

    @Override
    public final void initUI() {
        // views.bind must run before any view field below is used.
        this.views.bind(this);
        this.views.buyButton.setText(this.price);
        this.views.originalPriceLabel.setText(this.originalPrice);
        this.views.infoLabel.setText(LorroLix.localization.format("strings/label_saving_coins_info", BuyCoinType.savingCoin.count));
        this.coinsView = new SavingBag();
        this.views.coinContainer.addActor(this.coinsView);
        ActorUtils.centerInParent(this.coinsView);
        this.layoutBags(false, false, false);
        this.showTopBag();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Runs every frame: with enough saved coins the countdown is shown, otherwise the collect
        // panel.
        int costCoins = BuyCoinType.savingCoin.count;
        if (this.coins >= costCoins) {
            this.views.timerGroup.setVisible(true);
            this.views.collectPanel.setVisible(false);
            Label timerLabel = this.views.timerLabel;
            SavingCoinsManager ctl;
            // Creates the shared SavingCoinsManager lazily under its class lock, so only one
            // instance gets stored even if two threads reach this point.
            synchronized (SavingCoinsManager.class) {
                if (SavingCoinsManager.instance == null) {
                    SavingCoinsManager.instance = new SavingCoinsManager(0);
                }
                ctl = SavingCoinsManager.instance;
            }
            // The manager's target is cast to Preferences, and the deadline is read from and
            // written to those preferences.
            Preferences prefs = (Preferences) ctl.target;
            long preferentialTime = PrefsUtil.getLong(prefs, "preferentialTime");
            // 优惠倒计时过期后重新开始（5天）
            if (preferentialTime == 0L || preferentialTime - System.currentTimeMillis() <= 0L) {
                // 432000000 ms is 5 × 24 × 3600 × 1000. A missing (0) or past deadline restarts
                // the window from now.
                preferentialTime = System.currentTimeMillis() + 432000000L;
                PrefsUtil.putLong(prefs, "preferentialTime", preferentialTime, true);
            }

            // Shows the remaining milliseconds as formatted by TimeFormatter, recomputed each
            // frame so it counts down.
            timerLabel.setText(TimeFormatter.formatMillis(preferentialTime - System.currentTimeMillis()));
        } else {
            this.views.timerGroup.setVisible(false);
            this.views.collectPanel.setVisible(true);
        }

    }

    class BuyButtonListener extends ClickListener {
        private final SavingCoinsDialog dialog;

        BuyButtonListener(SavingCoinsDialog dialog) {
            this.dialog = dialog;
        }

        public void clicked(InputEvent event, float x, float y) {
            // Ignored while purchasing. Otherwise the button is grayed and disabled, the loading
            // icon shown and the whole dialog made untouchable before the purchase starts.
            if (!this.dialog.purchasing) {
                SoundPlayer.play("common/sound.button.click");
                BuyButtonListener.BuyCallback callback = new BuyButtonListener.BuyCallback(this);
                this.dialog.views.buyButton.image.setColor(Color.LIGHT_GRAY);
                this.dialog.views.buyButton.setTouchable(Touchable.disabled);
                this.dialog.views.loadingIcon.setVisible(true);
                this.dialog.purchasing = true;
                this.dialog.setCanTouch(false);
                // Without a billing service, no purchase call is made.
                if (LorroLix.billingService != null) {
                    ((BillingClient) LorroLix.billingService).purchase(BuyCoinType.savingCoin.produceId, callback);
                }

            }
        }

        class BuyCallback implements LorroLixCallback {
            private final BuyButtonListener listener;

            public BuyCallback(BuyButtonListener listener) {
                this.listener = listener;
            }

            public void callback(CallbackData data) {
                // Hands the result to Gdx.app.postRunnable so the UI work runs on the render
                // thread.
                Gdx.app.postRunnable(new BuyButtonListener.BuyCallback.BuyResultRunnable(this, data));
            }

            class BuyResultRunnable implements Runnable {
                private final BuyButtonListener.BuyCallback callback;
                private final CallbackData data;

                public BuyResultRunnable(BuyButtonListener.BuyCallback callback, CallbackData data) {
                    this.callback = callback;
                    this.data = data;
                }

                public void run() {
                    // The button's color and touch are restored for both outcomes. Loading,
                    // purchasing and dialog touch are reset here only on failure.
                    this.callback.listener.dialog.views.buyButton.image.setColor(Color.WHITE);
                    this.callback.listener.dialog.views.buyButton.setTouchable(Touchable.enabled);
                    SavingCoinsDialog dialog = this.callback.listener.dialog;
                    int count = BuyCoinType.savingCoin.count;
                    // The coin image inside the saving bag is the launch point for the fly-in.
                    Actor coinImage = (Image) dialog.coinsView.view.coinImage;
                    if (this.data.result) {
                        // 分10个金币飞入
                        int coinsPerStep = count / 10;
                        // Integer division, so for example a count of 1000 gives 100 per coin.
                        // Coin i starts after i × 0.1 s, so the last one leaves at 0.9 s.
                        // CoinSpendTask receives step i when that coin lands.
                        for (int i = 0; i < 10; i++) {
                            Actor coin = ActorFactory.createActor("coin");
                            // The start point is the coin image's center in dialog coordinates,
                            // and alignment 1 (center) puts the coin's center there.
                            Vector2 start = coinImage.localToAscendantCoordinates(dialog,
                                    new Vector2(coinImage.getWidth() / 2.0F, coinImage.getHeight() / 2.0F));
                            coin.setPosition(start.x, start.y, 1);
                            dialog.getStage().addActor(coin);
                            // The target is the main bag icon's stage center, shifted by half the
                            // coin size to a bottom-left corner.
                            Vector2 target = dialog.mainBag.getIconStageCenter();
                            float x = target.x - coin.getWidth() / 2.0F;
                            float y = target.y - coin.getHeight() / 2.0F;
                            TemporalAction fly = ActionFactory.createFlyAction(x, y, 0.15F, true, 0.3F, Interpolation.exp5);
                            fly.setInterpolation(Interpolation.exp5);
                            // Each coin waits its stagger, scales to full size while flying for
                            // 0.15 s, runs CoinSpendTask, then removes itself.
                            coin.addAction(Actions.sequence(Actions.delay(i * 0.1F),
                                    Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.15F), fly),
                                    Actions.run(new CoinSpendTask(dialog, coinsPerStep, i)), Actions.removeActor()));
                        }
                        // The success toast appears at once, before any coin has landed.
                        Toast.create(LorroLix.localization.getString("strings/msg_buy_succeed")).show(dialog.getStage());
                    } else {
                        // On failure, the lock set in clicked is fully released so the player can
                        // try again.
                        Toast.create(LorroLix.localization.getString("strings/msg_buy_failed")).showWarning(dialog.getStage());
                        dialog.views.loadingIcon.setVisible(false);
                        dialog.purchasing = false;
                        dialog.setCanTouch(true);
                    }
                }
            }
        }
    }
}
