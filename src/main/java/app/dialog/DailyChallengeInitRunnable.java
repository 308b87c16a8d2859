/*
 * Resets the daily challenge dialog once the bonus reward display ends. It hides the reward frame,
 * the second reward marker and the arrow, uploads user progress, and shows the challenge button
 * only while the stored daily challenge count is below 2. It then flags the dialog for layout.
 */
package app.dialog;

import app.story.RewardScheduler;
import app.story.SocializeUserSync;
import app.util.PrefsUtil;
import game.ads.ChallengeDialogUi;

public final class DailyChallengeInitRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public DailyChallengeInitRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        DailyChallengeDialog dialog = owner;
        dialog.ui.rewardFrameGroup.setVisible(false);
        ChallengeDialogUi ui = dialog.ui;
        ui.reward2.setVisible(false);
        dialog.arrow.setVisible(false);

        SocializeUserSync.uploadUserProgress();
        int count = PrefsUtil.getInt(RewardScheduler.getInstance().preferences, "dailyChallengeTimes");
        // A count of 0 or 1 shows the button and hides the limit label. At 2 or more the button is
        // hidden and limitLabel keeps its current visibility.
        if (count < 2) {
            ui.challengeButton.setVisible(true);
            ui.limitLabel.setVisible(false);
        } else {
            ui.challengeButton.setVisible(false);
        }
        // This is the same flag that FlagSetRunnable and both reward bag runnables set.
        dialog.layoutPending = true;
    }
}
