/*
 * Runnable for a failed redeem operation. It makes the submit button visible again and shows a
 * localized failure toast on the dialog's stage.
 */
package app.dialog;

import cn.lorrolix.match3.ui.commons.Toast;

import com.lorrolix.common.LorroLix;

public final class ShowOperFailedTask implements Runnable {
    public final RedeemCodeDialog redeemDialog;

    public ShowOperFailedTask(RedeemCodeDialog redeemCodeDialog) {
        this.redeemDialog = redeemCodeDialog;
    }

    @Override
    public final void run() {
        this.redeemDialog.codeUi.submitButton.setVisible(true);
        Toast.create(LorroLix.localization.getString("strings/msg_oper_failed")).show(this.redeemDialog.getStage());
    }
}
