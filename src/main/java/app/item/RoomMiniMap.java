/*
 * Room thumbnail: the image comes from roomCommon/ plus the room name, and a status icon reflects
 * the room's current build steps in BuildRoomStore. The icon is hidden when there are no steps. It
 * shows finished when at least one reminder's delayMillis is at or before the current time, and
 * building otherwise.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

import cn.lorrolix.match3.core.entity.BuildReminderData;

import app.story.BuildRoomStore;
import app.util.ActorUtils;
import app.util.UiLoader;

public final class RoomMiniMap extends Group{

	public RoomMiniMap(String roomName) {
		UiLoader.load(this, "roomMIniMap");
		Image roomImg = (Image)findActor("roomImg");
		Image statusImg = (Image)findActor("statusImg");
		roomImg.setDrawable(ActorUtils.createDrawable("roomCommon/".concat(roomName)));
		// currentSteps may be null; the check below treats null like an empty list.
		List<BuildReminderData> reminders = BuildRoomStore.getInstance().buildRoomState(roomName).currentSteps;
		if(reminders != null && reminders.size() > 0){
			statusImg.setVisible(true);
			boolean finished = false;
			for(BuildReminderData reminder : reminders){
				// One reminder whose due time (delayMillis) has passed is enough to show the finished
				// icon; the other reminders are not checked.
				if(reminder.delayMillis <= System.currentTimeMillis()){
					finished = true;
					break;
				}
			}
			if(finished){
				statusImg.setDrawable(ActorUtils.createDrawable("roomCommon/statusFinished"));
			}else{
				statusImg.setDrawable(ActorUtils.createDrawable("roomCommon/statusBuilding"));
			}
		}else{
			statusImg.setVisible(false);
		}
	}

}
