/*
 * Plays the second-star sound and a starB particle on the dialog's second star, then flies that
 * star when bonusCount is at least 2.
 */
package app.dialog;

import app.util.SoundPlayer;

public final class Star2RewardRunnable implements Runnable {
    public final SuccessDialog dialog;

    public Star2RewardRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SoundPlayer.play("game/sound.get.star2");
        SuccessDialog.spawnParticle(this.dialog, this.dialog.ui.star2, "starB");
        if (this.dialog.bonusCount >= 2) {
            SuccessDialog.flyStar(this.dialog, this.dialog.ui.star2);
        }

    }
}
