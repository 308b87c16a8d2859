package app.ads;

import app.service.AdService;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.LorroLixCallback;

/**
 * Stand-in for the host's ad service (no ad network here): once started, a rewarded ad is always
 * ready and reports itself shown and watched; an interstitial is only logged.
 */
public class AdManager implements AdService {

	public boolean started;

	public void start() {
		started = true;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isRewardedReady() {
		return started;
	}

	public void showRewarded(LorroLixCallback callback) {
		LorroLixCallback.CallbackData data = new LorroLixCallback.CallbackData();
		data.result = started;
		if (!started) {
			data.msg = "strings/label_no_ad";
		}
		if (callback != null) {
			callback.callback(data);
		}
	}

	public void showInterstitial() {
		if (started && Gdx.app != null) {
			Gdx.app.log("AdManager", "interstitial shown");
		}
	}

	public void dispose() {
		started = false;
	}
}
