/*
 * Stops every playing sound so that the success sound plays alone, then builds a SuccessDialog for
 * the level screen on its stage.
 */
package app.game.board;

import app.dialog.SuccessDialog;
import app.util.SoundPlayer;

public final class SuccessDialogTask implements Runnable {
    private final GameContextHolder context;

    public SuccessDialogTask(final GameContextHolder context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SoundPlayer.stopAll();
        SoundPlayer.play("game/sound.game.success");

        final SuccessDialog dlg = new SuccessDialog(context.context);
        dlg.build(context.context.stage);
    }
}
