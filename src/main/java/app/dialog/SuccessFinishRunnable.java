/*
 * Runs when the success coin fly ends. After a further 0.5s, carried by an action on the dialog,
 * it refreshes the top bag and makes the dialog touchable again, which lets the next button
 * respond.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class SuccessFinishRunnable implements Runnable {
    public final SuccessDialog dialog;

    public SuccessFinishRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SequenceAction action = Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                dialog.refreshTopBag();
                dialog.setCanTouch(true);
            }
        }));
        dialog.addAction(action);
    }
}
