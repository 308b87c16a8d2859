/*
 * Opens the main menu on a headless stage and checks two flows: a fresh save shows the consent
 * dialog until it is accepted, and the back key opens a quit dialog whose cancel closes it and
 * whose confirm exits. openMenu builds a new backend and game each time and sizes the viewport to
 * 720 x 1280 so taps land on the actors.
 */
package cn.lorrolix.match3.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import app.dialog.ConsentDialog;
import app.dialog.QuitGameDialog;
import app.progress.GameSaveStore;
import cn.lorrolix.frame.VGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import gdxtest.HeadlessStage;

import org.junit.Test;
import org.mockito.AdditionalAnswers;

public class MenuScreenTest {

    private static MenuScreen openMenu() {
        HeadlessStage.create();
        VGame game = new VGame(null);
        MenuScreen screen = new MenuScreen(game);
        game.setScreen(screen, true);
        screen.getStage().getViewport().update(720, 1280, true);
        return screen;
    }

    private static ConsentDialog consentDialog(Stage stage) {
        // Scans the stage root's children and returns the first ConsentDialog, or null when none
        // is shown.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof ConsentDialog) {
                return (ConsentDialog) actor;
            }
        }
        return null;
    }

    @Test
    public void freshSaveShowsConsentUntilAccepted() {
        // Cleared prefs stand for a fresh save with no recorded consent.
        GameSaveStore.getInstance().settingsPrefs.clear();
        Stage stage = openMenu().getStage();
        ConsentDialog dialog = consentDialog(stage);
        assertNotNull("a fresh save is asked for consent", dialog);
        HeadlessStage.run(stage, 0.5f);
        HeadlessStage.tap(stage, dialog.widgets.acceptLabel);
        HeadlessStage.run(stage, 0.5f);
        assertNull(dialog.getParent());

        // The second menu opens without clearing prefs, so the consent saved by the first
        // acceptance is what keeps the dialog away.
        assertNull("accepted consent is not asked again", consentDialog(openMenu().getStage()));
    }

    @Test
    public void backKeyAsksToQuitConfirmQuitsCancelCloses() {
        Stage stage = openMenu().getStage();
        Application app = Gdx.app;
        // Gdx.app is wrapped in a mock that delegates to the real application, with exit stubbed
        // to do nothing so confirming does not shut the test down; the real one is restored in
        // finally.
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doNothing().when(Gdx.app).exit();
        try {
            // ESCAPE is the key that stands for the back key here.
            stage.keyDown(Keys.ESCAPE);
            QuitGameDialog dialog = null;
            for (Actor actor : stage.getActors()) {
                if (actor instanceof QuitGameDialog) {
                    dialog = (QuitGameDialog) actor;
                }
            }
            assertNotNull("the back key opens the quit dialog", dialog);
            HeadlessStage.run(stage, 0.5f);

            HeadlessStage.tap(stage, dialog.views.cancelButton);
            HeadlessStage.run(stage, 0.5f);
            assertNull(dialog.getParent());
            verify(Gdx.app, never()).exit();

            stage.keyDown(Keys.ESCAPE);
            HeadlessStage.run(stage, 0.5f);
            // The reopened dialog is the last actor added to the stage.
            QuitGameDialog again = (QuitGameDialog) stage.getActors().peek();
            HeadlessStage.tap(stage, again.views.confirmButton);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }
}
