/*
 * Keeps the one running VGame, which registers itself here from its constructor, and forwards
 * screen changes to it; every forwarding method needs that game to exist first.
 */
package cn.lorrolix.frame;

import java.util.Map;

/**
 * Reaches the running game from code that holds no screen.
 */
public final class GameHolder {
	/**
	 * Created with the class, so get never returns null, though game may still be null.
	 */
	private static final GameHolder instance = new GameHolder();

	/** Set by the VGame constructor. */
	public VGame game;
	/** Whether a background is shown under the banner ad. */
	public boolean showBannerBg;

	public static GameHolder get() {
		return instance;
	}

	public void goScreen(Class<? extends VScreen> screenClass) {
		game.goScreen(screenClass);
	}

	public void goScreen(Class<? extends VScreen> screenClass, Map<String, Object> contextMap) {
		game.goScreen(screenClass, contextMap);
	}

	public void setScreen(Class<? extends VScreen> screenClass) {
		game.setScreen(screenClass);
	}

	public VScreen getCurrScreen() {
		return game.getCurrScreen();
	}

	public void setShowBannerBg(boolean show) {
		this.showBannerBg = show;
	}
}
