/*
 * Runs as the purchase fly effect's finish step and does nothing but queue a delayed action on the
 * dialog.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import app.story.SocializeUserSync;

/**
 * Runs after the purchased coins land. Half a second later it refreshes the top bag, syncs the
 * user, hides the loading image and re-enables touch.
 */
public final class PurchaseFinishRunnable implements Runnable {
    public final BuyCoinDialog dialog;

    public PurchaseFinishRunnable(BuyCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The steps run only while the dialog acts on a stage. Touch comes back last, after the
        // bag shows the new coins and the loading image is gone.
        SequenceAction action = Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                dialog.refreshTopBag();
                SocializeUserSync.uploadUserProgress();
                dialog.view.loadingImage.setVisible(false);
                dialog.setCanTouch(true);
            }
        }));
        dialog.addAction(action);
    }
}
