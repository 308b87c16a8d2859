/*
 * Checks how BuildRoomStore derives a room's build state from saved history and current-step
 * strings for the roomB and roomC definitions. stateWithHistory saves a room with only history and
 * reads the computed state back. The tests check which step is offered next, the step and done
 * counts, the percent, the upgrade link, and that a running step blocks any offer. History steps
 * are comma-separated "id:n"; current steps carry a third field, set here to a time one minute
 * ahead.
 */
package app.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.entity.BuildRoomState;
import cn.lorrolix.restful.entity.BuildRoom;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.BeforeClass;
import org.junit.Test;

public class BuildRoomStoreTest {

    @BeforeClass
    public static void startGdx() {
        // Starts a headless application only if none exists yet in this JVM.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {
            });
        }
    }

    static BuildRoomState stateWithHistory(String room, String history) {
        BuildRoomStore store = BuildRoomStore.getInstance();
        BuildRoom br = new BuildRoom();
        br.setRoomName(room);
        br.setHistorySteps(history);
        br.setCurrentSteps("");
        // The state is computed from what was just saved under this room name.
        store.saveRoom(br);
        return store.buildRoomState(room);
    }

    /** buildRooms.xml, roomB: 1 junk, 2 bed, 3 desk, 4 big bed (upgradeId 2). */
    @Test
    public void nextStepFollowsFileOrderAndUpgrades() {
        // With empty history, only the first step in file order is offered.
        BuildRoomState fresh = stateWithHistory("roomB", "");
        assertEquals(1, fresh.nextSteps.size());
        assertEquals(1, fresh.nextSteps.get(0).id);
        assertEquals(4, fresh.stepCount);
        assertEquals(0, fresh.doneCount);

        // Once step 1 is in history, step 2 is offered next.
        assertEquals(2, stateWithHistory("roomB", "1:0").nextSteps.get(0).id);

        BuildRoomState beforeUpgrade = stateWithHistory("roomB", "1:0,2:0,3:0");
        assertEquals(4, beforeUpgrade.nextSteps.get(0).id);
        assertEquals(2, beforeUpgrade.nextSteps.get(0).replaceId);
        // Three of four steps done gives 3 / 4 = 75 percent.
        assertEquals(75, beforeUpgrade.percent);

        // The big bed replaced the bed in history: the bed is not offered again.
        BuildRoomState upgraded = stateWithHistory("roomB", "1:0,3:0,4:0");
        assertTrue(upgraded.nextSteps.isEmpty());
        assertEquals(3, upgraded.historySteps.size());
    }

    /** Only one step runs at a time: while one runs, nothing else is offered. */
    @Test
    public void aRunningStepBlocksTheOffer() {
        BuildRoomStore store = BuildRoomStore.getInstance();
        BuildRoom br = new BuildRoom();
        br.setRoomName("roomC");
        br.setHistorySteps("1:0");
        // Step 2 ends one minute from now, so it is still running when the state is built.
        br.setCurrentSteps("2:0:" + (System.currentTimeMillis() + 60000));
        store.saveRoom(br);
        BuildRoomState state = store.buildRoomState("roomC");
        assertTrue(state.nextSteps.isEmpty());
        assertEquals(1, state.currentSteps.size());
        assertEquals(2, state.currentSteps.get(0).element.id);
        // The running step's element links back to the room it belongs to.
        assertEquals("roomC", state.currentSteps.get(0).element.roomInfo.name);
    }
}
