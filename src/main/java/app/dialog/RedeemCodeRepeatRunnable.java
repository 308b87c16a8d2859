package app.dialog;

import cn.lorrolix.match3.ui.commons.Toast;
import com.lorrolix.common.LorroLix;

public final class RedeemCodeRepeatRunnable implements Runnable {
    public final RedeemCodeDialog dialog;

    public RedeemCodeRepeatRunnable(RedeemCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Restores the submit button. The message key is looked up through LorroLix.localization
        // when this runs.
        this.dialog.codeUi.submitButton.setVisible(true);
        Toast.create(LorroLix.localization.getString("strings/msg_redeem_code_repeat")).showWarning(this.dialog.getStage());
    }
}
