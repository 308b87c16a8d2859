/*
 * Runnable that switches a lottery item's display from its off group to its on group by hiding the
 * first and showing the second.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class SwitchPanelTask implements Runnable {
    public final LotteryDialog.LotteryItem panelHolder;

    public SwitchPanelTask(LotteryDialog.LotteryItem lotteryItem) {
        this.panelHolder = lotteryItem;
    }

    @Override
    public final void run() {
        ((Group) this.panelHolder.views.offGroup).setVisible(false);
        ((Group) this.panelHolder.views.onGroup).setVisible(true);
    }
}
