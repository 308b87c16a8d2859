/*
 * Shows one day's check-in rewards, doubled when doubleReward is set. After 1 s, each reward flies
 * from its icon to a bag and adds its amount piece by piece. After 2 s more, progress is uploaded
 * and the claim button appears. Claiming adds today to the stored check-in history, resetting it
 * when the streak is broken or complete. It then uploads progress and closes with hideCallback.
 */
package app.dialog;

import app.common.AmountSplitter;
import app.item.BaseItem;
import app.item.RewardList;
import app.story.CheckInManager;
import app.story.SocializeUserSync;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.UiLoader;
import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.entity.RewardType;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import game.ads.BuyCoinView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class DailyCheckInDialog extends BagDialog {

    public final DayReward dayReward;
    /**
     * When true, every reward count is multiplied by 2 before it is split, and doubleGroup is
     * shown.
     */
    public final boolean doubleReward;
    public final BuyCoinView dialogView;
    public RewardList rewardTable;
    public Runnable hideCallback;

    public DailyCheckInDialog(DayReward dayReward, boolean doubleReward) {
        super(true);
        this.dialogView = new BuyCoinView(2);
        this.dayReward = dayReward;
        this.doubleReward = doubleReward;
    }

    @Override
    public void initUI() {
        dialogView.bind(this);

        rewardTable = new RewardList(dayReward);
        dialogView.rewardGroup.addActor(rewardTable);
        ActorUtils.centerInParent(rewardTable);
        // Setting the origin first makes the 1.5 scale grow around the table's center rather than
        // its corner.
        rewardTable.setOrigin(Align.center);
        rewardTable.setScale(1.5f);

        if (doubleReward) dialogView.doubleGroup.setVisible(true);

        this.layoutBags(false, false, true);
        this.showTopBag();

        // Timing: 1 s wait, start the reward flights, 2 s wait, then upload progress and show the
        // claim button.
        this.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (RewardEntry reward : dayReward.rewards) {
                            // The reward's icon is looked up by the name matching the reward
                            // type's code inside the RewardList.
                            Actor actor = rewardTable.findActor(reward.type.code);
                            // 奖励原始位置坐标向量
                            Vector2 beginVector = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                            // 道具奖励飞向道具栏，其余飞向主栏
                            BaseItem baseItem = mainBag;
                            // The four booster reward types fly to lastBag; every other type flies
                            // to mainBag.
                            if (reward.type == RewardType.boosterA
                                    || reward.type == RewardType.boosterB
                                    || reward.type == RewardType.boosterC
                                    || reward.type == RewardType.boosterD) {
                                baseItem = lastBag;
                            }
                            // 奖励结束坐标向量
                            Vector2 endVector = baseItem.getIconStageCenter();
                            // 每次奖励的数量
                            int number = reward.count;
                            // Example: a reward of 5 becomes 10 when doubled, and that total is
                            // what gets split.
                            if (doubleReward) number *= 2;
                            // Each element of the split list is one flying object, so the list
                            // size sets the object count. RewardPerCallback adds the element at
                            // the same index when that object lands.
                            ArrayList<Integer> rewardList = AmountSplitter.splitAmount(number);
                            // 飞行模型
                            FlyEffect flyItem = new RewardFlyItem(rewardList.size(), reward)
                                    .setIntervalTime(0.1f);
                            flyItem.setStartVec(beginVector)
                                    .setEndVec(endVector);
                            flyItem.setPerRunnable(new RewardPerCallback(reward, baseItem, rewardList));
                            flyItem.setFinishRunnable(new DelayedDialogRunnable(DailyCheckInDialog.this));

                            Stage stage = getStage();
                            // With no stage the flight is not started, so that reward's amount is
                            // not added by this path.
                            if (stage != null) {
                                stage.addActor(flyItem);
                                flyItem.start();
                            }
                        }
                    }
                }),
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SocializeUserSync.uploadUserProgress();
                        dialogView.claimButton.setVisible(true);
                    }
                })
        ));
    }

    @Override
    public void bindUI() {
        UiLoader.load(this, "ui/dialog/daily_checkin_reward_dialog.xml");
    }

    @Override
    public void bindListeners() {
        dialogView.claimButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button is hidden at once so it cannot be tapped twice while the dialog
                // closes.
                dialogView.claimButton.setVisible(false);
                CheckInManager checkInManager = CheckInManager.getInstance();
                // 记录签到日期：距上次签到超过两天或已满七天则重新开始
                try {
                    ArrayList<String> dates = checkInManager.getCheckInHistory();
                    DateFormat dateFormat = checkInManager.dateFormat;
                    // History with 1 to 6 dates is kept only if the last date is within the limit;
                    // 7 or more dates always restart the history; an empty history simply gains
                    // today.
                    if (dates.size() > 0 && dates.size() < 7) {
                        long lastTime = dateFormat.parse(dates.get(dates.size() - 1)).getTime();
                        // 172800000 ms is 48 hours. Example: three stored dates with the last one
                        // three days ago are cleared, and today becomes the first entry.
                        if (new Date().getTime() - lastTime > 172800000L) {
                            dates.clear();
                        }
                    } else if (dates.size() >= 7) {
                        dates.clear();
                    }
                    dates.add(dateFormat.format(new Date()));
                    // Dates are joined with commas; since today was just added, the string always
                    // ends with a comma, and that comma is removed below, e.g. "a,b,".
                    String joined = "";
                    for (String date : dates) {
                        joined = joined + date + ",";
                    }
                    if (joined.endsWith(",")) {
                        joined = joined.substring(0, joined.length() - 1);
                    }
                    PrefsUtil.putString(checkInManager.prefs, "dailyCheckIn", joined, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SocializeUserSync.uploadUserProgress();
                hide(hideCallback);
            }
        });
    }
}
