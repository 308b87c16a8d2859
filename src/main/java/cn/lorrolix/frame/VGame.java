/*
 * Owns the current screen, the screen it replaced and the loading overlay, and routes the libGDX
 * lifecycle to them. setScreen creates, loads and shows a screen in one call. goScreen only
 * creates the screen and hands it to the loading screen, and hidePrevScreen later closes that
 * overlay. Each frame draws the current screen, then the overlay on top.
 */
package cn.lorrolix.frame;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

import java.util.Map;

import util.ResourceManager;

/**
 * The game: creates screens by class (each has a (VGame) constructor), switches between them and
 * loads and unloads each screen's resources. Start order: initHWRatio, beforeStart,
 * initLoadingScreen, initTasks, start.
 */
public class VGame implements ApplicationListener {
	public final VGameListener listener;
	/** Shown over the current screen while goScreen loads the next one. */
	public VLoadingScreen loadingScreen;
	/** The context map of the screen opened last. */
	public Map<String, Object> contextMap;
	VScreen currScreen;
	VScreen prevScreen;
	/**
	 * Set only by goScreen and cleared by hidePrevScreen; while it is set, render and resize also
	 * serve the overlay.
	 */
	boolean loadingShown;

	public VGame(VGameListener listener) {
		this.listener = listener;
		// The last VGame constructed is the one GameHolder reaches.
		GameHolder.get().game = this;
	}

	@Override
	public void create() {
		// Catching BACK keeps Android's back key from closing the app, so VScreen's key listener
		// receives it.
		Gdx.input.setCatchKey(Keys.BACK, true);
		// Runs first so every stage created later gets the final GameConfig size.
		initHWRatio();
		beforeStart();
		initLoadingScreen();
		initTasks();
		start();
	}

	public void beforeStart() {
	}

	public void initLoadingScreen() {
	}

	public void initTasks() {
	}

	public void start() {
	}

	/**
	 * Sets the stage size GameConfig.width x GameConfig.height (the 720x1280 design extended to the window's aspect) and
	 * the safe insets safeLeft, safeRight, safeTop and safeBottom in stage units.
	 */
	public void initHWRatio() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// A backend without a window (tests) reports 0 and keeps the design size.
		if (width <= 0 || height <= 0) {
			return;
		}
		// Example: a 1080x2340 window is taller than 16:9, so width stays 720 and height becomes
		// 720*2340/1080 = 1560. A 1536x2048 window is wider, so height stays 1280 and width
		// becomes 960.
		if (height / width > 1280f / 720f) {
			GameConfig.width = 720f;
			GameConfig.height = 720f * height / width;
		} else {
			GameConfig.width = 1280f * width / height;
			GameConfig.height = 1280f;
		}
		// Without a listener or insets, the safe insets keep their earlier values, which are zero
		// at start.
		Rectangle insets = listener == null ? null : listener.getSafeAreaInsets();
		if (insets != null) {
			// The stage scales evenly, so one factor serves both axes: at 1080 px wide it is
			// 720/1080, and a 90 px top inset becomes 60 units.
			float scale = GameConfig.width / width;
			GameConfig.safeLeft = insets.x * scale;
			GameConfig.safeBottom = insets.y * scale;
			GameConfig.safeRight = insets.width * scale;
			GameConfig.safeTop = insets.height * scale;
		}
	}

	/**
	 * Opens the screen at once, its resources loaded before it shows.
	 */
	public void setScreen(Class<? extends VScreen> screenClass) {
		VScreen screen = createScreen(screenClass, null);
		// Blocks until the queued resources are loaded, so the screen can build with them.
		ResourceManager.getInstance().finishLoading(screenClass.getName());
		setScreen(screen, false);
		unloadPrevResources();
		hidePrevScreen();
	}

	/**
	 * Shows the screen; the one it replaces stays the previous screen until hidePrevScreen, or is
	 * hidden now when hidePrev is set.
	 */
	public void setScreen(VScreen screen, boolean hidePrev) {
		prevScreen = currScreen;
		currScreen = screen;
		screen.show();
		screen.setInputProcessor();
		if (hidePrev) {
			hidePrevScreen();
		}
	}

	public void goScreen(Class<? extends VScreen> screenClass) {
		goScreen(screenClass, null);
	}

	/**
	 * Opens the screen through the loading screen, which switches to it once its resources are
	 * loaded.
	 */
	public void goScreen(Class<? extends VScreen> screenClass, Map<String, Object> contextMap) {
		// loadingScreen must be set, by initLoadingScreen or earlier, before the first goScreen.
		loadingScreen.loadScreen = createScreen(screenClass, contextMap);
		loadingShown = true;
		loadingScreen.show();
		loadingScreen.setInputProcessor();
	}

	/** Creates the screen and queues its resources. */
	VScreen createScreen(Class<? extends VScreen> screenClass, Map<String, Object> contextMap) {
		VScreen screen;
		try {
			// Needs a public constructor taking a VGame; any failure, including one thrown inside
			// that constructor, is rethrown unchecked with the class name.
			screen = screenClass.getConstructor(VGame.class).newInstance(this);
		} catch (Exception e) {
			throw new RuntimeException("cannot create screen " + screenClass.getName(), e);
		}
		// contextMap follows the screen created last, so goScreen(Class) sets it to null and
		// getBooleanValue then returns defaults.
		this.contextMap = contextMap;
		screen.setContextMap(contextMap);
		ResourceManager.getInstance().loadResources(screenClass.getName());
		screen.loadResources();
		return screen;
	}

	/** Unloads the resources of the screen that was replaced, except those the current one uses. */
	public void unloadPrevResources() {
		if (prevScreen != null) {
			// Resources are keyed by screen class name, the same key createScreen loaded them
			// under.
			ResourceManager.getInstance().unloadResources(prevScreen.getClass().getName());
		}
	}

	/** Hides the replaced screen and the loading screen shown over it. */
	public void hidePrevScreen() {
		if (prevScreen != null) {
			prevScreen.hide();
			prevScreen = null;
		}
		if (loadingShown) {
			loadingShown = false;
			loadingScreen.hide();
			loadingScreen.loadScreen = null;
		}
	}

	public VScreen getCurrScreen() {
		return currScreen;
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return VUtil.getBooleanValue(contextMap, key, defValue);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		if (currScreen != null) {
			currScreen.render(delta);
		}
		if (loadingShown) {
			loadingScreen.render(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null && currScreen.stage != null) {
			currScreen.stage.getViewport().update(width, height, true);
		}
		if (loadingShown && loadingScreen.stage != null) {
			loadingScreen.stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
		}
		if (prevScreen != null) {
			prevScreen.hide();
		}
		if (loadingScreen != null) {
			loadingScreen.hide();
		}
	}
}
