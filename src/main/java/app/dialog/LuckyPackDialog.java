/*
 * A reward dialog that grants coins, starting at 10, and lets the player watch up to five rewarded
 * ads, each of which doubles the amount. bindUI loads the XML layout and initUI finds its actors
 * by name; act checks every frame whether an ad is ready. Tapping double shows an ad, and
 * AdRewardCallback then updates rewardAmount, doubleCount, the progress bar and the background.
 * Tapping receive flies coins into the main bag through RewardCoinCallback, and
 * LuckyPackResultRunnable then shows the result and closes the dialog.
 */
package app.dialog;

import app.util.UiLoader;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import app.common.AmountSplitter;
import game.ads.LuckyPackUi;
import app.action.ActionFactory;
import ui.CoinProgressBar;
import widget.LabelButton;

import java.util.ArrayList;

public final class LuckyPackDialog extends BagDialog {
    public final LuckyPackUi ui = new LuckyPackUi();
    /**
     * Handed to hide once rewardReceived is true, either by the close button or by
     * LuckyPackResultRunnable.
     */
    public Runnable onFinish;
    /**
     * Set by the receive tap before any coin flies; it decides which callback hide gets.
     */
    public boolean rewardReceived = false;
    /**
     * Counts successful ad doubles, from 0 to 5; the progress position shown is doubleCount + 1.
     */
    public int doubleCount = 0;
    /**
     * The coins to grant, equal to 10 times 2 to the power doubleCount, so at most 320.
     */
    public int rewardAmount = 10;

    public LuckyPackDialog() {
        super(true);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // With no ad ready the button is greyed out and cannot be touched. With an ad ready it
        // turns white, becomes touchable, and its label replaces the loading text that
        // AdRewardCallback sets.
        if (!ActionFactory.isAdReady()) {
            this.ui.doubleRewardButton.getImage().setColor(Color.LIGHT_GRAY);
            this.ui.doubleRewardButton.setTouchable(Touchable.disabled);
        } else {
            this.ui.doubleRewardButton.getImage().setColor(Color.WHITE);
            this.ui.doubleRewardButton.setTouchable(Touchable.enabled);

            ui.btnLabel.setText(LorroLix.localization.getString("strings/label_double_reward"));
        }

    }

    @Override
    public final void initUI() {
        // Each name must match an actor in the layout XML that bindUI loads, so bindUI has to run
        // before this method.
        ui.coinsLabel = (Label)this.findActor("coinsLabel");
        ui.infoLabel = (Label)this.findActor("infoLabel");
        ui.coinGroup = (Group)this.findActor("coinGroup");
        ui.doubleRewardGroup = (Group)this.findActor("doubleRewardGroup");
        ui.infoGroup = (Group)this.findActor("infoGroup");
        ui.bg1 = (Image)this.findActor("bg1");
        ui.bg2 = (Image)this.findActor("bg2");
        ui.bg3 = (Image)this.findActor("bg3");
        ui.bg4 = (Image)this.findActor("bg4");
        ui.bg5 = (Image)this.findActor("bg5");
        ui.bg6 = (Image)this.findActor("bg6");
        ui.coinImage = (Image)this.findActor("coin");
        ui.doubleRewardButton = (ImageButton)this.findActor("doubleReward");
        ui.receiveButton = (LabelButton)this.findActor("receive");
        ui.btnLabel = (Label)this.findActor("btnLabel");
        ui.littleLabel = (Label)this.findActor("littleLabel");
        ui.progressBar = (CoinProgressBar)this.findActor("progressBar");
        // A maximum of 6 gives one step per state: 1 before any double, up to 6 after five
        // doubles.
        ui.progressBar.maxValue = 6.0F;
        ui.progressBar.setProgress(1.0F);
        // The label starts as the plain number "10"; after a double, UpdateMultiplierRunnable
        // writes it as "X 20".
        ui.coinsLabel.setText("" + this.rewardAmount);
        this.layoutBags(false, false, false);
        this.showTopBag();
        this.showProgressBg(1);
    }

    @Override
    public final void bindCommonListeners() {
        this.close.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // onFinish is passed only after the reward was received; closing earlier passes
                // the close callback.
                if (LuckyPackDialog.this.rewardReceived) {
                    LuckyPackDialog.this.hide(LuckyPackDialog.this.onFinish);
                } else {
                    LuckyPackDialog.this.hide(LuckyPackDialog.this.getCloseCallback());
                }

            }
        });
    }

    @Override
    public final void bindListeners() {
        ui.receiveButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Disabling the button first stops a second tap from starting another flight and
                // granting the coins again.
                LuckyPackDialog.this.ui.receiveButton.setTouchable(Touchable.disabled);
                LuckyPackDialog.this.rewardReceived = true;
                int amount = LuckyPackDialog.this.rewardAmount;
                Actor image = LuckyPackDialog.this.ui.coinImage;
                // Coins fly from the centre of the coin image to the main bag's icon; both points
                // are in stage coordinates.
                Vector2 from = image.localToStageCoordinates(new Vector2(image.getWidth() / 2.0F, image.getHeight() / 2.0F));
                Vector2 to = LuckyPackDialog.this.mainBag.getIconStageCenter();
                // Each part of the split becomes one flying coin. When coin i arrives,
                // RewardCoinCallback adds part i to the bag.
                ArrayList<Integer> rewards = AmountSplitter.splitAmount(amount);
                // Coins launch 0.1 s apart and each one takes 0.3 s to reach the bag.
                FlyEffect flyEffect = (new CoinFlyEffect(rewards.size())).setIntervalTime(0.1F).setMoveTime(0.3F);
                flyEffect.setStartVec(from).setEndVec(to);
                flyEffect.setPerRunnable(new RewardCoinCallback(LuckyPackDialog.this, rewards));
                flyEffect.setFinishRunnable(new LuckyPackResultRunnable(LuckyPackDialog.this));
                Stage stage = LuckyPackDialog.this.getStage();
                // If there is no stage the effect never starts, so no coins are added and
                // LuckyPackResultRunnable never runs, even though rewardReceived is already true.
                if (stage != null) {
                    stage.addActor(flyEffect);
                    flyEffect.start();
                }

            }
        });
        ui.doubleRewardButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The button stays disabled until AdRewardCallback re-enables it. If no ad is
                // ready, nothing is shown and act re-enables the button on a later frame once an
                // ad is ready.
                if (LuckyPackDialog.this.doubleCount < 5) {
                    LuckyPackDialog.this.ui.doubleRewardButton.setTouchable(Touchable.disabled);
                    AdRewardCallback callback = new AdRewardCallback(LuckyPackDialog.this);
                    if (ActionFactory.isAdReady()) {
                        ActionFactory.showAd(callback);
                    }
                } else {
                    LuckyPackDialog.this.ui.doubleRewardButton.setTouchable(Touchable.disabled);
                }

            }
        });
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/lucky_pack_dialog.xml");
    }

    /**
     * Shows exactly one of bg1 to bg6 for positions 1 to 6. Any other value changes nothing and
     * leaves the previous background in place.
     */
    public final void showProgressBg(int pos) {
        if (pos == 1) {
            ui.bg1.setVisible(true);
            ui.bg2.setVisible(false);
            ui.bg3.setVisible(false);
            ui.bg4.setVisible(false);
            ui.bg5.setVisible(false);
            ui.bg6.setVisible(false);
        } else if (pos == 2) {
            ui.bg1.setVisible(false);
            ui.bg2.setVisible(true);
            ui.bg3.setVisible(false);
            ui.bg4.setVisible(false);
            ui.bg5.setVisible(false);
            ui.bg6.setVisible(false);
        } else if (pos == 3) {
            ui.bg1.setVisible(false);
            ui.bg2.setVisible(false);
            ui.bg3.setVisible(true);
            ui.bg4.setVisible(false);
            ui.bg5.setVisible(false);
            ui.bg6.setVisible(false);
        } else if (pos == 4) {
            ui.bg1.setVisible(false);
            ui.bg2.setVisible(false);
            ui.bg3.setVisible(false);
            ui.bg4.setVisible(true);
            ui.bg5.setVisible(false);
            ui.bg6.setVisible(false);
        } else if (pos == 5) {
            ui.bg1.setVisible(false);
            ui.bg2.setVisible(false);
            ui.bg3.setVisible(false);
            ui.bg4.setVisible(false);
            ui.bg5.setVisible(true);
            ui.bg6.setVisible(false);
        } else if (pos == 6) {
            ui.bg1.setVisible(false);
            ui.bg2.setVisible(false);
            ui.bg3.setVisible(false);
            ui.bg4.setVisible(false);
            ui.bg5.setVisible(false);
            ui.bg6.setVisible(true);
        }

    }
}
