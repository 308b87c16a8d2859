/*
 * Handles a tap on a lottery slot, ignoring taps while the dialog is busy. Otherwise it hides the
 * close button, sets busy, and makes the tapped slot show the given value and flip. After a 2
 * second pause that slot's coins fly, and once they finish the panel refresh runs 0.5 seconds
 * later. The remaining slots flip one by one to show prizes taken from the front of the dialog's
 * prize list. Nothing here clears busy.
 */
package app.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.util.SoundPlayer;

public final class SpinClickListener extends ClickListener {
    public final LotteryDialog dialog;

    public final LotteryDialog.LotteryItem spinSlot;

    public final int value;

    public SpinClickListener(LotteryDialog dialog, LotteryDialog.LotteryItem spinSlot, int value) {
        this.dialog = dialog;
        this.spinSlot = spinSlot;
        this.value = value;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (!this.dialog.busy) {
            ((ImageButton) this.dialog.views.closeButton).setVisible(false);
            this.dialog.busy = true;
            Runnable onSpinFinished = new Runnable() {
                @Override
                public final void run() {
                    LotteryDialog lotteryDialog = SpinClickListener.this.dialog;
                    lotteryDialog.addAction(Actions.delay(0.5F, Actions.run(new LotteryPanelRefreshRunnable(lotteryDialog))));
                }
            };
            LotteryDialog.LotteryItem slot = this.spinSlot;
            SoundPlayer.play("common/sound.button.click");
            slot.amount = this.value;
            ((Label) slot.views.numLabel).setText("" + slot.amount);
            RunnableAction switchPanel = Actions.run(new SwitchPanelTask(slot));
            RunnableAction incrementTimes = Actions.run(new LotteryTimesIncrementer(slot));
            RunnableAction flyCoins = Actions.run(new LotteryCoinFlyRunnable(slot, onSpinFinished));
            // scaleTo with x 0 and y 1 squeezes only the width, so the two halves read as a card
            // flip with the panel switched at the narrowest point; the final forever pulse keeps
            // the slot scaling between 1 and 1.2.
            SequenceAction sequence = Actions.sequence(Actions.delay(0.0F), Actions.scaleTo(0.0F, 1.0F, 0.2F, Interpolation.pow2In), switchPanel, Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.pow2Out), incrementTimes, Actions.delay(2.0F), flyCoins, Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 1.2F), Actions.scaleTo(1.0F, 1.0F, 1.2F))));
            slot.addAction(sequence);

            // The other slots reveal their prizes one after another.
            int delayStep = 5;
            for (int i = 0; i < this.dialog.items.size(); ++i) {
                LotteryDialog.LotteryItem item = this.dialog.items.get(i);
                if (item != slot) {
                    // prizes needs one entry for each slot other than the tapped one, and each
                    // entry is removed as it is used.
                    int prize = this.dialog.prizes.remove(0);
                    item.amount = prize;
                    ((Label) item.views.numLabel).setText("" + prize);
                    // Delays start at 5 × 0.2 = 1.0 seconds and grow by 0.2 per slot: 1.0, 1.2,
                    // 1.4 and so on.
                    SequenceAction reveal = Actions.sequence(Actions.delay(delayStep * 0.2F), Actions.scaleTo(0.0F, 1.0F, 0.1F, Interpolation.pow2In), Actions.run(new SpinSlotStepRunnable(item)), Actions.scaleTo(1.0F, 1.0F, 0.1F, Interpolation.pow2Out));
                    item.addAction(reveal);
                    delayStep++;
                }
            }
        }

    }
}
