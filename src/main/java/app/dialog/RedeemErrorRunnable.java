package app.dialog;

import com.lorrolix.common.LorroLix;

import widgets.GameButton;

public final class RedeemErrorRunnable implements Runnable {
    public final RedeemCodeDialog dialog;

    public RedeemErrorRunnable(RedeemCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ((GameButton) this.dialog.codeUi.redeemButton).setVisible(true);
        android.support.v4.media.a_2.e(LorroLix.localization.getString("strings/msg_redeem_code_error")).c(this.dialog.getStage());
    }
}
