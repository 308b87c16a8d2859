/*
 * Handles the result of a rewarded ad shown from the lucky pack dialog. On success it doubles the
 * dialog's reward, pulses the coin display and advances the progress bar and background. On
 * failure it shows a warning toast with the localized message the callback carries. All of this is
 * posted with Gdx.app.postRunnable, so the actor changes run on the render thread.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;
import game.ads.LuckyPackUi;
import cn.lorrolix.match3.ui.commons.Toast;

public final class AdRewardCallback implements LorroLixCallback {
    public final LuckyPackDialog dialog;

    public AdRewardCallback(LuckyPackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(final LorroLixCallback.CallbackData callbackData) {
        // Posting keeps every scene2d change on the libGDX render thread, whatever thread delivers
        // the callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // LuckyPackDialog.act puts the double-reward text back on any frame in which an ad
                // is ready.
                dialog.ui.btnLabel.setText(LorroLix.localization.getString("strings/label_loading"));
                if (callbackData.result) {
                    dialog.doubleCount++;
                    // Each success doubles the amount: 10 becomes 20, 40, 80, 160 and then 320
                    // after five. The label shows the new value only once the pulse ends, through
                    // UpdateMultiplierRunnable.
                    dialog.rewardAmount *= 2;
                    LuckyPackUi ui = dialog.ui;
                    ui.coinGroup.addAction(Actions.sequence(
                            Actions.scaleTo(1.4F, 1.4F, 0.1F),
                            Actions.scaleTo(1.0F, 1.0F, 0.1F),
                            Actions.run(new UpdateMultiplierRunnable(dialog))));

                    // Five is the same cap the click handler checks with doubleCount < 5. Below
                    // it, the button that was disabled at click time is re-enabled.
                    if (dialog.doubleCount >= 5) {
                        ui.doubleRewardGroup.setVisible(false);
                        ui.littleLabel.setVisible(false);
                    } else {
                        ui.doubleRewardButton.setTouchable(Touchable.enabled);
                    }

                    // The position is doubleCount + 1, so the first double shows 2 and the fifth
                    // shows 6, the bar's maximum.
                    ui.progressBar.setProgress(dialog.doubleCount + 1);
                    dialog.showProgressBg(dialog.doubleCount + 1);
                } else {
                    Toast.create(LorroLix.localization.getString(callbackData.msg)).showWarning(dialog.getStage());
                }

            }
        });
    }
}
