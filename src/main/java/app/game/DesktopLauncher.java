/*
 * Desktop entry point. main fills the static service slots first and only then builds the
 * application. That order matters because the Lwjgl3Application constructor runs the render loop,
 * and with it MainGame's start-up, and does not return until the window closes.
 */
package app.game;

import analytics.LogAnalysisService;

import app.ads.AdManager;
import app.billing.BillingClient;
import app.login.LoginChecker;
import app.platform.ActivityHolder;
import app.platform.SafeAreaListener;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

/**
 * Starts the game on the desktop, the phone's stand-in: sets up what the phone's activity did
 * (resource loader, strings, the host services' stand-ins) and runs MainGame in a portrait window
 * on the 720x1280 design. The Escape key is the phone's back key; text input asks in a desktop
 * input box.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Shooter");
		// 540x960 is 0.75 of the 720x1280 design on both axes, so the portrait 9:16 ratio is kept.
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		// Must run before the application is built; game code running inside the constructor would
		// otherwise find empty service slots.
		setUpServices();
		new Lwjgl3Application(new MainGame(new SafeAreaListener(null)), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DesktopTextInput(window);
			}
		};
	}

	/**
	 * Each call overwrites every slot with a new instance; the platform is marked desktop first.
	 */
	static void setUpServices() {
		LorroLix.platform = LorroLix.Platform.desktop;
		LorroLix.resourceLoader = new ResourceLoader();
		LorroLix.localization = new Localization();
		LorroLix.loginService = new LoginChecker();
		LorroLix.adService = new AdManager();
		LorroLix.billingService = new BillingClient();
		LorroLix.analysisSevice = new LogAnalysisService();
		LorroLix.platformService = new ActivityHolder(null);
	}
}
