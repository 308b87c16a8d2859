/*
 * Runs when the last coin of the receive animation lands. After 0.5 s it refreshes the top bag,
 * uploads progress, and replaces the receive and double controls with an info line showing the
 * final amount. After another 1.5 s it hides the dialog and passes onFinish.
 */
package app.dialog;

import app.story.SocializeUserSync;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.LorroLix;

public final class LuckyPackResultRunnable implements Runnable {
    public final LuckyPackDialog dialog;

    public LuckyPackResultRunnable(LuckyPackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Both delays are actions on the dialog, so they advance only while the dialog is acting
        // on a stage.
        dialog.addAction(Actions.sequence(
                Actions.delay(0.5F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dialog.refreshTopBag();
                        SocializeUserSync.uploadUserProgress();
                        dialog.ui.receiveButton.setVisible(false);
                        dialog.ui.doubleRewardGroup.setVisible(false);
                        dialog.ui.infoGroup.setVisible(true);
                        // rewardAmount here includes every double; after two successful ads it is
                        // 40.
                        dialog.ui.infoLabel.setText(LorroLix.localization.format("strings/label_receive_success", dialog.rewardAmount));
                        dialog.addAction(Actions.delay(1.5F, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The receive tap sets rewardReceived before any coin flies, so
                                // here onFinish is passed.
                                if (dialog.rewardReceived) {
                                    dialog.hide(dialog.onFinish);
                                } else {
                                    dialog.hide(null);
                                }
                            }
                        })));
                    }
                })
        ));
    }
}
