/*
 * Shows a daily run of five levels and guides the player through it. initProperties restores or
 * regenerates the day's level ids and the finished and retry counters from preferences, then
 * updateMode folds dailyMode, challengeTimes and finishedCount into one mode code. refreshLevels
 * turns that mode into arrow placement, an optional arrow animation, panel visibility and
 * per-level states. Clicks on levels, the challenge button and the once-more button all go through
 * startLevel, which accepts only the next unfinished level, and only once layoutPending is set.
 * initUI reads levelIds, so initProperties has to run before it.
 */
package app.dialog;

import app.item.CoinItem;
import app.item.RewardList;
import app.progress.GameSaveStore;
import app.story.RewardScheduler;
import app.story.SocializeUserSync;
import app.ui.LevelItem;
import app.ui.PlayerHead;
import app.user.UserSession;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.TextUtils;
import app.util.UiLoader;
import app.common.AmountSplitter;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.match3.core.entity.DayReward;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.RewardEntry;
import cn.lorrolix.match3.core.enums.LevelState;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;
import game.ads.ChallengeDialogUi;
import app.widget.TextButton;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import cn.lorrolix.frame.GameConfig;

import java.util.ArrayList;
import java.util.Date;

public final class DailyChallengeDialog extends BaseDialog {
    // 模式 / 状态
    public int mode = MODE_NORMAL;
    /**
     * Selects which table updateMode uses; a successful once-more purchase switches it to false.
     */
    public boolean dailyMode;
    // 为 true 时才响应关卡点击
    public boolean layoutPending;

    // 关卡数据与进度
    public ArrayList<Integer> levelIds;
    /**
     * Also the zero-based index that startLevel will accept, and one less than the number in the
     * current level actor's name.
     */
    public int finishedCount = 0; // 已通过关卡数（0..5）
    /**
     * Reloaded from the dailyChallengeTimes preference; the first once-more purchase raises it
     * from 0 to 1, and any value above 1 falls into the final modes of updateMode.
     */
    public int challengeTimes = 0; // 挑战次数

    // UI/资源
    public PlayerHead arrow;
    /**
     * Coin counter pinned to the top-left; flyRewards aims at it, and it is refreshed after coins
     * are spent.
     */
    public CoinItem hud;
    // UI Model
    public final ChallengeDialogUi ui = new ChallengeDialogUi();

    /**
     * Five LevelItem actors in level order, each keeping the level id it was given in initUI.
     */
    public final java.util.List<app.ui.LevelItem> levelActors = new java.util.ArrayList<>();

    public DailyChallengeDialog(boolean dailyMode) {
        this.dailyMode = dailyMode;
    }

    @Override
    public final void bindUI() {
        UiLoader.load(this, "ui/dialog/daily_challenge_dialog.xml");
    }

    @Override
    public final void initProperties() {
        RewardScheduler r = RewardScheduler.getInstance();

        // Today's date string keys the whole day's state: if the stored dailyChallengeDate is
        // blank or different, the stored list and counters are treated as stale.
        String date = r.dateFormat.format(new Date());
        Preferences prefs = r.preferences;
        java.util.ArrayList<Integer> ids;

        String dailyChallengeDate = PrefsUtil.getString(prefs, "dailyChallengeDate", null);
        if (!TextUtils.isNotBlank(dailyChallengeDate) || !date.equals(dailyChallengeDate)) {
            // 不是当天的坑位信息，重新生成
            ids = null;
        } else {
            String s = PrefsUtil.getString(prefs, "dailyChallengeList", null);
            if (TextUtils.isNotBlank(s)) {
                // The list is stored as comma-joined ints, and each piece is parsed back in order.
                String[] sp = s.split(",");
                ids = new java.util.ArrayList<>();
                for (String v : sp) {
                    ids.add(Integer.parseInt(v));
                }
            } else {
                ids = null;
            }
        }
        // A fresh list always comes with both counters reset to 0, and the date is written last,
        // so the stored date marks today's state only after the reset values are in place.
        if (ids == null) {
            ids = RewardScheduler.pickRandomIndices();
            // 索引 id 列表
            PrefsUtil.putString(prefs, "dailyChallengeList", RewardScheduler.joinIds(ids), false);
            // 重置已完成关卡数
            PrefsUtil.putInt(prefs, "dailyChallengeFinishedCount", 0, false);
            // 重置挑战次数
            PrefsUtil.putInt(prefs, "dailyChallengeTimes", 0, false);
            PrefsUtil.putString(prefs, "dailyChallengeDate", date, true);
        }
        this.levelIds = ids;
        // Counters are read back from preferences even right after a reset, so this also picks up
        // what the once-more listener stored before it calls initProperties.
        finishedCount = PrefsUtil.getInt(RewardScheduler.getInstance().preferences, "dailyChallengeFinishedCount");
        challengeTimes = PrefsUtil.getInt(RewardScheduler.getInstance().preferences, "dailyChallengeTimes");

        // 放在这里确保 levelIds 等已就绪
        updateMode();
    }

    @Override
    public final void initUI() {
        ui.nextTimeLabel = (Label) findActor("nextTimeLabel");
        ui.onceMoreCoinLabel = (Label) findActor("onceMoreCoinLabel");
        ui.timeLabel = (Label) findActor("timeLabel");
        ui.finishGroup = (Group) findActor("finishGroup");
        ui.onceMoreGroup = (Group) findActor("onceMoreGroup");
        ui.reward1 = (Group) findActor("reward1");
        ui.reward2 = (Group) findActor("reward2");
        ui.rewardFrameGroup = (Group) findActor("rewardFrameGroup");
        ui.rewardGroup = (Group) findActor("rewardGroup");
        ui.timeGroup = (Group) findActor("timeGroup");
        ui.challengeButton = (TextButton) findActor("challenge");
        ui.onceMoreButton = (TextButton) findActor("onceMore");
        ui.limitLabel = findActor("limitLabel");

        // 创建 levels并放入 Model 容器（按 index 顺序，0..4）
        for (int i = 1; i <= 5; i++) {
            // Each placeholder named level1 to level5 is swapped for a LevelItem with the same
            // name and position, so later findActor calls on that name reach the LevelItem;
            // levelIds must hold at least five entries.
            Actor ph = findActor("level" + i);
            // The second argument is the 1-based position; every item starts locked until
            // refreshLevels sets its real state.
            app.ui.LevelItem li = new app.ui.LevelItem(levelIds.get(i - 1), i, 0, LevelState.lock);
            li.setName("level" + i);
            li.setPosition(ph.getX(), ph.getY());
            ph.getParent().addActor(li);
            ph.remove();
            levelActors.add(li);
        }

        // 玩家头像（箭头）
        ui.onceMoreCoinLabel.setText("x" + 680);
        UserSession gs = GameSaveStore.getInstance().loadGameState();
        arrow = new PlayerHead(gs);
        // The head is made untouchable so it never blocks clicks on the level it sits over.
        arrow.setTouchable(Touchable.disabled);
        addActor(arrow);

        // 顶部金币
        hud = new CoinItem(false);
        // x is 10 and y is the screen height minus the counter's own height, so it sits at the top
        // edge.
        hud.setPosition(10, GameConfig.height - hud.getHeight());
        addActor(hud);
        hud.show();

        // Applies the mode computed in initProperties to the newly created actors.
        refreshLevels();
    }

    /**
     * A click is ignored while layoutPending is false, in any of the four done modes, and for any
     * index other than finishedCount. For example, with finishedCount 2 only index 2, the actor
     * named level3, opens a level.
     */
    public static void startLevel(DailyChallengeDialog owner, int levelIndex) {
        // 箭头就位前不响应
        if (!owner.layoutPending) return;

        // 仅允许点击当前待挑战关
        int mode = owner.mode;
        if (mode == MODE_UNLOCK_LEVEL5 || mode == MODE_ALL_DONE || mode == MODE_ALL_DONE_2
                || mode == MODE_ALL_DONE_3 || levelIndex != owner.finishedCount) {
            return;
        }
        try {
            // The level is loaded by the id in levelIds, not by the LevelItem's stored id, and is
            // flagged as a daily challenge before PassConditionDialog opens on the owner's stage.
            LevelDataDefinition levelData = LevelDataReaderAgent.getLevelData(owner.levelIds.get(levelIndex));
            levelData.setDailyChallenge(true);

            Runnable closeCallback = new Runnable() {
                @Override
                public void run() {

                }
            };
            BaseDialog dialog = new PassConditionDialog(levelData);
            dialog.build(owner.getStage());
            dialog.setCloseCallback(closeCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void bindListeners() {
        // Rebuilds the preview from dailyRewards on each click, then anchors the frame at the
        // top-centre of reward1, converted to dialog coordinates, so the frame's bottom sits on
        // the button.
        ui.reward1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");

                ChallengeDialogUi m = ui;

                m.rewardGroup.clearChildren();
                DayReward rewards = RewardScheduler.getInstance().dailyRewards;
                RewardList rewardList = new RewardList(rewards);
                m.rewardGroup.addActor(rewardList);
                ActorUtils.centerInParent(rewardList);

                // 把奖励框显示在按钮上方
                m.rewardFrameGroup.toFront();
                // clearActions cancels a toast still playing from an earlier click; the frame
                // starts transparent before the loaded show action runs, and the sequence hides it
                // again at the end.
                m.rewardFrameGroup.clearActions();
                m.rewardFrameGroup.setColor(Color.CLEAR);
                Vector2 point = new Vector2(m.reward1.getWidth() / 2, m.reward1.getHeight());
                point = m.reward1.localToAscendantCoordinates(DailyChallengeDialog.this, point);
                m.rewardFrameGroup.setPosition(point.x - m.rewardFrameGroup.getWidth() / 2, point.y);
                SequenceAction seqAction = Actions.sequence(Actions.visible(true),
                        app.action.ActionFactory.loadAction("action_dialog/ToastDialogShow"),
                        Actions.visible(false));
                m.rewardFrameGroup.addAction(seqAction);
            }
        });

        // Same preview flow as reward1, but filled from bonusRewards and anchored above reward2.
        ui.reward2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");

                ChallengeDialogUi m = ui;

                m.rewardGroup.clearChildren();
                DayReward rewards = RewardScheduler.getInstance().bonusRewards;
                RewardList rewardList = new RewardList(rewards);
                m.rewardGroup.addActor(rewardList);
                ActorUtils.centerInParent(rewardList);

                // 把奖励框显示在按钮上方
                m.rewardFrameGroup.toFront();
                m.rewardFrameGroup.clearActions();
                m.rewardFrameGroup.setColor(Color.CLEAR);
                Vector2 point = new Vector2(m.reward2.getWidth() / 2, m.reward2.getHeight());
                point = m.reward2.localToAscendantCoordinates(DailyChallengeDialog.this, point);
                m.rewardFrameGroup.setPosition(point.x - m.rewardFrameGroup.getWidth() / 2, point.y);
                SequenceAction seqAction = Actions.sequence(Actions.visible(true),
                        app.action.ActionFactory.loadAction("action_dialog/ToastDialogShow"),
                        Actions.visible(false));
                m.rewardFrameGroup.addAction(seqAction);
            }
        });

        // A retry costs 680 coins, the same amount written into onceMoreCoinLabel.
        ui.onceMoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.play("common/sound.button.click");
                // 检查代币是否够
                int coinCount = GameSaveStore.getInstance().getCoins();
                if (coinCount >= 680) {
                    SoundPlayer.play("common/sound.coin");
                    // 减少代币
                    GameSaveStore.getInstance().spendCoins(680);
                    // After spending, progress is uploaded and the coin counter is redrawn.
                    SocializeUserSync.uploadUserProgress();
                    hud.refresh();

                    // 挑战次数+1
                    RewardScheduler r = RewardScheduler.getInstance();
                    int times = PrefsUtil.getInt(r.preferences, "dailyChallengeTimes");
                    // Only the first purchase of the day resets the run: a fresh list, times set
                    // to 1 and finishedCount back to 0. If times is already 1 or more, the stored
                    // counters are left as they are.
                    if (times < 1) {
                        String ids = RewardScheduler.joinIds(RewardScheduler.pickRandomIndices());
                        Preferences prefs = r.preferences;
                        PrefsUtil.putString(prefs, "dailyChallengeList", ids, false);
                        PrefsUtil.putInt(prefs, "dailyChallengeTimes", times + 1, false);

                        PrefsUtil.putInt(prefs, "dailyChallengeFinishedCount", 0, true);
                    }

                    // 切换正常模式
                    dailyMode = false;
                    // Because the date still matches today, initProperties rereads the list just
                    // stored; the LevelItem actors keep the ids they were built with.
                    initProperties();
                    updateMode();
                    refreshLevels();
                    // 开始游戏
                    // Indexes the five-entry list with the reloaded finishedCount, so it must be
                    // below 5 here.
                    final int levelId = levelIds.get(finishedCount);
                    startLevel(DailyChallengeDialog.this, finishedCount);
                } else {
                    // 金币不够，弹出购买金币窗口
                    hud.hide();
                    BaseDialog dialog = new BuyCoinDialog(false);
                    Runnable closeCallback = new Runnable() {
                        @Override
                        public void run() {
                            hud.show();
                        }
                    };
                    dialog.setCloseCallback(closeCallback);
                    dialog.setPosition(DailyChallengeDialog.this.getWidth() / 2 - dialog.getWidth() / 2,
                            DailyChallengeDialog.this.getHeight() / 2 - dialog.getHeight() / 2);
                    dialog.build(DailyChallengeDialog.this.getStage());
                }
            }
        });

        ui.challengeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the same level that a click on the level named finishedCount+1 would open.
                startLevel(DailyChallengeDialog.this, finishedCount);
            }
        });

        // findActor returns the LevelItem that replaced each placeholder in initUI; the captured
        // index is zero-based, so level1 maps to index 0.
        for (int i = 1; i <= 5; i++) {
            final int index = i - 1;
            Actor actor = findActor("level" + i);
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    startLevel(DailyChallengeDialog.this, index);
                }
            });
        }
    }

    /**
     * UNLOCK_LEVEL5, ALL_DONE, ALL_DONE_2 and ALL_DONE_3 are the done modes: they block
     * startLevel, and refreshLevels shows every level locked in them.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_STAGE_REWARD = 1;
    private static final int MODE_WATCH_AD = 2;
    private static final int MODE_UNLOCK_LEVEL5 = 3;

    private static final int MODE_ALL_DONE = 4;
    private static final int MODE_FINISH_TIMES_3 = 5;
    private static final int MODE_ALL_DONE_2 = 6;
    private static final int MODE_ALL_DONE_3 = 7;

    // 根据已完成关卡数和挑战次数计算当前模式
    public final void updateMode() {
        // Daily table: finished counts 0, 1, 3 and 4 give STAGE_REWARD. A count of 2 gives
        // WATCH_AD on the first pass or FINISH_TIMES_3 after a retry, and 5 or more gives ALL_DONE
        // or ALL_DONE_3. A negative count matches no branch, so mode keeps its previous value.
        if (dailyMode) {
            if (challengeTimes == 0) {
                if (finishedCount == 0 || finishedCount == 1
                        || finishedCount == 3 || finishedCount == 4) {
                    mode = MODE_STAGE_REWARD;

                } else if (finishedCount == 2) {
                    mode = MODE_WATCH_AD;
                } else if (finishedCount >= 5) {
                    mode = MODE_ALL_DONE;
                }

            } else if (challengeTimes == 1) {
                if (finishedCount == 0 || finishedCount == 1
                        || finishedCount == 3 || finishedCount == 4) {
                    mode = MODE_STAGE_REWARD;

                } else if (finishedCount == 2) {
                    mode = MODE_FINISH_TIMES_3;
                } else if (finishedCount >= 5) {
                    mode = MODE_ALL_DONE_3;
                }
            } else {
                mode = MODE_ALL_DONE_3;
            }
        } else {
            // Non-daily table: counts 0 to 4 give MODE_NORMAL. A count of 5 or more gives
            // UNLOCK_LEVEL5, which shows the once-more group, before any retry, and ALL_DONE_2
            // after one. A challengeTimes of 2 or more always gives ALL_DONE_2.
            if (challengeTimes == 0) {
                if (finishedCount >= 0 && finishedCount < 5) {
                    mode = MODE_NORMAL;
                } else if (finishedCount >= 5) {
                    mode = MODE_UNLOCK_LEVEL5;
                }
            } else if (challengeTimes == 1) {
                if (finishedCount >= 0 && finishedCount < 5) {
                    mode = MODE_NORMAL;
                } else if (finishedCount >= 5) {
                    mode = MODE_ALL_DONE_2;
                }
            } else {
                mode = MODE_ALL_DONE_2;
            }
        }
    }

    public final void refreshLevels() {
        // Does not recompute mode, so updateMode must run first for the arrow, panels and level
        // states to match the counters.
        ChallengeDialogUi m = ui;

        // 箭头初始位置
        int arrowTarget = 1;
        // The starting spot is a 1-based level number. NORMAL points at the current level
        // (finishedCount 2 gives level3), STAGE_REWARD at the level just passed (level2), WATCH_AD
        // and FINISH_TIMES_3 at level2, and every other mode at level5.
        if(mode == MODE_NORMAL) {
            arrowTarget = finishedCount + 1;
        } else if(mode == MODE_STAGE_REWARD) {
            arrowTarget = finishedCount;
        } else if(mode == MODE_WATCH_AD || mode == MODE_FINISH_TIMES_3) {
            arrowTarget = 2;
        } else {
            arrowTarget = 5;
        }

        // ALL_DONE and ALL_DONE_3 start at level5, while UNLOCK_LEVEL5 and ALL_DONE_2 start at
        // reward2. In STAGE_REWARD with finishedCount 0 the name is level0, which no actor has, so
        // phNow is null and the arrow stays where it was.
        Actor phNow = mode == MODE_NORMAL ? findActor("level" + arrowTarget) :
                (mode == MODE_STAGE_REWARD ? findActor("level" + arrowTarget) :
                        (mode == MODE_WATCH_AD || mode == MODE_FINISH_TIMES_3 ? findActor("level" + arrowTarget) :
                                (mode == MODE_ALL_DONE || mode == MODE_ALL_DONE_3 ? findActor("level5") :
                                        m.reward2)));
        if (phNow != null) {
            // Aligns the arrow's bottom-centre with the target's bottom-centre, in this dialog's
            // coordinates.
            Vector2 v = phNow.localToAscendantCoordinates(this, new Vector2(phNow.getWidth()/2, 0));
            arrow.setPosition(v.x - arrow.getWidth()/2, v.y);
        }

        Actor target;
        Vector2 vector = null;
        RunnableAction onFlag = null;
        // Animated modes slide the arrow for one second to the next level, to reward1 or to
        // reward2, then run the matching runnable. This method leaves layoutPending untouched
        // here, so level clicks stay ignored until something else sets it.
        if (mode == MODE_STAGE_REWARD) {
            target = findActor("level" + (finishedCount+1));
            vector = target.localToAscendantCoordinates(
                    DailyChallengeDialog.this, new Vector2(target.getWidth() / 2, 0));
            onFlag = Actions.run(new FlagSetRunnable(DailyChallengeDialog.this));
        } else if (mode == MODE_WATCH_AD || mode == MODE_FINISH_TIMES_3) {
            target = m.reward1;
            vector = target.localToAscendantCoordinates(
                    DailyChallengeDialog.this, new Vector2(target.getWidth() / 2, 0));
            onFlag = Actions.run(new ShowStageBagRunnable(DailyChallengeDialog.this));
        } else if (mode == MODE_ALL_DONE || mode == MODE_ALL_DONE_3) {
            target = m.reward2;
            vector = target.localToAscendantCoordinates(
                    DailyChallengeDialog.this, new Vector2(target.getWidth() / 2, 0));
            onFlag = Actions.run(new ShowBonusBagRunnable(DailyChallengeDialog.this));
        } else {
            target = null;
        }
        // Modes without an animation enable clicks at once.
        if (target != null && onFlag != null) {
            arrow.addAction(Actions.sequence(Actions.moveTo(
                    vector.x - arrow.getWidth() / 2, vector.y, 1f), onFlag));
        } else {
            // 没有箭头动画时直接允许点击
            layoutPending = true;
        }


        // ===== 顶部信息块 =====
        if (mode == MODE_NORMAL || mode == MODE_STAGE_REWARD) {
            // 顶部计时器和宝箱同框
            m.timeGroup.setVisible(true);
            // Timer and both reward buttons are shown, with reward1 hidden once finishedCount
            // reaches 2.
            m.rewardFrameGroup.setVisible(false);
            m.finishGroup.setVisible(false);
            m.onceMoreGroup.setVisible(false);
            m.reward1.setVisible(true);
            m.reward2.setVisible(true);
            arrow.setVisible(true);
            // 已完成 2 关
            if (finishedCount >= 2) {
                // 则不用再显示宝箱
                m.reward1.setVisible(false);
            }

        } else if (mode == MODE_ALL_DONE_2 || mode == MODE_ALL_DONE_3) {
            // 显示完成信息
            m.timeGroup.setVisible(false);
            m.rewardFrameGroup.setVisible(false);
            m.finishGroup.setVisible(true);
            m.onceMoreGroup.setVisible(false);
            m.reward1.setVisible(false);
            m.reward2.setVisible(false);
            arrow.setVisible(false);

        } else if(mode == MODE_UNLOCK_LEVEL5) {
            // 显示再来一次
            m.timeGroup.setVisible(false);
            m.rewardFrameGroup.setVisible(false);
            m.finishGroup.setVisible(false);
            m.onceMoreGroup.setVisible(true);
            m.reward1.setVisible(false);
            m.reward2.setVisible(false);
            arrow.setVisible(false);

        } else if(mode == MODE_ALL_DONE) {
            // 顶部计时器和宝箱同框
            m.timeGroup.setVisible(true);
            // WATCH_AD and FINISH_TIMES_3 match none of these branches, so the panels keep
            // whatever visibility they already had.
            m.rewardFrameGroup.setVisible(false);
            m.finishGroup.setVisible(false);
            m.onceMoreGroup.setVisible(false);
            m.reward1.setVisible(false);
            m.reward2.setVisible(true);
            arrow.setVisible(true);
        }

        // ===== 关卡状态刷新 =====
        for (LevelItem li : levelActors) {
            // Every level is first marked passed, then overwritten. Outside the done modes, levels
            // after finishedCount+1 are locked and finishedCount+1 is current, so finishedCount 2
            // gives level1 and level2 passed, level3 current, and level4 and level5 locked. In the
            // done modes all five are set to lock.
            li.updateState(LevelState.hasPass);
        }
        // 当前关显示 current，之后的关显示 lock
        if (mode != MODE_UNLOCK_LEVEL5 && mode != MODE_ALL_DONE
                && mode != MODE_ALL_DONE_2 && mode != MODE_ALL_DONE_3) {
            // When finishedCount is 4 the loop starts at 6 and runs no times.
            for (int i = finishedCount + 2; i <= 5; i++) {
                LevelItem object = findActor("level" + i);
                if (object != null) {
                    object.updateState(LevelState.lock);
                }
            }
            LevelItem object = findActor("level" + (finishedCount+1));
            if (object != null) {
                object.updateState(LevelState.current);
            }
        } else {
            for (int i = 1; i <= 5; i++) {
                LevelItem object = findActor("level" + i);
                if (object != null) {
                    object.updateState(LevelState.lock);
                }
            }
        }

    }


    @Override
    public final void act(float delta) {
        // Each frame writes the same countdown to the end of the day into both time labels.
        super.act(delta);
        ChallengeDialogUi m = ui;
        m.timeLabel.setText(RewardScheduler.getInstance().getCountdownToDayEnd());
        m.nextTimeLabel.setText(RewardScheduler.getInstance().getCountdownToDayEnd());
    }

    public final void flyRewards(RewardEntry claimedRewards, Actor srcActor) {
        // 计算飞行路径
        Vector2 startVec = srcActor.localToStageCoordinates(new Vector2(srcActor.getWidth() / 2, srcActor.getHeight() / 2));

        Vector2 endVec = hud.getIconStageCenter();

        // The reward count is split into a list. One flying piece is made per entry and released
        // 0.1 seconds apart, and RewardCollectCallback adds the matching entry to the coin counter
        // as each piece lands.
        ArrayList<Integer> list = AmountSplitter.splitAmount(claimedRewards.count);
        RewardFlyItem flyEffect = new RewardFlyItem(list.size(), claimedRewards);
        flyEffect.setIntervalTime(0.1f);
        flyEffect.setStartVec(startVec).setEndVec(endVec);
        flyEffect.setPerRunnable(new RewardCollectCallback(hud, list));
        // After the last piece lands, the counter is refreshed once more half a second later.
        flyEffect.setFinishRunnable(new Runnable() {
            @Override
            public void run() {
                // 延迟刷新金币显示
                SequenceAction sequenceAction = Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hud.refresh();
                    }
                }));
                DailyChallengeDialog.this.addAction(sequenceAction);
            }
        });
        Stage stage = getStage();
        // If this dialog is not on a stage, nothing flies and no piece adds to the counter.
        if(stage != null) {
            stage.addActor(flyEffect);
            flyEffect.start();
        }
    }
}
