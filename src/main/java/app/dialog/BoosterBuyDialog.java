/*
 * A dialog for buying some number of one booster type with coins. The constructor takes the unit
 * price from the booster type, and the count starts at 1. The minus and plus buttons change the
 * count and show the total price on the buy button. When the player has enough coins, buying
 * spends them, adds the count to the stored total for that booster, refreshes the top bag, shows a
 * toast and uploads progress. It then closes after 0.2 s with finishCallback. Otherwise the top
 * bag is hidden and a BuyCoinDialog opens; closing that dialog refreshes this one's top bag.
 */
package app.dialog;

import app.progress.GameSaveStore;
import app.story.SocializeUserSync;
import cn.lorrolix.match3.ui.commons.Toast;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.entities.BoosterType;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import game.ads.BoosterBuyView;

public final class BoosterBuyDialog extends BagDialog {

    public final BoosterBuyView dialogView;
    public final BoosterType boosterType;
    /**
     * The 200 default is always replaced in the constructor by the booster type's own price.
     */
    public int price = 200;
    public int count = 1;
    public Runnable finishCallback;

    public BoosterBuyDialog(BoosterType boosterType) {
        super(true);
        this.dialogView = new BoosterBuyView(0);
        this.boosterType = boosterType;
        price = boosterType.price;
        count = 1;
    }

    @Override
    public void initUI() {
        dialogView.bind(this);
        dialogView.nameLabel.setText(LorroLix.localization.getString(boosterType.name));
        dialogView.descLabel.setText(LorroLix.localization.getString(boosterType.desc));
        dialogView.countLabel.setText(count + "");

        dialogView.iconImage.setDrawable(ActorUtils.createDrawable(boosterType.image));
        // The count is still 1 here, so the button starts at the unit price; the click handlers
        // later show count * price.
        dialogView.buyButton.setText(price + "");

        this.layoutBags(false, false, false);
        this.showTopBag();
    }

    @Override
    public void bindListeners() {
        // 减少
        dialogView.minusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                // The count never drops below 1; a tap at 1 only plays the sound.
                if (count > 1) {
                    count--;
                    dialogView.countLabel.setText(count + "");
                    dialogView.buyButton.setText(count * price + "");
                }
                super.clicked(event, x, y);
            }
        });
        // 增加
        dialogView.plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                // No upper limit is applied here. For example, count 3 at price 200 shows "3" and
                // "600".
                count++;
                dialogView.countLabel.setText(count + "");
                dialogView.buyButton.setText(count * price + "");
                super.clicked(event, x, y);
            }
        });
        // 购买
        dialogView.buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int coins = GameSaveStore.getInstance().getCoins();
                // Example: 500 coins, count 3 and price 200 gives a cost of 600 > 500, so the else
                // branch opens the coin purchase dialog instead.
                if (coins >= (count * price)) {
                    // 有足够金币，买的起
                    GameSaveStore.getInstance().spendCoins(count * price);
                    GameSaveStore store = GameSaveStore.getInstance();
                    Preferences prefs = store.settingsPrefs;
                    // The purchase is added to the count already stored under the booster's code,
                    // so a stored 2 plus a bought 3 saves 5.
                    int total = PrefsUtil.getInt(prefs, boosterType.code) + count;
                    PrefsUtil.putInt(prefs, boosterType.code, total, true);
                    refreshTopBag();

                    Toast
                            .create(LorroLix.localization.getString("strings/msg_buy_succeed"))
                            .show(getStage());
                    SocializeUserSync.uploadUserProgress();
                    // Dropping the buy listeners means taps during the 0.2 s closing delay cannot
                    // spend coins a second time.
                    dialogView.buyButton.clearListeners();
                    // 稍微延迟的关闭
                    addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // finishCallback is public and may still be null when it is handed to
                            // hide.
                            hide(finishCallback);
                        }
                    })));
                } else {
                    // 金币不足，打开购买金币对话框
                    SoundPlayer.play("common/sound.button.click");
                    // The top bag stays hidden while the coin dialog is open;
                    // TopBagRefreshRunnable is given this dialog to run when the coin dialog
                    // closes.
                    hideTopBag();

                    BuyCoinDialog buyCoin = new BuyCoinDialog(false);
                    buyCoin.<BuyCoinDialog>build(getStage())
                            .setCloseCallback(new TopBagRefreshRunnable(BoosterBuyDialog.this));
                }
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void bindUI() {
        UiLoader.load(this, "ui/dialog/buy_booster_dialog.xml");
    }
}
