/*
 * Lets the player buy hearts with coins, at 200 coins per heart. The minus and plus buttons change
 * heartCount and refresh the count label and price text. Plus stops once saved lives plus
 * heartCount would reach 8, and shows a full-lives toast instead. The price button spends the
 * coins and stores the new lives, capped at 8. When coins are short, it instead hides the top bag
 * and opens a BuyCoinDialog on the same stage.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

import app.progress.GameSaveStore;
import app.story.SocializeUserSync;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;
import game.ads.BuyHeartView;
import cn.lorrolix.match3.ui.commons.Toast;
import widgets.GameButton;

public final class BuyHeartDialog extends BagDialog {
    public Runnable closeAction;
    public final BuyHeartView view = new BuyHeartView(1);
    /**
     * Starts at 1, and the minus button never takes it below 1.
     */
    public int heartCount = 1;

    public BuyHeartDialog(boolean modal) {
        super(modal);
    }

    @Override
    public final void bindListeners() {
        ((ImageButton) this.view.leftButton).addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                if (heartCount > 1) {
                    --heartCount;
                    ((Label) view.countLabel).setText("" + heartCount);
                    ((GameButton) view.priceButton).setText("" + heartCount * 200);
                }

                super.clicked(event, x, y);
            }
        });
        ((ImageButton) this.view.rightButton).addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                int lives = GameSaveStore.getInstance().getLives();
                // Example: with 5 lives and heartCount 2, 7 < 8, so heartCount becomes 3; the next
                // press sees 8 and shows the toast.
                if (lives + heartCount < 8) {
                    ++heartCount;
                    ((Label) view.countLabel).setText("" + heartCount);
                    ((GameButton) view.priceButton).setText("" + heartCount * 200);
                } else {
                    Toast.create(LorroLix.localization.getString("strings/msg_full_lives")).show(getStage());
                }

                super.clicked(event, x, y);
            }
        });
        ((GameButton) this.view.priceButton).addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                int coins = GameSaveStore.getInstance().getCoins();
                // Example: heartCount 3 needs 600 coins.
                if (coins >= heartCount * 200) {
                    ((GameButton) view.priceButton).clearListeners();
                    GameSaveStore.getInstance().spendCoins(heartCount * 200);
                    GameSaveStore store = GameSaveStore.getInstance();
                    int lives = store.getLives() + heartCount;
                    // Example: 7 lives plus 2 bought hearts gives 9, which is stored as 8.
                    if (lives > 8) {
                        lives = 8;
                    }

                    PrefsUtil.putInt(store.settingsPrefs, "lives", lives, true);
                    refreshTopBag();
                    SocializeUserSync.uploadUserProgress();
                    Toast.create(LorroLix.localization.getString("strings/msg_buy_succeed")).show(getStage());
                    // Hides the dialog 0.2 seconds later, passing closeAction to hide.
                    addAction(Actions.delay(0.2F, Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            hide(closeAction);
                        }
                    })));
                } else {
                    hideTopBag();
                    BuyCoinDialog buyCoinDialog = new BuyCoinDialog(false).build(getStage());
                    // When the coin dialog closes, ShowTopBagRunnable receives this dialog.
                    buyCoinDialog.setCloseCallback(new ShowTopBagRunnable(BuyHeartDialog.this));
                }

            }
        });
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/buy_heart_dialog.xml");
    }

    @Override
    public final void initUI() {
        this.view.bind(this);
        ((Label) this.view.countLabel).setText("" + this.heartCount);
        ((GameButton) this.view.priceButton).setText("200");
        this.layoutBags(true, false, false);
        this.showTopBag();
    }
}
