/*
 * Holds the screen that goScreen created; VGame.hidePrevScreen hides this overlay and then clears
 * loadScreen.
 */
package cn.lorrolix.frame;

/**
 * The overlay shown while VGame.goScreen loads the next screen's resources. It switches to
 * loadScreen when loading is done.
 */
public class VLoadingScreen extends VScreen {
	public VScreen loadScreen;

	public VLoadingScreen(VGame game) {
		super(game);
	}
}
