/*
 * Lights one lottery slot: it plays the click sound, hides the slot's off group and shows its on
 * group.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import app.util.SoundPlayer;

public final class SpinSlotStepRunnable implements Runnable {
    public final LotteryDialog.LotteryItem item;

    public SpinSlotStepRunnable(LotteryDialog.LotteryItem item) {
        this.item = item;
    }

    @Override
    public void run () {
        SoundPlayer.play("common/sound.button.click");
        ((Group)item.views.offGroup).setVisible(false);
        ((Group)item.views.onGroup).setVisible(true);
    }
}
