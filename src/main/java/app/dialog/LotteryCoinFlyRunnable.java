/*
 * Starts the coin flight for a lottery prize. It takes the prize icon's centre and the dialog's
 * coin icon centre in stage coordinates and splits the amount into at most 10 chunks. It then
 * builds a CoinFlyEffect with one flyer per chunk, a LotteryPrizeListener over the chunk list and
 * a DelayedRefreshTask as its finish step.
 */
package app.dialog;

import app.common.AmountSplitter;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

/**
 * Flies the lottery item's value in chunks from its icon to the lottery dialog's coin counter, one
 * icon per chunk, 0.1s apart.
 */
public final class LotteryCoinFlyRunnable implements Runnable {

    public final Runnable onFinish;
    public final LotteryDialog.LotteryItem source;

    public LotteryCoinFlyRunnable(LotteryDialog.LotteryItem source, Runnable onFinish) {
        this.source = source;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        LotteryDialog lotteryDialog = source.lotteryDialog;
        // source.amount is the coin amount that gets split into chunks.
        int amount = source.amount;
        // views.image must be an Image or the cast throws; mainBag must already be laid out, or
        // the next step throws.
        Image image = (Image) source.views.image;

        // 计算飞行路径
        Vector2 startVec = image.localToStageCoordinates(new Vector2(image.getWidth() / 2, image.getHeight() / 2));
        Vector2 endVec = lotteryDialog.mainBag.getIconStageCenter();
        // Example: 7 coins fly as seven icons of 1 each; 12 coins fly as ten icons, the first two
        // carrying 2.
        ArrayList<Integer> amounts = AmountSplitter.splitAmount(amount);

        CoinFlyEffect flyEffect = new CoinFlyEffect(amounts.size());
        flyEffect.setIntervalTime(0.1f);
        flyEffect.setStartVec(startVec).setEndVec(endVec);
        flyEffect.setPerRunnable(new LotteryPrizeListener(lotteryDialog, amounts));
        // onFinish runs through the delayed refresh task. If the lottery dialog has no stage,
        // nothing starts.
        flyEffect.setFinishRunnable(new DelayedRefreshTask(lotteryDialog, onFinish));

        Stage stage = lotteryDialog.getStage();
        if (stage != null) {
            stage.addActor(flyEffect);
            flyEffect.start();
        }
    }

}
