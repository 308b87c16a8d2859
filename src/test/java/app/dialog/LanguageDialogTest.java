/*
 * Opens the language dialog on a plain screen, picks Spanish and follows the switch through the
 * locale loading screen and back. The test swaps the global Localization and restores it, along
 * with the stored language, after each run.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.progress.GameSaveStore;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.match3.screen.LoadingLocaleScreen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;

import gdxtest.HeadlessStage;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class LanguageDialogTest {

	/** The screen the player opens the dialog on. */
	public static class MapScreen extends VScreen {
		public MapScreen(VGame game) {
			super(game);
		}
	}

	/**
	 * The Localization in place before the test, put back in restore.
	 */
	Localization previous;

	@After
	public void restore() {
		LorroLix.localization = previous;
		GameSaveStore.getInstance().settingsPrefs.remove("language");
		GameSaveStore.getInstance().settingsPrefs.flush();
	}

	static LanguageDialog.LanguageItem item(LanguageDialog dialog, String locale) {
		// Scans the dialog's raw item list; a missing locale fails the test with that locale as
		// its message.
		for (Object o : dialog.items) {
			LanguageDialog.LanguageItem item = (LanguageDialog.LanguageItem) o;
			if (item.language.locale.equals(locale)) {
				return item;
			}
		}
		throw new AssertionError(locale);
	}

	static LanguageDialog open(VGame game) {
		Stage stage = game.getCurrScreen().getStage();
		// A 720×1280 viewport and root give the dialog a real size, so taps can hit its items.
		stage.getViewport().update(720, 1280, true);
		stage.getRoot().setSize(720, 1280);
		return new LanguageDialog().build(stage);
	}

	@Test
	public void chosenLanguageIsStoredAndItsStringsAreUsed() {
		HeadlessStage.create();
		previous = LorroLix.localization;
		// A fresh English Localization keeps the result independent of the machine's locale.
		LorroLix.localization = new Localization();
		LorroLix.localization.locale = Locale.ENGLISH;
		GameSaveStore.getInstance().settingsPrefs.remove("language");
		VGame game = new VGame(null);
		game.setScreen(MapScreen.class);

		LanguageDialog dialog = open(game);
		// Nothing stored yet: the current locale's language starts selected.
		assertTrue(item(dialog, "en").selected);
		LanguageDialog.LanguageItem spanish = item(dialog, "es");
		assertFalse(spanish.selected);
		HeadlessStage.tap(game.getCurrScreen().getStage(), spanish);

		// The chosen locale reads back through loadGameState().nickname.
		assertEquals("es", GameSaveStore.getInstance().loadGameState().nickname);
		assertTrue(game.getCurrScreen() instanceof LoadingLocaleScreen);
		// One render finishes the loading screen and returns to the screen that opened the dialog.
		game.render();
		// Back on the screen the player came from, with the Spanish strings.
		assertTrue(game.getCurrScreen() instanceof MapScreen);
		assertEquals("Cargando...", LorroLix.localization.getString("strings/label_loading"));
		// A key the Spanish bundle lacks falls back to English.
		assertEquals("Operation failed", LorroLix.localization.getString("strings/msg_oper_failed"));
		// Reopening the dialog shows the stored choice selected.
		assertTrue(item(open(game), "es").selected);
	}
}
