/*
 * Plays the coin reward of a redeemed code. AmountSplitter splits the amount, and one flying coin
 * per part travels from just above the submit button's center to the main bag icon. The coins
 * leave 0.1 seconds apart and each takes 0.3 seconds. RedeemCoinCallback is given the list of
 * parts as the per-coin runnable, and RedeemSuccessRunnable gets the full amount as the finish
 * runnable.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import cn.lorrolix.restful.entity.RedeemCode;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.common.AmountSplitter;
import widgets.GameButton;

import java.util.ArrayList;

public final class CoinFlyRunnable implements Runnable {

    public final RedeemCodeDialog dialog;

    public final RedeemCode redeemCode;

    public CoinFlyRunnable(RedeemCodeDialog dialog, RedeemCode redeemCode) {
        this.dialog = dialog;
        this.redeemCode = redeemCode;
    }

    @Override
    public final void run() {
        int coin = this.redeemCode.getCoin();
        GameButton redeemButton = (GameButton) dialog.codeUi.submitButton;
        Vector2 start = redeemButton.localToStageCoordinates(new Vector2(redeemButton.getWidth() / 2.0F, redeemButton.getHeight() / 2.0F + 50.0F));
        Vector2 coinTarget = dialog.mainBag.getIconStageCenter();
        ArrayList coins = AmountSplitter.splitAmount(coin);
        FlyEffect flyGroup = new CoinFlyEffect(coins.size()).setIntervalTime(0.1F).setMoveTime(0.3F);
        flyGroup.setStartVec(start).setEndVec(coinTarget);
        flyGroup.setPerRunnable(new RedeemCoinCallback(dialog, coins));
        flyGroup.setFinishRunnable(new RedeemSuccessRunnable(dialog, coin));
        Stage stage = dialog.getStage();
        // When the dialog is off stage, no effect is added or started.
        if (stage != null) {
            stage.addActor(flyGroup);
            flyGroup.start();
        }
    }
}
