package app.dialog;

import android.support.v4.media.a_2;

import com.lorrolix.common.LorroLix;

public final class ShowOperFailedTask implements Runnable {
    public final RedeemCodeDialog redeemDialog;

    public ShowOperFailedTask(RedeemCodeDialog redeemCodeDialog) {
        this.redeemDialog = redeemCodeDialog;
    }

    @Override
    public final void run() {
        // Shows the localized operation-failed message on the redeem dialog's current stage.
        a_2.e(LorroLix.localization.getString("strings/msg_oper_failed")).show(this.redeemDialog.getStage());
    }
}
