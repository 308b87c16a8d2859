/*
 * Builds a 3×3 prize draw. initProperties lets updatePrize set prize from the saved lotteryTimes
 * count, then buildPrizeList fills prizes with eight shuffled amounts. initUI calls buildItems,
 * and each cell's SpinClickListener captures prize at build time. The yes button shows an ad; a
 * successful result is posted to the render thread and repeats the reset, prize and grid steps for
 * another round. The no button hides the dialog.
 */
package app.dialog;

import app.action.ActionFactory;
import cn.lorrolix.match3.ui.commons.Toast;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.LorroLixCallback;
import app.progress.GameSaveStore;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;
import game.ads.LotteryDialogViews;
import game.ads.LotteryItemViews;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 抽奖的dialog
 * 
 */
public final class LotteryDialog extends BagDialog {

	/**
	 * Zero means no amount is assigned yet, and buildPrizeList then draws one at random.
	 */
	public static final int NO_PRIZE = 0;
	public final LotteryDialogViews views = new LotteryDialogViews();
	public ArrayList<Integer> prizes;// 奖池的列表
	public ArrayList<LotteryDialog.LotteryItem> items = new ArrayList<>(9);// 物品列表（9个）
	public int prize = NO_PRIZE;// 指定的奖励数量
	public boolean busy = false;// 是否忙碌

	public LotteryDialog() {
		super(true);
	}

	@Override
	public final void bindUI() {
		UiLoader.load(this, "ui/dialog/lottery_dialog.xml");
	}

	@Override
	public final void initProperties() {
		// Must run first, because buildPrizeList draws a random prize only when updatePrize left
		// prize at NO_PRIZE. Otherwise it removes the assigned amount from the fixed values.
		updatePrize();
		buildPrizeList();
	}

	/**
	 * 建立奖品列表
	 */
	public final void buildPrizeList() {
		// Four random amounts, each 10, 20, 30 or 40, since MathUtils.random(int, int) includes
		// both ends.
		ArrayList<Integer> randomList = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			randomList.add(MathUtils.random(1, 4) * 10);
		}

		// Fixed amounts with 100 listed twice, so one copy stays in the pool when the assigned
		// prize is 100.
		ArrayList<Integer> triggerList = new ArrayList<>();
		triggerList.add(100);
		triggerList.add(100);
		triggerList.add(200);
		triggerList.add(500);
		triggerList.add(1000);

		if (prize == NO_PRIZE) {
			// Takes one random entry out as the prize. For example, [20, 40, 10, 30] with index 1
			// makes prize 40 and leaves three random values.
			prize = randomList.remove(MathUtils.random(0, randomList.size() - 1));
		} else {
			// The cast selects remove(Object), which drops the first equal value rather than the
			// element at that index. For prize 200 the list becomes 100, 100, 500, 1000.
			triggerList.remove((Integer) prize);
		}

		ArrayList<Integer> ret = new ArrayList<>();
		ret.addAll(randomList);
		ret.addAll(triggerList);
		// Each branch leaves eight entries (3 + 5 or 4 + 4) when an assigned prize is one of the
		// fixed amounts. They are shuffled into random slot order.
		Collections.shuffle(ret);
		prizes = ret;
	}

	/**
	 * 更新指定奖品
	 */
	public final void updatePrize() {
		int lotteryTimes = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "lotteryTimes");
		// The cycle repeats every 200 draws: 210 gives n = 10 and prize 100, and 1150 gives n =
		// 150 and prize 1000. Any other remainder leaves prize unchanged.
		int n = lotteryTimes % 200;
		if (n == 0) {
			prize = 100;
		} else if (n == 10) {
			prize = 100;
		} else if (n == 20) {
			prize = 200;
		} else if (n == 40) {
			prize = 200;
		} else if (n == 100) {
			prize = 500;
		} else if (n == 150) {
			prize = 1000;
		}
	}

	@Override
	public final void bindListeners() {
		views.noButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				hide(closeCallback);
				super.clicked(event, x, y);
			}
		});

		views.yesButton.addListener(new AdClickListener(this));
	}

	@Override
	public final void initUI() {
		views.againGroup = findActor("againGroup");
		views.lotteryGroup = findActor("lotteryGroup");
		views.closeButton = findActor("close");
		views.noButton = findActor("no");
		views.yesButton = findActor("yes");
		views.lotteryGroup.setVisible(true);
		views.againGroup.setVisible(false);

		buildItems();
		layoutBags(false, false, false);
		showTopBag();
	}

	/**
	 * 建立物品列表
	 */
	public final void buildItems() {
		// Clearing both the list and lotteryGroup's children lets the grid be rebuilt after an ad
		// without stacking a second copy.
		items = new ArrayList<>(9);
		views.lotteryGroup.clearChildren();

		Group g = new Group();
		float w = 30;
		float h = 30;
		// Row i goes at y index 2 - i because scene2d's y axis points up, so i = 0 is the top row.
		// Cells are their own size plus a 20-unit gap apart.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				LotteryDialog.LotteryItem item = new LotteryDialog.LotteryItem();
				// Captures prize as it is now, so the grid has to be rebuilt whenever prize
				// changes for the listeners to see the new value.
				item.addListener(new SpinClickListener(this, item, this.prize));
				w = item.getWidth();
				h = item.getHeight();

				item.setPosition((item.getWidth() + 20) * j, (item.getHeight() + 20) * (2 - i));
				g.addActor(item);
				items.add(item);
			}
		}

		// Three cells plus the two 20-unit gaps add 40 per axis. w and h hold the last item's
		// size, since the loop always overwrites the 30 defaults.
		g.setSize(w * 3 + 40, h * 3 + 40);
		g.setPosition(views.lotteryGroup.getWidth() / 2 - g.getWidth() / 2, views.lotteryGroup.getHeight() / 2 - g.getHeight() / 2);

		views.lotteryGroup.addActor(g);
	}

	/**
	 * 物品
	 * 
	 */
	public final class LotteryItem extends Group {

		public int amount;
		public final LotteryDialog lotteryDialog = LotteryDialog.this;
		public final LotteryItemViews views = new LotteryItemViews();

		public LotteryItem() {
			UiLoader.load(this, "lotteryItem");
			views.numLabel = findActor("numLabel");
			views.offGroup = findActor("offGroup");
			views.onGroup = findActor("onGroup");
			views.image = findActor("img");
			views.light = findActor("light");
			views.offGroup.setVisible(true);
			views.onGroup.setVisible(false);
			ActorUtils.centerOrigin(this);
		}
	}

	/**
	 * 看广告的点击监听器
	 * 
	 */
	class AdClickListener extends ClickListener {

		private final LotteryDialog dialog;

		AdClickListener(LotteryDialog dialog) {
			this.dialog = dialog;
		}

		public void clicked(InputEvent event, float x, float y) {
			SoundPlayer.play("common/sound.button.click");
			AdClickListener.AdCallback callback = new AdClickListener.AdCallback(this);
			if (ActionFactory.isAdReady()) {
				ActionFactory.showAd(callback);
			}
		}

		/**
		 * 看广告的回调
		 * 
		 */
		class AdCallback implements LorroLixCallback {
			private final AdClickListener listener;

			public AdCallback(AdClickListener listener) {
				this.listener = listener;
			}

			public void callback(CallbackData data) {
				Gdx.app.postRunnable(new AdClickListener.AdCallback.AdResultRunnable(this, data));
			}

			/**
			 * 看广告的回调数据Runnable
			 * 
			 */
			class AdResultRunnable implements Runnable {
				private final AdClickListener.AdCallback callback;
				private final CallbackData data;

				public AdResultRunnable(AdClickListener.AdCallback callback, CallbackData data) {
					this.callback = callback;
					this.data = data;
				}

				public void run() {
					// On success, prize is reset to NO_PRIZE so updatePrize and buildPrizeList
					// pick afresh. The grid is then rebuilt so new listeners capture the new
					// prize, and busy is cleared.
					if (this.data.result) {
						LotteryDialog d = this.callback.listener.dialog;
						d.prize = NO_PRIZE;
						d.updatePrize();
						d.buildPrizeList();
						d.buildItems();

						// 重新显示抽奖物品
						d.views.lotteryGroup.setVisible(true);
						d.views.againGroup.setVisible(false);
						d.busy = false;
					} else {
						// On failure, data.msg serves as the localization key for the warning
						// toast.
						Toast.create(LorroLix.localization.getString(this.data.msg)).showWarning(this.callback.listener.dialog.getStage());
					}
				}
			}
		}
	}
}
