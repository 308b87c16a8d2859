/*
 * Shows a seven-slot daily check-in dialog built from an XML layout. initProperties counts the
 * checked days from CheckInManager's history, and initUI needs that count to mark slots as
 * checked. initUI also shows either the claim buttons or the already-checked-in group. In
 * bindListeners, the plain claim plays the collect animation and opens the reward dialog a second
 * later, while the doubled claim waits for an ad and is finished by CheckInCallback. Both claims
 * use checkedDays as an index into dayItems and into the reward table. Tapping a day slot shows a
 * reward preview bubble above it, replacing any earlier bubble.
 */
package app.dialog;

import app.action.ActionFactory;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.match3.core.entity.DayReward;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import app.item.RewardDialog;
import app.item.RewardList;
import app.widget.TextButton;
import game.ads.BuyHeartView;
import game.ads.CheckInViews;
import game.ads.DayViews;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;
import app.story.CheckInManager;

import java.util.ArrayList;
import java.util.Date;

public final class CheckInDialog extends BaseDialog {
	/**
	 * Actor references are filled in initUI and read by the listeners and by CheckInCallback.
	 */
	public final CheckInViews views = new CheckInViews();

	public boolean canCheckIn;
	/**
	 * Holds DayItem objects in day order, where index 0 is day 1; callers cast on get.
	 */
	public final ArrayList dayItems = new ArrayList();
	/**
	 * After initProperties this is in 0..6; it is both the number of checked days and the
	 * zero-based index of the next day to claim.
	 */
	public int checkedDays = 1;
	public CheckInManager checkInManager;
	/**
	 * The reward preview bubble currently on the stage from a day tap, or null before the first
	 * tap.
	 */
	public RewardDialog toastActor;

	@Override
	public final void bindUI() {
		UiLoader.load(this, "ui/dialog/daily_checkin_dialog.xml");
	}

	@Override
	public final void initProperties() {
		checkInManager = CheckInManager.getInstance();
		// In initUI, this decides whether the claim buttons or the already-checked-in group is
		// shown.
		canCheckIn = checkInManager.needsCheckIn();

		// 初始化已签到天数：上次签到超过两天则重新计数
		int days;
		try {
			ArrayList dates = checkInManager.getCheckInHistory();
			if (!dates.isEmpty()) {
				days = dates.size();
				// The last history entry counts as the most recent check-in; a parse failure goes
				// to the catch below and resets the count to 0.
				String lastDate = (String) dates.get(dates.size() - 1);
				long lastTime = checkInManager.dateFormat.parse(lastDate).getTime();
				// 172800000 ms is 48 hours; for example, five entries with the last one 50 hours
				// old give days 0.
				if (new Date().getTime() - lastTime > 172800000L) {
					days = 0;
				}
			} else {
				days = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			days = 0;
		}
		checkedDays = days;
		// For example, seven history entries give checkedDays 0, so the next claim is day 1 again.
		if (days >= 7) {
			checkedDays = 0; // 重置签到天数
		}
	}

	@Override
	public final void initUI() {
		CheckInViews views = this.views;
		Group btnGroup = (Group) findActor("btnGroup");
		Group doubleRewardGroup = (Group) findActor("doubleRewardGroup"),
				hasCheckInGroup = (Group) findActor("hasCheckInGroup"),
				remindGroup = (Group) findActor("remindGroup");

		ImageButton doubleReward = (ImageButton) findActor("doubleReward");
		TextButton confirm = (TextButton) findActor("confirm"),
				reward = (TextButton) findActor("reward");
		views.btnGroup = btnGroup;
		views.doubleRewardGroup = doubleRewardGroup;
		views.hasCheckInGroup = hasCheckInGroup;
		views.remindGroup = remindGroup;
		views.doubleRewardButton = doubleReward;
		views.confirmButton = confirm;
		views.rewardButton = reward;

		// 初始化每日物品
		for (int i = 1; i <= 7; i++) {
			DayItem item;
			// A slot is checked when checkedDays >= its day number; with checkedDays 3, days 1 to
			// 3 are checked and day 4 is open.
			if (i == 7) {
				item = new SevenDayItem(i, checkedDays >= i);
			} else {
				item = new DayItem(i, checkedDays >= i);
			}
			dayItems.add(item);
			((Group) findActor("day" + i)).addActor(item);
			ActorUtils.centerInParent(item);
		}

		// The ad check happens once here; afterwards only CheckInCallback's failure branch checks
		// it again.
		if (this.canCheckIn) {
			btnGroup.setVisible(true);
			hasCheckInGroup.setVisible(false);
			if (!ActionFactory.isAdReady()) {
				doubleRewardGroup.setVisible(false);
			} else {
				doubleRewardGroup.setVisible(true);
			}
		} else {
			btnGroup.setVisible(false);
			hasCheckInGroup.setVisible(true);
		}
	}

	@Override
	public final void bindListeners() {
		CheckInViews views = this.views;
		views.doubleRewardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				// 双倍奖励按钮处理
				// 可用时请求双倍奖励并等待回调
				CheckInCallback callback = new CheckInCallback(CheckInDialog.this);
				// CheckInCallback shows the buttons again on failure, or plays the claim on
				// success. Without a ready ad the buttons stay.
				if (ActionFactory.isAdReady()) {
					// Hiding the buttons before the ad request keeps the claim buttons from being
					// pressed again until the callback returns.
					views.btnGroup.setVisible(false); // 隐藏按钮组
					ActionFactory.showAd(callback);
				}
			}
		});
		views.rewardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				// 普通奖励按钮处理
				views.btnGroup.setVisible(false); // 隐藏按钮组
				// With 2 days checked, index 2 is day 3; the same index selects both the animated
				// slot and the reward.
				DayItem dayItem = (DayItem) dayItems.get(checkedDays);
				dayItem.playCollectAnimation(); // 播放收集动画
				DayReward dayReward = checkInManager.getReward(checkedDays);
				// The one-second delay outlasts the 0.3 s collect animation; false marks this
				// reward as not doubled.
				addAction(Actions.delay(1, Actions.run(new ShowRewardDialog(CheckInDialog.this, dayReward, false))));
			}
		});
		views.confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				hide(getCloseCallback(CheckInDialog.this));
			}
		});
		for (int i = 1; i <= 7; i++) {
			final Actor dayActor = findActor("day" + i);
			// The loop variable is not effectively final, so each listener captures this copy of
			// its own day number.
			final int dayNumber = i;
			dayActor.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundPlayer.play("common/sound.button.click");
					dayActor.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
					if (toastActor != null) {
						// Only one preview exists at a time: the previous bubble is taken off the
						// stage before a new one is made.
						toastActor.remove();
					}
					// getReward takes a zero-based index, so day 1 reads entry 0.
					DayReward dayReward = CheckInManager.getInstance().getReward(dayNumber - 1);
					toastActor = new RewardDialog(dayReward);
					// The anchor is the top center of the tapped slot in stage coordinates; the
					// bubble is centered on it horizontally, with its bottom edge at the slot's
					// top.
					Vector2 vector2 = dayActor.localToStageCoordinates(new Vector2(dayActor.getWidth() / 2, dayActor.getHeight()));
					toastActor.setPosition(vector2.x - toastActor.getWidth() / 2, vector2.y);
					getStage().addActor(toastActor);
					// Color.CLEAR has alpha 0, so the bubble starts invisible before the show
					// action runs.
					toastActor.setColor(Color.CLEAR);
					ActionFactory.playAction(toastActor, "action_dialog/ToastDialogShow");
				}
			});
		}
	}

	/**
	 * One day slot. The constructor sets entity before calling bindUI, initUI and refreshIcon in
	 * that order, because initUI builds the reward list from entity and refreshIcon reads the
	 * views that initUI binds.
	 */
	public class DayItem extends Group {
		public final int day;
		public final boolean checked;
		public DayViews dayViews;
		public RewardList dayIcon;
		public final DayReward entity;

		public DayItem(int day, boolean checked) {
			this.day = day;
			this.checked = checked;
			entity = CheckInManager.getInstance().getReward(day - 1);
			bindUI();
			initUI();
			refreshIcon();
		}

		public void refreshIcon() {
			((Image) dayViews.dayImage).setDrawable(ActorUtils.createDrawable("common/day" + day));
		}

		public void bindUI() {
			UiLoader.load(this, "day");
		}

		/**
		 * Shows the reward and the checked mark, then moves the day image 200 units down while
		 * fading it over 0.3 s and finally removes it from its parent.
		 */
		public final void playCollectAnimation() {
			dayViews.dayLabel.setVisible(false);
			dayIcon.setVisible(true);
			((Image) dayViews.checkedImage).setVisible(true);
			((Image) dayViews.dayImage).addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, -200, .3f, Interpolation.pow2In), Actions.alpha(0f, .3f, Interpolation.pow2In)), Actions.removeActor()));
		}

		public void initUI() {
			DayViews dayViews = new DayViews(0);
			this.dayViews = dayViews;
			dayViews.bind(this);
			dayViews.dayLabel.setText(LorroLix.localization.format("strings/label_which_day", day));
			final RewardList rewardList = new RewardList(entity);
			rewardList.setScale(.6f);
			dayViews.dayGroup.addActor(rewardList);
			ActorUtils.centerInParent(rewardList);
			dayIcon = rewardList;
			// A checked slot shows its reward and check mark; an open slot shows the day image and
			// label instead.
			if (checked) {
				((Image) dayViews.dayImage).setVisible(false);
				dayViews.dayLabel.setVisible(false);
				rewardList.setVisible(true);
				((Image) dayViews.checkedImage).setVisible(true);
			} else {
				((Image) dayViews.dayImage).setVisible(true);
				dayViews.dayLabel.setVisible(true);
				rewardList.setVisible(false);
				((Image) dayViews.checkedImage).setVisible(false);
			}
		}
	}

	/**
	 * The day 7 slot uses its own layout and binds a second view set in initUI. The superclass
	 * constructor calls that initUI before refreshIcon, so day7Views is already set when the
	 * nine-patch with 30-unit borders is applied.
	 */
	public final class SevenDayItem extends DayItem {
		public BuyHeartView day7Views;

		public SevenDayItem(int day, boolean checked) {
			super(day, checked);
		}

		@Override
		public final void refreshIcon() {
			((Image) day7Views.dayImage).setDrawable(ActorUtils.createNinePatchDrawable("common/day" + day, 30, 30, 30, 30, false, false));
		}

		@Override
		public final void bindUI() {
			UiLoader.load(this, "day7");
		}

		@Override
		public final void initUI() {
			super.initUI();
			BuyHeartView buyHeartView = new BuyHeartView(2);
			this.day7Views = buyHeartView;
			buyHeartView.bind(this);
		}
	}

	/**
	 * Returns the dialog's closeCallback field for the confirm button's hide call.
	 */
	public static Runnable getCloseCallback(CheckInDialog dialog) {
		return dialog.closeCallback;
	}
}
