/*
 * Shows the weekly bonus rewards from RewardScheduler above the second reward marker. It rebuilds
 * the reward list inside the reward frame, centres the frame above reward2 and flies each reward.
 * After two seconds it runs DailyChallengeInitRunnable to reset the dialog.
 */
package app.dialog;

import app.item.RewardList;
import app.story.RewardScheduler;
import app.util.ActorUtils;
import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.RewardEntry;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.ads.ChallengeDialogUi;

public final class ShowBonusBagRunnable implements Runnable {
    public final DailyChallengeDialog owner;

    public ShowBonusBagRunnable(DailyChallengeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run () {
        owner.layoutPending = true;
        ChallengeDialogUi ui = owner.ui;
        // Clearing first removes any list placed earlier, such as the daily one from
        // ShowStageBagRunnable, so only the new list remains.
        ui.rewardGroup.clearChildren();
        DayReward weeklyReward = RewardScheduler.getInstance().bonusRewards;
        RewardList rewardList = new RewardList(weeklyReward);
        ui.rewardGroup.addActor(rewardList);
        ActorUtils.centerInParent(rewardList);
        ui.rewardFrameGroup.setVisible(true);
        ui.rewardFrameGroup.toFront();

        // Top-centre of reward2, in its own coordinates.
        Vector2 src = new Vector2(ui.reward2.getWidth() / 2F, ui.reward2.getHeight());
        Vector2 dest = ui.reward2.localToAscendantCoordinates(owner, src);
        Actor rewardPanel = ui.rewardFrameGroup;
        // The frame's bottom edge sits at reward2's top centre, centred across it. For example,
        // dest.x 300 with a frame 200 wide puts the frame at x 100.
        rewardPanel.setPosition(dest.x - rewardPanel.getWidth() / 2F, dest.y);

        for (RewardEntry item : weeklyReward.rewards) {
            // Each reward's actor is found in the new list by its type code, and that actor is
            // passed to flyRewards.
            owner.flyRewards(item, ui.rewardGroup.findActor(item.type.code));
        }
        owner.addAction(Actions.sequence(
                Actions.delay(2.0F),
                Actions.run(new DailyChallengeInitRunnable(owner))
        ));
    }
}
