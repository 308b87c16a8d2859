/*
 * Refreshes the main bag of a DailyCheckInDialog half a second after being run, by adding a
 * delay-then-run sequence to the dialog so the refresh happens during the dialog's own action
 * updates.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class DelayedDialogRunnable implements Runnable {
    public final DailyCheckInDialog dialog;

    public DelayedDialogRunnable(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SequenceAction action = Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                dialog.mainBag.refresh();
            }
        }));
        dialog.addAction(action);
    }
}
