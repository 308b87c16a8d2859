/*
 * Runs after the first star's entry animation. It plays the star sound, spawns a starA particle at
 * the star, and flies a star to the extra bag when bonusCount is at least 1.
 */
package app.dialog;

import app.util.SoundPlayer;

public final class StarRewardRunnable implements Runnable {
    public final SuccessDialog dialog;

    public StarRewardRunnable(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SoundPlayer.play("game/sound.get.star1");
        SuccessDialog.spawnParticle(dialog, dialog.ui.star1, "starA");
        if (dialog.bonusCount >= 1) {
            SuccessDialog.flyStar(dialog, dialog.ui.star1);
        }
    }
}
