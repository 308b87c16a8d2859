/*
 * Handles the check of whether a redeem code has already been used by the given user, where the
 * result data is the matching RedeemHistory or null. With no history, a new history linking the
 * code and the user is saved, and only after that save succeeds is CoinFlyRunnable queued. An
 * existing history queues RedeemCodeRepeatRunnable. Any failed request, either the check or the
 * save, goes through RedeemCodeDialog.resetInput.
 */
package app.dialog;

import cn.lorrolix.restful.entity.RedeemCode;
import cn.lorrolix.restful.entity.RedeemHistory;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.Gdx;

import app.service.ResponseCallback;
import app.service.ServiceRegistry;

public final class RedeemCodeCallback implements ResponseCallback {
    public final RedeemCodeCallback2 owner;
    public final RedeemCode redeemCode;
    public final SocializeUser user;

    public RedeemCodeCallback(RedeemCodeCallback2 owner, RedeemCode redeemCode, SocializeUser user) {
        this.owner = owner;
        this.redeemCode = redeemCode;
        this.user = user;
    }

    @Override
    public void callback(CallbackResult result) {
        if (result.success) {
            RedeemHistory history = (RedeemHistory) result.data;
            // 兑换码是否已经兑换
            if (history == null) {
                // 兑换码还没有兑换，可以兑换
                RedeemHistory redeemHistory = new RedeemHistory();
                redeemHistory.setRedeemId(redeemCode.getId());
                redeemHistory.setUserId(user.getId());
                // The history is saved before anything is awarded, so a failed save resets the
                // input and grants nothing.
                ServiceRegistry.redeemCodeService.saveRedeemHistory(redeemHistory, new ResponseCallback() {
                    @Override
                    public void callback(CallbackResult result) {
                        if (result.success) {
                            // Work on the dialog is posted to the render thread because this
                            // service callback may run on another thread.
                            Gdx.app.postRunnable(new CoinFlyRunnable(owner.dialog, redeemCode));
                        } else {
                            RedeemCodeDialog.resetInput(owner.dialog);
                        }
                    }
                });

            } else {
                Gdx.app.postRunnable(new RedeemCodeRepeatRunnable(owner.dialog));
            }
        } else {
            RedeemCodeDialog.resetInput(owner.dialog);
        }
    }
}
