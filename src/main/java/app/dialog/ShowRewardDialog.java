/*
 * Runnable that opens a DailyCheckInDialog for one day's reward on the check-in dialog's stage and
 * passes whether the reward is doubled. When that dialog hides, the check-in dialog's remind group
 * is made visible.
 */
package app.dialog;

import cn.lorrolix.match3.core.entity.DayReward;

    public final class ShowRewardDialog implements Runnable {
        public final CheckInDialog dialog;
        public final DayReward entity;
        public final boolean doubleReward;

        public ShowRewardDialog(CheckInDialog dialog, DayReward dayReward, boolean doubleReward) {
            this.dialog = dialog;
            this.entity = dayReward;
            this.doubleReward = doubleReward;
        }

        @Override
        public final void run() {
            ((DailyCheckInDialog) new DailyCheckInDialog(this.entity, this.doubleReward).build(this.dialog.getStage())).hideCallback = new Runnable() {
                @Override
                public void run() {
                    dialog.views.remindGroup.setVisible(true);
                }
            };
        }
    }
