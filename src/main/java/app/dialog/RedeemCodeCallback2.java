/*
 * Handles the server's answer to a redeem code lookup. A failed request resets the dialog's input,
 * and a success without a code posts an error. A valid private code goes on to a redeem request. A
 * public code is checked against its time window and then needs a logged-in user, whose redeem
 * history is fetched next. Every other outcome posts the expired message.
 */
package app.dialog;

import cn.lorrolix.restful.entity.RedeemCode;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLix;

import app.progress.GameSaveStore;
import app.login.LoginChecker;
import app.service.ResponseCallback;
import app.service.ServiceRegistry;
import app.service.LoginService;
import app.util.TextUtils;

import java.text.DateFormat;
import java.util.Date;

public final class RedeemCodeCallback2 implements ResponseCallback {
    public final RedeemCodeDialog dialog;
    public final int userId;

    public RedeemCodeCallback2(RedeemCodeDialog dialog, int userId) {
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public final void callback(ResponseCallback.CallbackResult result) {
        if (result.success) {
            RedeemCode redeemCode = (RedeemCode) result.data;
            if (redeemCode == null) {
                Gdx.app.postRunnable(new RedeemErrorRunnable(this.dialog));
                return;
            }

            // The getters return boxed values, so each is checked for null before comparing; valid
            // 1 with isPublic 0 marks a private code.
            if (redeemCode.getValid() != null && redeemCode.getValid() == 1 && redeemCode.getIsPublic() != null && redeemCode.getIsPublic() == 0) {
                ServiceRegistry.redeemCodeService.redeem(this.userId, new RedeemFailCallback(this, redeemCode));
                return;
            }

            if (redeemCode.getIsPublic() != null && redeemCode.getIsPublic() == 1) {
                // A public code is only accepted between its start and end time, where these are set.
                boolean flag;
                try {
                    Date now = new Date();
                    boolean hasStart = TextUtils.isNotBlank(redeemCode.getStartTime());
                    DateFormat dateFormat = this.dialog.dateFormat;
                    if (hasStart && TextUtils.isNotBlank(redeemCode.getEndTime())) {
                        Date startDate = dateFormat.parse(redeemCode.getStartTime());
                        Date endDate = dateFormat.parse(redeemCode.getEndTime());
                        // Both ends are inclusive, so a time exactly at the start or the end is
                        // accepted.
                        flag = now.compareTo(startDate) >= 0 && now.compareTo(endDate) <= 0;
                    } else if (TextUtils.isNotBlank(redeemCode.getStartTime())) {
                        flag = now.compareTo(dateFormat.parse(redeemCode.getStartTime())) >= 0;
                    } else {
                        // With no start time, only an end time that has already passed rejects the
                        // code; with neither time set, the code is accepted.
                        flag = !(TextUtils.isNotBlank(redeemCode.getEndTime())
                                && now.compareTo(dateFormat.parse(redeemCode.getEndTime())) > 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure counts as outside the window, so the expired message is
                    // shown.
                    flag = false;
                }

                if (flag) {
                    LoginService loginService = LorroLix.loginService;
                    if (loginService != null && ((LoginChecker) loginService).isLoggedIn()) {
                        // The user id comes from the saved game state, not from the userId field.
                        SocializeUser socializeUser = GameSaveStore.getInstance().loadGameState().user;
                        ServiceRegistry.redeemCodeService.findUserRedeemHistory(socializeUser.getId(), redeemCode.getId(), new RedeemCodeCallback(this, redeemCode, socializeUser));
                        return;
                    }
                    Gdx.app.postRunnable(new RedeemNotLoginRunnable(this.dialog));
                    return;
                }

                Gdx.app.postRunnable(new RedeemExpiredTask(this.dialog));
                return;
            }
            // Reached for codes that are neither valid-and-private nor public, such as valid 0
            // with isPublic 0.
            Gdx.app.postRunnable(new RedeemExpiredTask(this.dialog));
        } else {
            RedeemCodeDialog.resetInput(this.dialog);
        }
    }
}
