/*
 * Handles the result of a double-reward ad request started from CheckInDialog, doing all actor
 * work on the libGDX render thread. On success it plays the collect animation for the current day.
 * One second later it opens the reward dialog marked as doubled. On failure it shows the button
 * group again and shows the double-reward group only if an ad is ready now. It then shows the
 * callback's message as a localized warning toast.
 */
package app.dialog;

import app.action.ActionFactory;
import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.ui.commons.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;

public final class CheckInCallback implements LorroLixCallback {
        public final CheckInDialog dialog;

        public CheckInCallback(CheckInDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void callback(final LorroLixCallback.CallbackData callbackData) {
            // postRunnable queues the body on the render thread, where scene2d actors are updated,
            // whichever thread delivers the callback.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callbackData.result) {
                        // 成功领取双倍奖励
                        final CheckInDialog.DayItem dayItem = (CheckInDialog.DayItem) dialog.dayItems.get(dialog.checkedDays);
                        dayItem.playCollectAnimation(); // 播放领取动画
                        final DayReward dayReward = dialog.checkInManager.getReward(dialog.checkedDays);
                        dialog.addAction(Actions.delay(1, Actions.run(new ShowRewardDialog(dialog, dayReward, true))));
                    } else {
                        // 失败提示
                        dialog.views.btnGroup.setVisible(true);
                        if (!ActionFactory.isAdReady()) {
                            dialog.views.doubleRewardGroup.setVisible(false);
                        } else {
                            dialog.views.doubleRewardGroup.setVisible(true);
                        }
                        Toast.create(LorroLix.localization.getString(callbackData.msg)).showWarning(dialog.getStage());
                    }
                }
            });
        }
    }
