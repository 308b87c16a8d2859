/*
 * Runs the game's service clients against a LocalRestServer seeded from a temporary JSON file of
 * five SocializeUser rows. It checks profile upload, leaderboard order and rank position, and
 * build-room create-then-update. call() turns a callback request into a blocking one with a latch,
 * and server writes are awaited with TestServer.awaitRow. Tests that act as a player sign in as
 * user 1 and sign back to 0 in finally, so later tests start signed out.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.progress.GameSaveStore;
import app.story.BuildRoomStore;
import app.story.SocializeUserSync;
import app.user.UserSession;
import cn.lorrolix.restful.entity.BuildRoom;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.google.gson.JsonObject;
import com.lorrolix.common.Localization;
import com.lorrolix.common.LorroLix;

import gdxtest.TestServer;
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
    /**
     * Shared by all tests: started once before them and stopped once after.
     */
    static LocalRestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        File data = File.createTempFile("server", ".json");
        data.deleteOnExit();
        // Bob, Cid and Dee share passLevel 8 and differ in challengeLevel and score. Eve has the
        // highest passLevel and is flagged crack.
        Files.write(data.toPath(), ("{\"SocializeUser\":["
                + "{\"id\":1,\"displayName\":\"Ann\",\"coin\":10,\"passLevel\":3,\"challengeLevel\":1,\"score\":900},"
                + "{\"id\":2,\"displayName\":\"Bob\",\"passLevel\":8,\"challengeLevel\":0,\"score\":100},"
                + "{\"id\":3,\"displayName\":\"Cid\",\"passLevel\":8,\"challengeLevel\":2,\"score\":50},"
                + "{\"id\":4,\"displayName\":\"Dee\",\"passLevel\":8,\"challengeLevel\":2,\"score\":70},"
                + "{\"id\":5,\"displayName\":\"Eve\",\"passLevel\":20,\"crack\":1}]}").getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(data.getPath());
        // Created only when absent, so an instance set elsewhere in the JVM is kept.
        if (LorroLix.localization == null) {
            LorroLix.localization = new Localization();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ResponseCallback.CallbackResult call(Consumer<ResponseCallback> request) throws InterruptedException {
        // A one-slot array lets the lambda store the result, since a captured local cannot be
        // assigned. countDown before await's return makes the write visible to this thread.
        final ResponseCallback.CallbackResult[] answer = new ResponseCallback.CallbackResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(result -> {
            answer[0] = result;
            done.countDown();
        });
        // Fails after 10 seconds with "no answer" if the callback never runs.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void progressSyncWritesOnlyItsFields() throws Exception {
        UserSession state = GameSaveStore.getInstance().loadGameState();
        // Saved locally first, since the upload reads the stored profile.
        state.user.setCoin(300);
        state.user.setPassLevel(4);
        GameSaveStore.getInstance().saveGameState(state);
        TestServer.signIn(1);
        try {
            SocializeUserSync.uploadUserProgress();
            // Waits until user 1's coin changes from the seeded 10 to 300.
            JsonObject row = TestServer.awaitRow(server, "SocializeUser", 1, r -> r.get("coin").getAsInt() == 300);
            assertEquals(4, row.get("passLevel").getAsInt());
            // The name is no progress field, so the server keeps its own.
            assertEquals("Ann", row.get("displayName").getAsString());
        } finally {
            TestServer.signIn(0);
        }
    }

    @Test
    public void leaderboardLeavesOutCrackedPlayersAndTiesSharePlace() throws Exception {
        // Ordered by passLevel, then challengeLevel, then score; the cracked player is left out.
        List<SocializeUser> top = (List<SocializeUser>) call(cb -> ServiceRegistry.userService.getUserTopRank(1, 3, false, cb)).data;
        assertEquals(3, top.size());
        assertEquals(Integer.valueOf(4), top.get(0).getId());
        assertEquals(Integer.valueOf(3), top.get(1).getId());
        assertEquals(Integer.valueOf(2), top.get(2).getId());

        // The place counts the players ahead; ties share a place.
        GetUserRankPositionResp place = (GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 50, false, cb)).data;
        // For (8, 2, 50), the only non-cracked player ranked strictly above is Dee, giving place
        // 2. Cid's tie at 50 does not push it down.
        assertEquals(2, place.getCount());
        // Score 60 still has only Dee ahead, so the place stays 2.
        assertEquals(2, ((GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 60, false, cb)).data).getCount());
        assertEquals(3, ((GetUserRankPositionResp) call(cb -> ServiceRegistry.userService.getUserRankPosition(8, 2, 50, true, cb)).data).getCount());
    }

    @Test
    public void builtRoomGetsItsServerIdThenUpdatesThatRow() throws Exception {
        BuildRoomStore store = BuildRoomStore.getInstance();
        BuildRoom room = new BuildRoom();
        room.setRoomName("roomA");
        room.setHistorySteps("");
        room.setCurrentSteps("1:1:0");
        TestServer.signIn(1);
        try {
            // The first submit creates the row; the local record has no server id yet.
            store.submitBuildRoom2(room);
            JsonObject row = TestServer.awaitRow(server, "BuildRoom", 1, r -> true);
            assertEquals(1, row.get("userId").getAsInt());
            // Polls for up to 100 × 50 ms = 5 s, because the server id is written back to the
            // local room only when the reply arrives.
            for (int i = 0; i < 100 && store.loadRoom("roomA").getId() == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(Integer.valueOf(1), store.loadRoom("roomA").getId());

            room.setCurrentSteps("1:1:0,2:0:0");
            // With the id now stored, this submit must update row 1 rather than add a row.
            store.submitBuildRoom2(room);
            TestServer.awaitRow(server, "BuildRoom", 1, r -> r.get("currentSteps").getAsString().equals("1:1:0,2:0:0"));
            // A second row here would mean the update created a new record.
            assertEquals(1, server.rows("BuildRoom").size());
        } finally {
            TestServer.signIn(0);
        }
    }
}
