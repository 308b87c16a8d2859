/*
 * Looks up three named actors from an already loaded group; "close" must be an ImageButton and
 * "roomList" a Group, or the typed assignment throws ClassCastException.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Actors of ui/dialog/room_select_dialog.xml.
 */
public final class RoomSelectViews {
	public ImageButton closeButton;
	public Group roomList;
	public Actor newRoom;

	public void bind(Group group) {
		closeButton = group.findActor("close");
		roomList = group.findActor("roomList");
		newRoom = group.findActor("newRoom");
	}
}
