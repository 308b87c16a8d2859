package app.dialog;

import android.support.v4.media.a_2;

import com.lorrolix.common.LorroLix;

import widgets.ActionButton;

public final class RedeemExpiredTask implements Runnable {
    public final RedeemCodeDialog redeemDialog;

    public RedeemExpiredTask(RedeemCodeDialog redeemCodeDialog) {
        this.redeemDialog = redeemCodeDialog;
    }

    @Override
    public final void run() {
        ((ActionButton) this.redeemDialog.codeUi.button).setVisible(true);
        // Shows the button again so the user can retry, then the localized expired-code message on
        // the dialog's stage.
        a_2.e(LorroLix.localization.getString("strings/msg_redeem_code_expired")).show(this.redeemDialog.getStage());
    }
}
