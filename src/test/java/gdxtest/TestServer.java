package gdxtest;

import static org.junit.Assert.fail;

import app.login.LoginChecker;
import app.progress.GameSaveStore;
import app.user.UserSession;
import app.util.ConfigManager;

import com.google.gson.JsonObject;
import com.lorrolix.common.LorroLix;

import java.io.IOException;
import java.util.function.Predicate;

import server.LocalRestServer;

/**
 * The server stand-in on a free port, with the game pointed at it, and the saved profile signed in.
 */
public final class TestServer {

    public static LocalRestServer start(String dataFile) throws IOException {
        LocalRestServer server = LocalRestServer.start(0, dataFile);
        ConfigManager.getInstance().values.put("server_url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Saves the player id in the profile, which signs it in (0 signs out). */
    public static void signIn(int id) {
        LorroLix.loginService = new LoginChecker();
        UserSession state = GameSaveStore.getInstance().loadGameState();
        state.user.setId(id);
        GameSaveStore.getInstance().saveGameState(state);
    }

    /** Waits up to 5 s for the table's row of the id to pass the test, and returns it. */
    public static JsonObject awaitRow(LocalRestServer server, String table, int id, Predicate<JsonObject> test)
            throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (JsonObject row : server.rows(table)) {
                if (row.get("id").getAsInt() == id && test.test(row)) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        fail("no such " + table + " row " + id + ": " + server.rows(table));
        return null;
    }
}
