/*
 * Static slots that the rest of the game reads for its shared services, platform object and
 * running platform; nothing here assigns or checks them, so each is null until set from outside.
 */
package com.lorrolix.common;

import analytics.AnalysisService;
import app.service.AdService;
import app.service.BillingService;
import app.service.LoginService;

/**
 * The game's shared services and settings; the launcher sets them before the game starts.
 * A service left null is skipped by its callers.
 */
public final class LorroLix {
	public static ResourceLoader resourceLoader;
	public static Localization localization;
	public static BillingService billingService;
	public static AdService adService;
	public static LoginService loginService;
	public static AnalysisService analysisSevice;
	public static Object platformService;
	public static Platform platform;

	public enum Platform {
		android, ios, desktop
	}
}
