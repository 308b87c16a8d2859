/*
 * Builds the server URLs and returns the app id and API key, all read from the game's settings at
 * call time, so a changed setting applies to the next call. getUrl maps a fixed set of service
 * keys to paths under one base URL, and the shared instance config serves every caller.
 */
package com.lorrolix.bmob;

import app.util.ConfigManager;

/**
 * Where the services find the server: the base URL and the keys are the game's settings
 * server_url, server_app_id and server_api_key.
 */
public class BmobConfig {
	public static final String TAG = "Bmob";
	public static final int TIMEOUT = 10000;
	public static final BmobConfig config = new BmobConfig();

	/**
	 * A missing setting reads as an empty string, so with no server_url getUrl("URL_USER") returns
	 * "/1/classes/SocializeUser" rather than failing.
	 */
	private static String setting(String key) {
		Object value = ConfigManager.getInstance().values.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * The table URL for one of the services' URL keys.
	 */
	public String getUrl(String key) {
		String table;
		if ("URL_USER".equals(key)) {
			table = "SocializeUser";
		} else if ("URL_REDEEM_CODE".equals(key)) {
			table = "RedeemCode";
		} else if ("URL_REDEEM_HISTORY".equals(key)) {
			table = "RedeemHistory";
		} else if ("URL_BUILD_ROOM".equals(key)) {
			table = "BuildRoom";
		} else if ("URL_BATCH".equals(key)) {
			// The batch endpoint sits beside the tables, not under "/1/classes/".
			return setting("server_url") + "/1/batch";
		} else {
			// Any other key, null included, ends here, since none of the equals checks above
			// matches it.
			throw new IllegalArgumentException("no table for " + key);
		}
		return setting("server_url") + "/1/classes/" + table;
	}

	/**
	 * The URL of a cloud function.
	 */
	public String getFunctionUrl(String name) {
		return setting("server_url") + "/1/functions/" + name;
	}

	public String getAppId() {
		return setting("server_app_id");
	}

	public String getApiKey() {
		return setting("server_api_key");
	}
}
