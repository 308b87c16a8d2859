package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.login.LoginChecker;
import app.progress.GameSaveStore;
import app.story.SocializeUserSync;
import app.user.UserSession;
import app.util.ConfigManager;
import cn.lorrolix.restful.entity.BuildRoom;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.google.gson.JsonObject;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;
import com.lorrolix.bmob.entity.resps.GetUserRankPositionResp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.LocalRestServer;

/**
 * The game's server client (ServiceRegistry's services) against the stand-in server: profile
 * sync, leaderboard and build rooms (the redeem flow is in app.dialog.RedeemCodeFlowTest).
 */
public class ServerClientTest {
    static LocalRestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        File data = File.createTempFile("server", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"SocializeUser\":["
                + "{\"id\":1,\"displayName\":\"Ann\",\"coin\":10,\"passLevel\":3,\"challengeLevel\":1,\"score\":900},"
                + "{\"id\":2,\"displayName\":\"Bob\",\"passLevel\":8,\"challengeLevel\":0,\"score\":100},"
                + "{\"id\":3,\"displayName\":\"Cid\",\"passLevel\":8,\"challengeLevel\":2,\"score\":50},"
                + "{\"id\":4,\"displayName\":\"Dee\",\"passLevel\":8,\"challengeLevel\":2,\"score\":70},"
                + "{\"id\":5,\"displayName\":\"Eve\",\"passLevel\":20,\"crack\":1}]}").getBytes(StandardCharsets.UTF_8));
        server = LocalRestServer.start(0, data.getPath());
        ConfigManager.getInstance().values.put("server_url", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ResponseCallback.CallbackResult call(Consumer<ResponseCallback> request) throws InterruptedException {
        final ResponseCallback.CallbackResult[] answer = new ResponseCallback.CallbackResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(result -> {
            answer[0] = result;
            done.countDown();
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void progressSyncWritesOnlyItsFields() throws Exception {
        if (LorroLix.localization == null) {
            LorroLix.localization = new Localization();
        }
        LorroLix.loginService = new LoginChecker();
        UserSession state = GameSaveStore.getInstance().loadGameState();
        try {
            state.user.setId(1);
            state.user.setCoin(300);
            state.user.setPassLevel(4);
            GameSaveStore.getInstance().saveGameState(state);
            SocializeUserSync.uploadUserProgress();
            JsonObject row = null;
            for (int i = 0; i < 100 && (row == null || row.get("coin").getAsInt() != 300); i++) {
                Thread.sleep(50);
                row = server.rows("SocializeUser").get(0);
            }
            assertEquals(300, row.get("coin").getAsInt());
            assertEquals(4, row.get("passLevel").getAsInt());
            // The name is no progress field, so the server keeps its own.
            assertEquals("Ann", row.get("displayName").getAsString());
        } finally {
            state.user.setId(0);
            GameSaveStore.getInstance().saveGameState(state);
            LorroLix.loginService = null;
        }
    }

    @Test
    public void leaderboardOrderAndPlace() throws Exception {
        // Ordered by passLevel, then challengeLevel, then score; the cracked player is left out.
        List<SocializeUser> top = (List<SocializeUser>) call(cb -> ServiceRegistry.userService.getUserTopRank(1, 3, false, cb)).data;
        assertEquals(3, top.size());
        assertEquals(Integer.valueOf(4), top.get(0).getId());
        assertEquals(Integer.valueOf(3), top.get(1).getId());
        assertEquals(Integer.valueOf(2), top.get(2).getId());
        List<SocializeUser> second = (List<SocializeUser>) call(cb -> ServiceRegistry.userService.getUserTopRank(2, 3, false, cb)).data;
        assertEquals(Integer.valueOf(1), second.get(0).getId());

        // The place counts the players ahead; ties share a place.
        GetUserRankPositionResp place = (GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 50, false, cb)).data;
        assertEquals(2, place.getCount());
        assertEquals(2, ((GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 60, false, cb)).data).getCount());
        assertEquals(3, ((GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 50, true, cb)).data).getCount());
        // The rank function answers the same for a stored player.
        assertEquals(2, ((GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(Integer.valueOf(3), cb)).data).getCount());
    }

    @Test
    public void buildRoomGetsAnIdThenUpdates() throws Exception {
        BuildRoom room = new BuildRoom();
        room.setRoomName("roomA");
        room.setUserId(1);
        room.setCurrentSteps("1,2");
        ResponseCallback.CallbackResult saved = call(cb -> ServiceRegistry.buildRoomService.saveBuildRoom(room, cb));
        Integer id = (Integer) saved.data;
        room.setId(id);
        room.setCurrentSteps("1,2,3");
        room.setRoomName(null);
        assertTrue(call(cb -> ServiceRegistry.buildRoomService.updateBuildRoom(room, cb)).success);
        JsonObject row = server.rows("BuildRoom").get(0);
        assertEquals(id.intValue(), row.get("id").getAsInt());
        assertEquals("roomA", row.get("roomName").getAsString());
        assertEquals("1,2,3", row.get("currentSteps").getAsString());
    }
}
