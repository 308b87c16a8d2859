package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.ConfigManager;
import cn.lorrolix.restful.entity.BuildRoom;
import cn.lorrolix.restful.entity.RedeemCode;
import cn.lorrolix.restful.entity.RedeemHistory;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.google.gson.JsonObject;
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

/** The game's server client (ServiceRegistry's services) against the stand-in server. */
public class ServerClientTest {
    static LocalRestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        File data = File.createTempFile("server", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"RedeemCode\":["
                + "{\"id\":1001,\"coin\":500,\"valid\":1,\"isPublic\":0},"
                + "{\"id\":2001,\"coin\":100,\"valid\":1,\"isPublic\":1,\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-12-31 23:59:59\"}],"
                + "\"SocializeUser\":["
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
    public void redeemCodes() throws Exception {
        // An unknown code is found as nothing.
        ResponseCallback.CallbackResult unknown = call(cb -> ServiceRegistry.redeemCodeService.findRedeemCode(999, cb));
        assertTrue(unknown.success);
        assertNull(unknown.data);

        // A private code is used up by redeem().
        RedeemCode code = (RedeemCode) call(cb -> ServiceRegistry.redeemCodeService.findRedeemCode(1001, cb)).data;
        assertEquals(Integer.valueOf(500), code.getCoin());
        assertEquals(Integer.valueOf(1), code.getValid());
        assertEquals(Integer.valueOf(0), code.getIsPublic());
        assertTrue(call(cb -> ServiceRegistry.redeemCodeService.redeem(1001, cb)).success);
        assertEquals(Integer.valueOf(0), ((RedeemCode) call(cb -> ServiceRegistry.redeemCodeService.findRedeemCode(1001, cb)).data).getValid());
        assertFalse(call(cb -> ServiceRegistry.redeemCodeService.redeem(1002, cb)).success);

        // A public code is redeemed once per player: the history records who used it.
        RedeemCode open = (RedeemCode) call(cb -> ServiceRegistry.redeemCodeService.findRedeemCode(2001, cb)).data;
        assertEquals("2099-12-31 23:59:59", open.getEndTime());
        assertNull(call(cb -> ServiceRegistry.redeemCodeService.findUserRedeemHistory(1, 2001, cb)).data);
        RedeemHistory history = new RedeemHistory();
        history.setUserId(1);
        history.setRedeemId(open.getId());
        ResponseCallback.CallbackResult saved = call(cb -> ServiceRegistry.redeemCodeService.saveRedeemHistory(history, cb));
        assertTrue(saved.success);
        RedeemHistory found = (RedeemHistory) call(cb -> ServiceRegistry.redeemCodeService.findUserRedeemHistory(1, 2001, cb)).data;
        assertEquals(saved.data, found.getId());
        assertNull(call(cb -> ServiceRegistry.redeemCodeService.findUserRedeemHistory(2, 2001, cb)).data);
    }

    @Test
    public void updateUserWritesOnlyTheGivenFields() throws Exception {
        SocializeUser change = new SocializeUser();
        change.setId(1);
        change.setDisplayName("Annie");
        assertTrue(call(cb -> ServiceRegistry.userService.updateUser(change, cb)).success);
        SocializeUser stored = (SocializeUser) call(cb -> ServiceRegistry.userService.getUser(1, cb)).data;
        assertEquals("Annie", stored.getDisplayName());
        assertEquals(Integer.valueOf(10), stored.getCoin());
        assertEquals(Integer.valueOf(3), stored.getPassLevel());

        // A user the server does not hold is an error.
        change.setId(77);
        assertFalse(call(cb -> ServiceRegistry.userService.updateUser(change, cb)).success);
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
