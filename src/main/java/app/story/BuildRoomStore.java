/*
 * Loads build-room definitions (named rooms, their ordered steps and role positions) from
 * buildRooms.xml once into a shared singleton, and keeps each room's progress in a preferences
 * entry named after the room. Progress is stored as history|current with an optional |id, where
 * each part is a comma-separated list of x:y or x:y:delay entries. parseRoom splits that string,
 * and the step parsers resolve each entry's id against the room config. buildRoomState then
 * combines stored progress with the config to work out the offered next step and a completion
 * percentage. submitBuildRoom2 always saves locally first, then creates or updates the room
 * remotely when the user is logged in.
 */
package app.story;

import cn.lorrolix.match3.core.entity.BuildReminderData;
import cn.lorrolix.match3.core.entity.LayerConfig;
import cn.lorrolix.match3.core.entity.BuildRoomState;
import cn.lorrolix.match3.core.entity.ReminderData;
import cn.lorrolix.match3.core.entity.RoleDefine;
import cn.lorrolix.restful.entity.BuildRoom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;

import app.core.DataFiles;
import app.service.LoginService;
import app.login.LoginChecker;
import app.progress.GameSaveStore;
import app.service.ServiceRegistry;
import a1.PriceFormatter;
import app.util.DebugLog;
import app.util.PrefsUtil;
import app.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BuildRoomStore {
    public static BuildRoomStore instance;
    /**
     * Room configurations parsed from buildRooms.xml, set once when the singleton is created and
     * searched by name afterwards.
     */
    public ArrayList buildRooms;
    /**
     * Holds one string per room, keyed by the room name, in the format written by saveRoom.
     */
    public final Preferences preferences = Gdx.app.getPreferences(GameConfig.prefsPrefix + "_buildRoom");

    /**
     * Writes each entry as x:y:delay and separates entries with commas, removing the final comma;
     * an empty list gives "". For example, (3,1,500) and (4,0,0) give "3:1:500,4:0:0".
     */
    public static String joinSteps(List arrayList) {
        String str = "";
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BuildReminderData buildReminderData = (BuildReminderData) it.next();
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(buildReminderData.x);
            sb.append(":");
            sb.append(buildReminderData.y);
            sb.append(":");
            sb.append(buildReminderData.delayMillis);
            sb.append(",");
            str = sb.toString();
        }
        if (str.endsWith(",")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Adds the step's id unless it is already present, then follows replaceId to the step it
     * replaces within the same room and repeats. So step 5 replacing step 3, which replaces
     * nothing, yields [5, 3]. A replaceId of 0 or less, or one not found in the room, ends the
     * chain.
     */
    public static void collectStepIds(ArrayList list, ReminderData reminderData) {
        ReminderData upgradeStep;
        if (!list.contains(reminderData.id)) {
            list.add(Integer.valueOf(reminderData.id));
        }
        int upgradeId = reminderData.replaceId;
        if (upgradeId > 0) {
            LayerConfig room = reminderData.roomInfo;
            if (room != null) {
                Iterator<ReminderData> it = room.elements.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        upgradeStep = null;
                        break;
                    }
                    upgradeStep = it.next();
                    if (upgradeStep.id == upgradeId) {
                        break;
                    }
                }
            } else {
                upgradeStep = null;
            }
            if (upgradeStep != null) {
                collectStepIds(list, upgradeStep);
            }
        }
    }

    /**
     * Creates the singleton on first use and parses buildRooms.xml right then, so every later
     * caller shares the same buildRooms list.
     */
    public static synchronized BuildRoomStore getInstance() {
        BuildRoomStore buildRoomStore;
        synchronized (BuildRoomStore.class) {
            if (instance == null) {
                instance = new BuildRoomStore();
                buildRoomStore = instance;
                buildRoomStore.buildRooms = loadBuildRooms();
            }
            buildRoomStore = instance;
        }
        return buildRoomStore;
    }

    /**
     * Reads the x,y pair that savePosition stored under the same key. It returns null when nothing
     * is stored, and both fields must parse as floats.
     */
    public static Vector2 loadPosition(String name) {
        Vector2 vector2 = null;
        GameSaveStore gameSaveStore = GameSaveStore.getInstance();
        String key = PriceFormatter.concat("position_", name);
        String stored = PrefsUtil.getString(gameSaveStore.settingsPrefs, key, null);
        if (stored != null) {
            String[] split = stored.split(",");
            Vector2 position = new Vector2();
            position.set(Float.parseFloat(split[0]), Float.parseFloat(split[1]));
            return position;
        }
        return vector2;
    }

    /**
     * Each child of the root becomes one room. Its Steps and Roles children supply the steps and
     * the role positions, read in document order.
     */
    public static ArrayList loadBuildRooms() {
        String xml = DataFiles.readText("buildRooms.xml");
        ArrayList rooms = new ArrayList();
        XmlReader.Element root = new XmlReader().parse(xml);
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            XmlReader.Element child = root.getChild(i);
            LayerConfig config = new LayerConfig();
            config.name = child.getAttribute("name", null);
            XmlReader.Element stepsElement = child.getChildByName("Steps");
            XmlReader.Element rolesElement = child.getChildByName("Roles");
            ArrayList<ReminderData> steps = new ArrayList<>();
            int stepCount = stepsElement.getChildCount();
            int j = 0;
            while (true) {
                if (j >= stepCount) {
                    break;
                }
                XmlReader.Element stepElement = stepsElement.getChild(j);
                int id = stepElement.getIntAttribute("id", 0);
                String resourceIds = stepElement.getAttribute("resourceIds", "");
                String type = stepElement.getAttribute("type", "Image");
                int upgradeId = stepElement.getIntAttribute("upgradeId", 0);
                int before = stepElement.getIntAttribute("before", 0);
                int after = stepElement.getIntAttribute("after", 0);
                int time = stepElement.getIntAttribute("time", 0);
                int price = stepElement.getIntAttribute("price", 0);
                int speedPrice = stepElement.getIntAttribute("speedPrice", 0);
                stepElement.getIntAttribute("changePrice", 0);
                stepElement.getIntAttribute("level", 1);
                String key = stepElement.getAttribute("key", "");
                stepElement.getBooleanAttribute("clickAction", true);
                // A value without commas becomes a one-element array, so a missing attribute gives
                // a single empty name.
                String[] split = resourceIds.contains(",") ? resourceIds.split(",") : new String[]{resourceIds};
                ReminderData reminderData = new ReminderData();
                reminderData.id = id;
                reminderData.names = split;
                reminderData.type = type;
                // The XML attributes map onto ReminderData under other names: upgradeId becomes
                // replaceId, time becomes minutes, price becomes stars and speedPrice becomes
                // coins.
                reminderData.replaceId = upgradeId;
                reminderData.beforeId = before;
                reminderData.afterId = after;
                reminderData.minutes = time;
                reminderData.stars = price;
                reminderData.coins = speedPrice;
                reminderData.key = key;
                // The back-reference to the owning room is what lets collectStepIds find the step
                // that is replaced.
                reminderData.roomInfo = config;
                steps.add(reminderData);
                j++;
            }
            ArrayList<RoleDefine> roles = new ArrayList<>();
            int roleCount = rolesElement.getChildCount();
            for (int k = 0; k < roleCount; k++) {
                XmlReader.Element roleElement = rolesElement.getChild(k);
                String roleId = roleElement.getAttribute("id", "");
                float x = roleElement.getFloatAttribute("x", 0.0f);
                float y = roleElement.getFloatAttribute("y", 0.0f);
                RoleDefine role = new RoleDefine();
                role.id = roleId;
                role.x = x;
                role.y = y;
                roles.add(role);
            }
            config.elements = steps;
            config.roles = roles;
            rooms.add(config);
        }
        return rooms;
    }

    public static BuildRoom parseRoom(String buildRoom) {
        if (buildRoom == null || "".equals(buildRoom)) {
            return null;
        }
        // The limit of 1000 keeps trailing empty strings, so "1:0|" splits into two parts, with
        // current steps set to "".
        String[] split = buildRoom.split("\\|", 1000);
        if (split != null) {
            BuildRoom room = new BuildRoom();
            // Two parts carry history and current steps; three parts add the server id. Any other
            // count leaves an empty BuildRoom.
            if (split.length == 2) {
                room.setHistorySteps(split[0]);
                room.setCurrentSteps(split[1]);
            } else if (split.length == 3) {
                room.setHistorySteps(split[0]);
                room.setCurrentSteps(split[1]);
                room.setId(TextUtils.parseIntSafe(split[2]));
            }
            return room;
        }
        return null;
    }

    /**
     * Stores the position as "x,y", so x 12.5 and y 30.0 become "12.5,30.0", which loadPosition
     * splits back apart.
     */
    public static void savePosition(String name, float x, float y) {
        String value = x + "," + y;
        GameSaveStore gameSaveStore = GameSaveStore.getInstance();
        String key = PriceFormatter.concat("position_", name);
        PrefsUtil.putString(gameSaveStore.settingsPrefs, key, value, true);
    }

    /**
     * A missing or empty stored value gives a fresh BuildRoom. The room name is set afterwards in
     * every case, because the stored string does not contain it.
     */
    public final BuildRoom loadRoom(String str) {
        String key = "" + str;
        String stored = PrefsUtil.getString(this.preferences, key, null);
        BuildRoom parseRoom = (stored == null || "".equals(stored)) ? new BuildRoom() : parseRoom(stored);
        parseRoom.setRoomName(str);
        return parseRoom;
    }

    /**
     * Linear search by exact name; it returns null when no room matches.
     */
    public final LayerConfig findBuildRoomConfig(String roomName) {
        Iterator it = this.buildRooms.iterator();
        while (it.hasNext()) {
            LayerConfig config = (LayerConfig) it.next();
            if (config.name.equals(roomName)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Steps that were finished, or replaced by a finished or current step, are never offered
     * again. For example, if history holds ids 1 and 2, nothing is current and the room has ids 1
     * to 4, then used ids are [1, 2], candidates are [3, 4], only 3 is offered, and percent is 2 *
     * 100 / 4 = 50.
     */
    public final BuildRoomState buildRoomState(String roomName) {
        BuildRoomState state = new BuildRoomState();
        BuildRoom room = loadRoom(roomName);
        ArrayList historySteps = parseHistorySteps(room);
        ArrayList currentSteps = parseCurrentSteps(room);
        ArrayList offered = new ArrayList();
        List<ReminderData> elements = findBuildRoomConfig(room.getRoomName()).elements;
        // Only one step may be in progress; offer untouched steps while that slot is free.
        int freeSlots = 1 - currentSteps.size();
        if (freeSlots > 0) {
            ArrayList usedIds = new ArrayList();
            Iterator it = historySteps.iterator();
            while (it.hasNext()) {
                collectStepIds(usedIds, ((BuildReminderData) it.next()).element);
            }
            Iterator it2 = currentSteps.iterator();
            while (it2.hasNext()) {
                collectStepIds(usedIds, ((BuildReminderData) it2.next()).element);
            }
            ArrayList candidates = new ArrayList();
            for (ReminderData reminderData : elements) {
                if (!usedIds.contains(reminderData.id)) {
                    candidates.add(reminderData);
                }
            }
            // Candidates keep their XML order, so the earliest unused step is the one offered.
            for (int i = 0; i < freeSlots && i < candidates.size(); i++) {
                offered.add((ReminderData) candidates.get(i));
            }
        }
        state.historySteps = historySteps;
        state.currentSteps = currentSteps;
        state.nextSteps = offered;
        LayerConfig config = findBuildRoomConfig(roomName);
        int total = config.elements.size();
        int finished = historySteps.size();
        state.config = config;
        state.stepCount = total;
        state.doneCount = finished;
        // Percent counts only history entries against all of the room's steps. A room with no
        // steps gives 0 divided by 0, which is NaN as a float, and the int cast turns that into 0.
        state.percent = (int) (((finished * 1.0f) * 100.0f) / (total * 1.0f));
        return state;
    }

    /**
     * Each comma-separated entry must have three colon-separated fields (id, state, delay); fewer
     * throw ArrayIndexOutOfBoundsException. An id missing from the room config leaves element
     * null.
     */
    public final ArrayList parseCurrentSteps(BuildRoom buildRoom) {
        ArrayList steps = new ArrayList();
        String currentSteps = buildRoom.getCurrentSteps();
        if (TextUtils.isNotBlank(currentSteps)) {
            String[] split = currentSteps.split(",");
            for (String str : split) {
                String[] fields = str.split(":");
                int id = Integer.parseInt(fields[0]);
                int state = Integer.parseInt(fields[1]);
                Long time = Long.valueOf(Long.parseLong(fields[2]));
                BuildReminderData buildReminderData = new BuildReminderData();
                buildReminderData.x = id;
                buildReminderData.y = state;
                buildReminderData.delayMillis = time;
                LayerConfig config = findBuildRoomConfig(buildRoom.getRoomName());
                ReminderData reminderData = null;
                if (config != null) {
                    Iterator<ReminderData> it = config.elements.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            ReminderData next = it.next();
                            if (next.id == id) {
                                reminderData = next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                buildReminderData.element = reminderData;
                steps.add(buildReminderData);
            }
        }
        return steps;
    }

    /**
     * Same as parseCurrentSteps except that only id and state are read, so any third field is
     * ignored and delayMillis stays unset.
     */
    public final ArrayList parseHistorySteps(BuildRoom buildRoom) {
        ArrayList steps = new ArrayList();
        String historySteps = buildRoom.getHistorySteps();
        if (TextUtils.isNotBlank(historySteps)) {
            String[] split = historySteps.split(",");
            for (String str : split) {
                String[] fields = str.split(":");
                int id = Integer.parseInt(fields[0]);
                int state = Integer.parseInt(fields[1]);
                BuildReminderData buildReminderData = new BuildReminderData();
                buildReminderData.x = id;
                buildReminderData.y = state;
                LayerConfig config = findBuildRoomConfig(buildRoom.getRoomName());
                ReminderData reminderData = null;
                if (config != null) {
                    Iterator<ReminderData> it = config.elements.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            ReminderData next = it.next();
                            if (next.id == id) {
                                reminderData = next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                buildReminderData.element = reminderData;
                steps.add(buildReminderData);
            }
        }
        return steps;
    }

    /**
     * Saves locally before any network call, so progress persists even when the user is logged
     * out. A room with no id yet is created through saveBuildRoom with a BuildRoomIdCallback for
     * this room; otherwise it is updated with no callback.
     */
    public final void submitBuildRoom2(BuildRoom buildRoom) {
        saveRoom(buildRoom);
        DebugLog.d("submitBuildRoom() - buildRoom=" + buildRoom);
        LoginService loginService = LorroLix.loginService;
        if (loginService != null && ((LoginChecker) loginService).isLoggedIn()) {
            buildRoom.setUserId(GameSaveStore.getInstance().loadGameState().user.getId());
            if (buildRoom.getId() == null) {
                DebugLog.d("submitBuildRoom() - begion,buildRoom=" + buildRoom);
                ServiceRegistry.buildRoomService.saveBuildRoom(buildRoom, new BuildRoomIdCallback(buildRoom));
                return;
            }
            ServiceRegistry.buildRoomService.updateBuildRoom(buildRoom, null);
        }
    }

    /**
     * Null history or current steps are written as empty strings, and the id is appended only when
     * present, matching parseRoom's two- and three-part cases. For example, history "1:0", current
     * "2:0:60000" and id 7 give "1:0|2:0:60000|7".
     */
    public final void saveRoom(BuildRoom buildRoom) {
        String roomName = buildRoom.getRoomName();
        String historySteps = buildRoom.getHistorySteps();
        if (historySteps == null) {
            historySteps = "";
        }
        String currentSteps = buildRoom.getCurrentSteps();
        String value = historySteps + "|" + (currentSteps != null ? currentSteps : "");
        if (buildRoom.getId() != null) {
            value = value + "|" + buildRoom.getId();
        }
        PrefsUtil.putString(this.preferences, roomName, value, true);
    }
}
