/*
 * Runnable that, when run, queues a scene2d action on the lottery dialog. The action waits half a
 * second, then refreshes the top bag, uploads user progress and finally runs the optional
 * callback.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.story.SocializeUserSync;

public final class DelayedRefreshTask implements Runnable {
    public final Runnable callback;
    public final LotteryDialog lotteryDialog;

    public DelayedRefreshTask(LotteryDialog lotteryDialog, Runnable runnable) {
        this.lotteryDialog = lotteryDialog;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        this.lotteryDialog.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public final void run() {
                DelayedRefreshTask.this.lotteryDialog.refreshTopBag();
                SocializeUserSync.uploadUserProgress();
                // With a null callback only the refresh and the upload happen.
                if (DelayedRefreshTask.this.callback != null) {
                    DelayedRefreshTask.this.callback.run();
                }
            }
        })));
    }
}
