package app.dialog;

import android.support.v4.media.a_2;
import com.lorrolix.common.LorroLix;

public final class RedeemNotLoginRunnable implements Runnable {
    public final RedeemCodeDialog dialog;

    public RedeemNotLoginRunnable(RedeemCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Restores the submit button. The message key is looked up through LorroLix.localization
        // when this runs.
        this.dialog.codeUi.submitButton.setVisible(true);
        a_2.e(LorroLix.localization.getString("strings/msg_redeem_not_login")).c(this.dialog.getStage());
    }
}
