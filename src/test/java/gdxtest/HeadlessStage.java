package gdxtest;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ResourceLoader;

import java.nio.IntBuffer;

import org.mockito.AdditionalAnswers;

/**
 * The headless backend with a GL20 mock that lets shaders link, and a 720x1280 stage.
 */
public final class HeadlessStage {

    public static Stage create() {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {
            });
        }
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> {
            ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(inv -> {
            ((IntBuffer) inv.getArgument(2)).put(0, (Integer) inv.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        if (LorroLix.resourceLoader == null) {
            LorroLix.resourceLoader = new ResourceLoader();
            LorroLix.localization = new Localization();
        }
        Stage stage = new Stage(new StretchViewport(720, 1280));
        stage.getViewport().update(720, 1280, true);
        // As a screen layout's root element sizes it.
        stage.getRoot().setSize(720, 1280);
        return stage;
    }

    /** Taps the middle of the actor through the stage's input. */
    public static void tap(Stage stage, Actor actor) {
        Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** Runs the stage for the given seconds in 1/60 s frames. */
    public static void run(Stage stage, float seconds) {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            stage.act(1 / 60f);
        }
    }

    /**
     * Runs what the game posts to the render thread at once, on the caller's thread; returns the
     * application to put back.
     */
    public static Application postNow() {
        Application app = Gdx.app;
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doAnswer(inv -> {
            ((Runnable) inv.getArgument(0)).run();
            return null;
        }).when(Gdx.app).postRunnable(any());
        return app;
    }
}
