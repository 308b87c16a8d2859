/*
 * Posted by RedeemCodeCallback2 when a successful reply has no code. It shows the submit button
 * again and a warning toast with the redeem error text.
 */
package app.dialog;

import com.lorrolix.common.LorroLix;

import cn.lorrolix.match3.ui.commons.Toast;

public final class RedeemErrorRunnable implements Runnable {
    public final RedeemCodeDialog dialog;

    public RedeemErrorRunnable(RedeemCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.codeUi.submitButton.setVisible(true);
        Toast.create(LorroLix.localization.getString("strings/msg_redeem_code_error")).showWarning(this.dialog.getStage());
    }
}
