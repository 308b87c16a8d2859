/*
 * Runs as a background task that asks the Graph API whether automatic event setup is on for this
 * app and advertiser id, then stores the answer and its request time in
 * ScreenContext.autoEventSetup and persists it. The request is only made when ScreenContext.status
 * is enabled and the fetched app settings allow it. ScreenContext.pending is cleared at the end
 * whether or not a request was made.
 */
package app.analytics.facebook;

import android.os.Bundle;

import app.analytics.facebook.internal.AppSettings;
import app.analytics.facebook.internal.AttributionIdentifiers;

import com.facebook.GraphRequest;
import com.facebook.internal.FetchedAppSettingsManager;

import org.json.JSONObject;

public final class AutoEventSetupCheckRunnable implements Runnable{
	/**
	 * Caller-supplied time, saved as lastTimestamp only when a response arrives.
	 */
	public final long requestTime;

	public AutoEventSetupCheckRunnable(long requestTime){
		this.requestTime = requestTime;
	}

	@Override
	public void run(){
		if(ScreenContext.status.isEnabled()){
			AppSettings appSettings = FetchedAppSettingsManager.queryAppSettings(SdkInfo.getAppId(), false);
			if(appSettings != null && appSettings.autoEventSetupEnabled){
				AttributionIdentifiers identifiers = AttributionIdentifiers.Loader.load(SdkInfo.getContext());
				String advertiserId = identifiers != null ? identifiers.getAndroidAdvertiserId() : null;

				// Without an advertiser id no request is sent and the stored value stays as it
				// was.
				if(advertiserId != null){
					Bundle bundle = new Bundle();
					bundle.putString("advertiser_id", advertiserId);
					bundle.putString("fields", "auto_event_setup_enabled");

					GraphRequest graphRequest = GraphRequest.c_2.g(null, "app", null);
					graphRequest.d = bundle;
					JSONObject response = graphRequest.c().b;

					if(response != null){
						// A missing field reads as false.
						boolean enabled = response.optBoolean("auto_event_setup_enabled", false);
						ScreenContext.autoEventSetup.value = enabled;
						ScreenContext.autoEventSetup.lastTimestamp = requestTime;
						ScreenContext.store(ScreenContext.autoEventSetup);
					}
				}
			}
		}

		ScreenContext.pending.set(false);
	}
}
