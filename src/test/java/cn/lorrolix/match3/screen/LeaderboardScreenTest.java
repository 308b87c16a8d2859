/*
 * Opens the leaderboard against a local REST server loaded with stub data and checks the ranked
 * rows and the player's place. Gdx.app is swapped for a Mockito mock that forwards everything to
 * the real application except postRunnable, which only queues the runnable; the test then runs the
 * two queued answers itself, in place of the render loop, before reading the labels.
 */
package cn.lorrolix.match3.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import app.progress.GameSaveStore;
import cn.lorrolix.frame.VGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.mockito.AdditionalAnswers;

import gdxtest.HeadlessStage;
import gdxtest.TestServer;
import server.LocalRestServer;

public class LeaderboardScreenTest {

    @Test
    public void listsTopPlayersAndThePlayersPlace() throws Exception {
        HeadlessStage.create();
        LocalRestServer server = TestServer.start("stubs/server/data.json");
        Application app = Gdx.app;
        BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();
        Gdx.app = mock(Application.class, AdditionalAnswers.delegatesTo(app));
        doAnswer(inv -> posted.add(inv.getArgument(0))).when(Gdx.app).postRunnable(any());
        try {
            GameSaveStore store = GameSaveStore.getInstance();
            store.settingsPrefs.clear();
            store.settingsPrefs.putInteger("passLevel", 9).putInteger("challengeLevel", 5).putInteger("score", 17700).flush();
            VGame game = new VGame(null);
            LeaderboardScreen screen = new LeaderboardScreen(game);
            game.setScreen(screen, true);
            // The two answers are shown on the render thread: run them here.
            for (int i = 0; i < 2; i++) {
                // Each answer gets up to ten seconds to arrive; a null from poll means the reply
                // never came and fails the test.
                Runnable answer = posted.poll(10, TimeUnit.SECONDS);
                assertNotNull(answer);
                answer.run();
            }

            String[] names = {"Ada", "Ben", "Cleo", "Dan", "Player"};
            for (int i = 0; i < names.length; i++) {
                String row = ((Label) screen.listGroup.findActor("row" + i)).getText().toString();
                // Searching for a space from index 3 skips the one after the rank, so for a row
                // reading 1. Ada followed by more text the prefix is 1. Ada.
                assertEquals((i + 1) + ". " + names[i], row.substring(0, row.indexOf(' ', 3)));
            }
            // Ada and Ben are ahead; Cleo's lower score is not.
            assertEquals("Your place: 3", screen.placeLabel.getText().toString());
        } finally {
            // Gdx.app is static, so the real application is restored and the server stopped even
            // when an assertion fails.
            Gdx.app = app;
            server.stop();
        }
    }
}
