package cn.lorrolix.match3.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import app.dialog.QuitGameDialog;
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

    @Test
    public void backKeyAsksToQuitConfirmQuitsCancelCloses() {
        HeadlessStage.create();
        VGame game = new VGame(null);
        MenuScreen screen = new MenuScreen(game);
        game.setScreen(screen, true);
        Stage stage = screen.getStage();
        stage.getViewport().update(720, 1280, true);
        Application app = Gdx.app;
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doNothing().when(Gdx.app).exit();
        try {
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
            QuitGameDialog again = (QuitGameDialog) stage.getActors().peek();
            HeadlessStage.tap(stage, again.views.confirmButton);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
    }
}
