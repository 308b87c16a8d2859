/*
 * Handles the result of a coin purchase started from a BuyCoinDialog product item, and runs all of
 * its UI work on the render thread through postRunnable. The item's price button is re-enabled
 * first. On success, a coin fly effect carries the purchased amount from the product icon into the
 * dialog's main bag, with PurchaseCoinCallback as the per-coin step and PurchaseFinishRunnable as
 * the final step. On failure, a warning toast is shown and the dialog's loading image and touch
 * lock are cleared directly here.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import cn.lorrolix.match3.ui.commons.Toast;
import app.common.AmountSplitter;
import widgets.GameButton;
import java.util.ArrayList;

public final class BuyResultCallback implements LorroLixCallback {
    /**
     * The product item this result belongs to; it supplies the price button, icon, coin count and
     * owning dialog.
     */
    public final BuyCoinDialog.CoinProductItem pending;

    public BuyResultCallback(BuyCoinDialog.CoinProductItem item) {
        this.pending = item;
    }

    @Override
    public void callback(CallbackData data) {
        // The result may arrive off the render thread, so every actor change is queued with
        // postRunnable to run before a later frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ((GameButton) pending.view.priceButton).background.setColor(Color.WHITE);
                ((GameButton) pending.view.priceButton).setTouchable(Touchable.enabled);
                BuyCoinDialog dialog = pending.getDialog();
                Actor coinImage = (Image) pending.view.icon;
                // On success the coins start at the centre of the product icon, converted to stage
                // coordinates because the effect is added to the stage, and they end at the main
                // bag icon's centre.
                if (data.result) {
                    // Purchased coins fly into the main bag, 0.1s apart and 0.3s each.
                    // PurchaseFinishRunnable later hides the loading image and unlocks touch.
                    Vector2 startVec = coinImage.localToStageCoordinates(
                            new Vector2(coinImage.getWidth() / 2, coinImage.getHeight() / 2));
                    Vector2 endVec = dialog.mainBag.getIconStageCenter();
                    // splitAmount breaks coinCount into a list of parts, and the effect gets one
                    // flying coin per part; the same list goes to PurchaseCoinCallback for the
                    // per-coin step.
                    ArrayList list = AmountSplitter.splitAmount(pending.coinCount);
                    FlyEffect effect = new CoinFlyEffect(list.size()).setIntervalTime(0.1f).setMoveTime(0.3f);
                    effect.setStartVec(startVec).setEndVec(endVec);
                    effect.setPerRunnable(new PurchaseCoinCallback(dialog, list));
                    effect.setFinishRunnable(new PurchaseFinishRunnable(dialog));
                    dialog.getStage().addActor(effect);
                    effect.start();
                    Toast.create(LorroLix.localization.getString("strings/msg_buy_succeed"))
                            .show(dialog.getStage());
                } else {
                    Toast.create(LorroLix.localization.getString("strings/msg_buy_failed"))
                            .showWarning(dialog.getStage());
                }
                // Only the failure path resets the loading image and touch lock here; on success
                // that reset is left to the finish step of the fly effect.
                if (!data.result) {
                    BuyCoinDialog owner = pending.getDialog();
                    owner.view.loadingImage.setVisible(false);
                    owner.setCanTouch(true);
                }
            }
        });
    }
}
