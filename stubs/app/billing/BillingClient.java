package app.billing;

import app.service.BillingService;

import com.lorrolix.common.LorroLixCallback;

/**
 * Stand-in for the host's in-app billing (no app store here). It knows no store price, so the
 * dialogs show the game's own prices, and every purchase answers unpaid. Only a test may set
 * {@link #paid} to have purchases answer paid.
 */
public class BillingClient implements BillingService {

	/** Set by tests only: purchases then answer paid. */
	public boolean paid;

	public String getPrice(String productId) {
		return null;
	}

	public void purchase(String productId, LorroLixCallback callback) {
		LorroLixCallback.CallbackData data = new LorroLixCallback.CallbackData();
		data.result = paid;
		if (!paid) {
			data.msg = "strings/msg_buy_failed";
		}
		if (callback != null) {
			callback.callback(data);
		}
	}

	public void dispose() {
	}
}
