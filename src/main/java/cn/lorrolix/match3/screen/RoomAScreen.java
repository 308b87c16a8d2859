/*
 * Build screen set up for the room named "roomA" through roomName.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;

public class RoomAScreen extends BuildScreen {
	public RoomAScreen(VGame game) {
		super(game);
		roomName = "roomA";
	}
}
