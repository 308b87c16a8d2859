/*
 * Plays the failure sound, builds a FailureDialog for the level screen on its stage, and centers
 * the result of build on that stage.
 */
package app.game.board;

import app.dialog.FailureDialog;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import cn.lorrolix.frame.BaseDialog;
import element.LevelScreen2;

public final class FailDialogTask implements Runnable {
    private final GameContextHolder context;

    public FailDialogTask(final GameContextHolder context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SoundPlayer.play("game/sound.game.failed");
        final LevelScreen2 levelScreen = context.context;
        BaseDialog dlg = new FailureDialog(levelScreen);
        ActorUtils.centerInStage(dlg.build(levelScreen.stage), levelScreen.stage);
    }
}
