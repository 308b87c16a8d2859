/*
 * Runnable for an expired redeem code. It makes the submit button visible again and shows a
 * localized expiry toast on the dialog's stage.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.Toast;

import com.lorrolix.common.LorroLix;

public final class RedeemExpiredTask implements Runnable {
    public final RedeemCodeDialog redeemDialog;

    public RedeemExpiredTask(RedeemCodeDialog redeemCodeDialog) {
        this.redeemDialog = redeemCodeDialog;
    }

    @Override
    public final void run() {
        this.redeemDialog.codeUi.submitButton.setVisible(true);
        Toast.create(LorroLix.localization.getString("strings/msg_redeem_code_expired")).show(this.redeemDialog.getStage());
    }
}
