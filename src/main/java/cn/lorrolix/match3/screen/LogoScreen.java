/*
 * Queues the shared resources when created. Each frame it then advances the asset manager, and
 * once everything is loaded and the logo has shown for DURATION, it opens the menu through the
 * loading screen.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;

import app.progress.GameSaveStore;

import com.badlogic.gdx.utils.TimeUtils;
import com.lorrolix.common.LorroLix;

import java.util.Locale;

import util.ResourceManager;

/**
 * The first screen: takes the saved language, shows the logo while the resources that every screen
 * shares load, then opens the menu.
 */
public class LogoScreen extends VScreen {

	/** The logo shows at least this long (ms). */
	static final long DURATION = 1000;

	private long startTime;
	private boolean done;

	public LogoScreen(VGame game) {
		super(game);
	}

	@Override
	public void loadResources() {
		ResourceManager.getInstance().loadResources("common");
	}

	@Override
	public void initProperties() {
		// A non-empty saved nickname is taken as the language code, paired with the device's
		// country; an empty one keeps the current locale.
		String language = GameSaveStore.getInstance().loadGameState().nickname;
		if (language.length() > 0) {
			LorroLix.localization.locale = new Locale(language, Locale.getDefault().getCountry());
		}
	}

	@Override
	public void initScreenUIs() {
		bindUI("ui/screen/logo_screen.xml");
		startTime = TimeUtils.millis();
	}

	@Override
	public void afterRender(float delta) {
		if (!done && LorroLix.resourceLoader.assetManager.update()
				&& TimeUtils.timeSinceMillis(startTime) >= DURATION) {
			// done stops later frames, which still render this screen under the loading overlay,
			// from calling goScreen again.
			done = true;
			ResourceManager.getInstance().finishLoading("common");
			game.goScreen(MenuScreen.class);
		}
	}
}
