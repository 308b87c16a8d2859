/*
 * A Runnable that builds a pause dialog over the current board and wires the dialog's exit and
 * resume actions to tasks sharing one context holder.
 */
package element;

import app.dialog.PauseDialog;
import app.game.board.GameContextHolder;
import app.game.board.GoToLevelTask;
import app.game.board.ResumeMusicTask;

/**
 * Opens the pause dialog; exit goes to GoToLevelTask and resume goes to ResumeMusicTask.
 */
public final class PauseDialogOpener implements Runnable {
    public final LevelScreen2 screen;

    public PauseDialogOpener(LevelScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Reads screen.flow at run time, so flow must be set before this runs.
        GameContextHolder holder = screen.flow;
        // The dialog and both tasks get the same holder, so they act on the board and context
        // current when run is called.
        PauseDialog dialog = new PauseDialog(holder.board);
        dialog.exitAction = new GoToLevelTask(holder);
        dialog.resumeAction = new ResumeMusicTask(holder);
        dialog.build(holder.context.stage);
    }
}
