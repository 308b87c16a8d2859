/*
 * Full-stage group that builds the room picker: the layout is loaded into it, each of the four
 * named slots gets a mini map and its own tap listener, and the close button removes the group.
 * The "new" badge follows a settings flag under NEW_KEY; a missing flag counts as true, and
 * markNewRoomSeen writes false.
 */
package app.dialog;

import app.item.RoomMiniMap;
import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.ads.RoomSelectViews;

/**
 * The room screen's house dialog: the four rooms with their mini maps (building or finished
 * state); a tap switches to that room. Room D, the newest, carries the "new" badge until a room
 * has been picked here.
 */
public final class RoomSelectDialog extends Group {

	public static final String NEW_KEY = "new_buildRoomD_01";
	public final Stage stage;
	public final RoomSelectViews view = new RoomSelectViews();
	public ScrollPane scrollPane;
	public String selectedRoom;

	public RoomSelectDialog(Stage stage) {
		this.stage = stage;
		setSize(stage.getWidth(), stage.getHeight());
		UiLoader.load(this, "ui/dialog/room_select_dialog.xml");
		// The view fields used below, newRoom, roomList and closeButton, are read only after this
		// bind.
		view.bind(this);
		scrollPane = findActor("scrollPane");
		// The badge shows while the house button's "new" flag is still set; BuildScreen clears
		// that flag right after opening this dialog.
		view.newRoom.setVisible(PrefsUtil.getBoolean(GameSaveStore.getInstance().settingsPrefs, NEW_KEY, true));
		addRoom("roomA", new RoomAListener(this));
		addRoom("roomB", new RoomBListener(this));
		addRoom("roomC", new RoomCListener(this));
		addRoom("roomD", new RoomDListener(this));
		view.closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				remove();
			}
		});
		// Queued as an action, so it runs on the group's first act rather than during
		// construction.
		addAction(Actions.run(new ScrollResetRunnable(this)));
	}

	private void addRoom(String roomName, ClickListener listener) {
		// Each name must match a slot in the loaded layout; a missing slot throws when the mini
		// map is added.
		Group slot = view.roomList.findActor(roomName);
		RoomMiniMap miniMap = new RoomMiniMap(roomName);
		// Index 0 draws the mini map beneath the slot's other children.
		slot.addActorAt(0, miniMap);
		// The listener sits on the slot itself, so a tap anywhere in it counts.
		slot.addListener(listener);
	}

	public static void markNewRoomSeen(RoomSelectDialog dialog) {
		// Static so the room listeners can call it with their dialog; it writes the flag and hides
		// the badge at once.
		PrefsUtil.putBoolean(GameSaveStore.getInstance().settingsPrefs, NEW_KEY, false, true);
		dialog.view.newRoom.setVisible(false);
	}
}
