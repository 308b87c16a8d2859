/*
 * Tap handler for room D's slot in the room select dialog. It plays the click sound, clears the
 * new-room badge through RoomSelectDialog.markNewRoomSeen, and then either closes the dialog or
 * switches to RoomDScreen. A null selectedRoom counts as another room, so the screen switches.
 */
package app.dialog;

import app.util.SoundPlayer;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.match3.screen.RoomDScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RoomDListener extends ClickListener {
    public final RoomSelectDialog dialog;

    public RoomDListener(RoomSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundPlayer.play("common/sound.button.click");
        // The new room is marked seen in both branches.
        RoomSelectDialog.markNewRoomSeen(dialog);
        // Tapping the current room only closes the dialog; any other room switches screen.
        if ("roomD".equals(dialog.selectedRoom)) {
            dialog.remove();
        } else {
            GameHolder.get().goScreen(RoomDScreen.class);
        }
    }
}
