/*
 * Boots the whole game on a headless backend with the desktop services set up, then renders frames
 * until the logo screen hands over to the menu.
 */
package app.game;

import static org.junit.Assert.assertTrue;

import app.platform.SafeAreaListener;

import cn.lorrolix.match3.screen.LogoScreen;
import cn.lorrolix.match3.screen.MenuScreen;

import gdxtest.HeadlessStage;

import org.junit.Test;

public class MainGameTest {

	@Test
	public void startShowsTheLogoThenReachesTheMenu() throws InterruptedException {
		HeadlessStage.create();
		DesktopLauncher.setUpServices();
		MainGame game = new MainGame(new SafeAreaListener(null));
		game.create();
		assertTrue(game.getCurrScreen() instanceof LogoScreen);
		long end = System.currentTimeMillis() + 10000;
		// Renders about every 10 ms until the menu shows or ten seconds pass; the last assert
		// fails on timeout.
		while (!(game.getCurrScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
			game.render();
			Thread.sleep(10);
		}
		assertTrue(game.getCurrScreen() instanceof MenuScreen);
	}
}
