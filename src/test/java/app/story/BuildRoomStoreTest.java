package app.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.entity.LevelBoard;
import cn.lorrolix.restful.entity.BuildRoom;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.BeforeClass;
import org.junit.Test;

public class BuildRoomStoreTest {

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {
            });
        }
    }

    static LevelBoard stateWithHistory(String room, String history) {
        BuildRoomStore store = BuildRoomStore.getInstance();
        BuildRoom br = new BuildRoom();
        br.setRoomName(room);
        br.setHistorySteps(history);
        br.setCurrentSteps("");
        store.saveRoom(br);
        return store.buildRoomState(room);
    }

    /** buildRooms.xml, roomB: 1 junk, 2 bed, 3 desk, 4 big bed (upgradeId 2). */
    @Test
    public void nextStepFollowsFileOrderAndUpgrades() {
        LevelBoard fresh = stateWithHistory("roomB", "");
        assertEquals(1, fresh.elements.size());
        assertEquals(1, fresh.elements.get(0).id);
        assertEquals(4, fresh.rows);
        assertEquals(0, fresh.columns);

        assertEquals(2, stateWithHistory("roomB", "1:0").elements.get(0).id);

        LevelBoard beforeUpgrade = stateWithHistory("roomB", "1:0,2:0,3:0");
        assertEquals(4, beforeUpgrade.elements.get(0).id);
        assertEquals(2, beforeUpgrade.elements.get(0).replaceId);
        assertEquals(75, beforeUpgrade.moves);

        // The big bed replaced the bed in history: the bed is not offered again.
        LevelBoard upgraded = stateWithHistory("roomB", "1:0,3:0,4:0");
        assertTrue(upgraded.elements.isEmpty());
        assertEquals(3, upgraded.starts.size());
    }

    /** Only one step runs at a time: while one runs, nothing else is offered. */
    @Test
    public void aRunningStepBlocksTheOffer() {
        BuildRoomStore store = BuildRoomStore.getInstance();
        BuildRoom br = new BuildRoom();
        br.setRoomName("roomC");
        br.setHistorySteps("1:0");
        br.setCurrentSteps("2:0:" + (System.currentTimeMillis() + 60000));
        store.saveRoom(br);
        LevelBoard state = store.buildRoomState("roomC");
        assertTrue(state.elements.isEmpty());
        assertEquals(1, state.targets.size());
        assertEquals(2, state.targets.get(0).element.id);
        assertEquals("roomC", state.targets.get(0).element.roomInfo.name);
    }
}
