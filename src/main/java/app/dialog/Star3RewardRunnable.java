/*
 * Shows a starC particle on the dialog's third star and plays its sound, then flies that star only
 * when bonusCount is at least 3.
 */
package app.dialog;

import app.util.SoundPlayer;

public final class Star3RewardRunnable implements Runnable {
    public final SuccessDialog dialog;

    public Star3RewardRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SuccessDialog.spawnParticle(this.dialog, this.dialog.ui.star3, "starC");
        SoundPlayer.play("game/sound.get.star3");
        if (this.dialog.bonusCount >= 3) {
            SuccessDialog.flyStar(this.dialog, this.dialog.ui.star3);
        }

    }
}
