/*
 * Lives counter with a 15-minute regeneration timer and an unlimited-lives mode. refresh loads the
 * life count, last-loss time and unlimited expiry from the settings preferences. It then picks one
 * of three displays: unlimited countdown, full, or regeneration countdown with add button. act
 * runs every frame: it grants regenerated lives capped at 8, ends an expired unlimited period, and
 * updates the countdown text, calling refresh whenever stored values change.
 */
package app.item;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.dialog.BuyHeartDialog;
import app.progress.GameSaveStore;
import app.util.PrefsUtil;
import app.util.UiLoader;

public final class LifeItem extends BaseItem{

	public Label timeLabel;
	public Label fullLabel;
	public Actor unlimitedIcon;
	//上次失去生命的时间
	public long lastLostTime;
	//无限生命过期时间
	public long unlimitedExpireTime;
	
	public LifeItem(boolean showAdd) {
		super(showAdd);
	}
	
	/**
	 * Turns milliseconds into m:ss with minutes not wrapped at 60. For example, 125000 becomes 125
	 * s, giving "2:05", and 3600000 gives "60:00"; callers clamp negatives to 0 first.
	 */
	public static String formatTime(long left){
		int seconds = (int) (left / 1000);//秒
		int min = seconds / 60;
		seconds = seconds % 60;
		return min+":"+(seconds < 10 ? "0"+seconds : seconds);
	}

	@Override
	public final void act(float dt) {
		//自动恢复生命
		long left = 900000L - (System.currentTimeMillis() - lastLostTime);
		if(left <= 0) {
			GameSaveStore store = GameSaveStore.getInstance();
			boolean initLives = PrefsUtil.getBoolean(store.settingsPrefs, "initLives", false);
			if(!initLives){
		    	//这里是初次生命设置
				PrefsUtil.putBoolean(store.settingsPrefs, "initLives", true, false);
				PrefsUtil.putInt(store.settingsPrefs, "lives", 8, true);
		    }else{
		    	long lastLostLifeTime = PrefsUtil.getLong(store.settingsPrefs, "lastLostLifeTime");
				// Counts whole 15-minute intervals since the stored last loss. After 40 minutes
				// that is 2, so 5 stored lives become 7; the result is capped at 8.
				int lives = (int) ((System.currentTimeMillis() - lastLostLifeTime) / 900000L);
				lives = store.getLives() + lives;
				if (lives > 8) {
					lives = 8;
				}
				// Restarting the timer at now drops the leftover part of an interval, such as the
				// extra 10 minutes in the 40-minute case.
				PrefsUtil.putLong(store.settingsPrefs, "lastLostLifeTime", System.currentTimeMillis(), true);
				PrefsUtil.putInt(store.settingsPrefs, "lives", lives, true);
		    }
			// refresh reloads lastLostTime, so the next frame's left is back near 15 minutes.
			refresh();
	    }
		
		// The > 0 guard means the expiry is written back only once; afterwards the field stays 0.
		if(unlimitedExpireTime > 0){
			if(unlimitedExpireTime - System.currentTimeMillis() <= 0){
				PrefsUtil.putLong(GameSaveStore.getInstance().settingsPrefs, "unlimitedLifeExpireTime", 0L, true);
				unlimitedExpireTime = 0;
				refresh();
			}
		}
		
		if(unlimitedExpireTime - System.currentTimeMillis() > 0){
			timeLabel.setText(formatTime(unlimitedExpireTime - System.currentTimeMillis()));
		}else{
			// When lives are full the time label is hidden by refresh, so it is not updated.
			if (count < 8) {
				timeLabel.setText(formatTime(Math.max(0, left)));
			}
		}
		
		// Lets the group run its queued actions, such as the show and hide fades.
		super.act(dt);
	}
	
	@Override
	public final void bindUI() {
		UiLoader.load(this, "myLifeItem");
	}

	@Override
	public final void addValue(int value){
		GameSaveStore store = GameSaveStore.getInstance();
		value = store.getLives() + value;
		// Clamped at 8 only: 7 + 3 stores 8, while negative sums are stored as they are.
		if(value > 8) value = 8;
		PrefsUtil.putInt(store.settingsPrefs, "lives", value, true);
		refresh();
	}
	
	@Override
	public final void refresh() {
		count = GameSaveStore.getInstance().getLives();
		lastLostTime = PrefsUtil.getLong(GameSaveStore.getInstance().settingsPrefs, "lastLostLifeTime");
		unlimitedExpireTime = PrefsUtil.getLong(GameSaveStore.getInstance().settingsPrefs, "unlimitedLifeExpireTime");
		if (unlimitedExpireTime - System.currentTimeMillis() > 0) {
			//无限生命
			unlimitedIcon.setVisible(true);
			countLabel.setVisible(false);
			addButton.setVisible(false);
			fullLabel.setVisible(false);
			timeLabel.setVisible(true);
			timeLabel.setText(formatTime(unlimitedExpireTime - System.currentTimeMillis()));
			// Touch is disabled, so ItemClickListener never fires while lives are unlimited.
			setTouchable(Touchable.disabled);
		} else {
			unlimitedIcon.setVisible(false);
			countLabel.setVisible(true);
			countLabel.setText(count + "");
			if (count >= 8) {
				addButton.setVisible(false);
				timeLabel.setVisible(false);
				fullLabel.setVisible(true);
				// Full lives also disable touch, so the buy dialog cannot be opened.
				setTouchable(Touchable.disabled);
			} else {
				long left = 900000L - (System.currentTimeMillis() - lastLostTime);
				if (left < 0) {
					left = 0;
				}
				timeLabel.setVisible(true);
				fullLabel.setVisible(false);
				addButton.setVisible(true);
				timeLabel.setText(formatTime(left));
				setTouchable(Touchable.enabled);
			}
		}
	}
	
	@Override
	public final void onClick(){
		BuyHeartDialog dialog = new BuyHeartDialog(true);
		BuyHeartDialog dialog2 = dialog.build(getStage());
		dialog2.setCloseCallback(closeCallback);
		dialog2.closeAction = new Runnable() {
			@Override
			public final void run() {
				// The field is read when the dialog closes, so a closeCallback assigned after
				// onClick is still the one that runs.
				Runnable callback = closeCallback;
				if(callback != null){
					callback.run();
				}
			}
		};
	}
	
	@Override
	public final void initUI(){
		// Runs inside BaseItem's constructor before refresh, so these life-specific actors exist
		// when refresh first uses them.
		super.initUI();
		timeLabel = (Label)findActor("timeLabel");
		fullLabel = (Label)findActor("fullLabel");
		unlimitedIcon = findActor("unlimited");
	}

}
