/*
 * Decides, after a lottery spin, which part of the panel to show by asking LotteryHelper whether
 * the limit is reached.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import lottery.LotteryHelper;

/**
 * While LotteryHelper.isLimitReached() is false, the spin button returns. Otherwise it stays
 * hidden and the ready group replaces the wait group.
 */
public final class LotteryPanelRefreshRunnable implements Runnable {
    public final LotteryDialog dialog;

    public LotteryPanelRefreshRunnable(LotteryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        boolean limitReached = LotteryHelper.isLimitReached();
        // Under the limit, only views.closeButton is made visible and the two groups keep their
        // state. At the limit the groups swap and the close button is left as it is.
        if (!limitReached) {
            ((ImageButton) this.dialog.views.closeButton).setVisible(true);
        } else {
            this.dialog.views.lotteryGroup.setVisible(false);
            this.dialog.views.againGroup.setVisible(true);
        }

    }
}
