/*
 * Run after a redeem code succeeds. It schedules, on the redeem dialog and after 0.5 s, a refresh
 * of the top bag and a progress upload. It then switches the dialog to its success state: the
 * success group is shown, the submit button is hidden, and the message reports the redeemed
 * amount.
 */
package app.dialog;

import app.story.SocializeUserSync;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lorrolix.common.LorroLix;

public final class RedeemSuccessRunnable implements Runnable {

    public final RedeemCodeDialog dialog;
    public final int amount;

    public RedeemSuccessRunnable(RedeemCodeDialog dialog, int amount) {
        this.dialog = dialog;
        this.amount = amount;
    }

    @Override
    public void run() {
        // The delay is an action on the dialog, so the steps only run while the dialog is being
        // updated.
        SequenceAction actions = Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dialog.refreshTopBag();
                        SocializeUserSync.uploadUserProgress();
                        // 兑换成功
                        dialog.codeUi.successGroup.setVisible(true);
                        dialog.codeUi.submitButton.setVisible(false);
                        // The amount is passed as a string argument to the localized message
                        // format.
                        dialog.codeUi.messageLabel.setText(LorroLix.localization.format("strings/msg_redeem_success", amount + ""));
                    }
                })
        );
        dialog.addAction(actions);
    }
}
