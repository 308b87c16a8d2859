/*
 * Handles the result of saving a redeem history. On success it queues CoinFlyRunnable for the code
 * on the render thread; on failure it resets the dialog input through RedeemCodeDialog.resetInput.
 */
package app.dialog;

import cn.lorrolix.restful.entity.RedeemCode;

import com.badlogic.gdx.Gdx;

import app.service.ResponseCallback;

public final class RedeemFailCallback implements ResponseCallback {
    public final RedeemCodeCallback2 owner;
    public final RedeemCode redeemCode;

    public RedeemFailCallback(RedeemCodeCallback2 owner, RedeemCode redeemCode) {
        this.owner = owner;
        this.redeemCode = redeemCode;
    }

    @Override
    public void callback(CallbackResult result) {
        if (result.success) {
            Gdx.app.postRunnable(new CoinFlyRunnable(owner.dialog, this.redeemCode));
        } else {
            RedeemCodeDialog.resetInput(owner.dialog);
        }
    }
}
