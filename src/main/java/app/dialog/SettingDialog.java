/*
 * Settings dialog that shows the player's name, ID, avatar and app version, with toggles for music
 * and sound. It also opens the language, privacy, redeem-code and avatar dialogs. bindUI loads the
 * layout and stores every actor it needs in views, and initUI and bindListeners read those fields.
 * Each audio toggle is a pair of on and off images, with one visible at a time: tapping the
 * visible one swaps them, updates the SoundPlayer flag and writes it to preferences. User data
 * comes from GameSaveStore's saved game state, which is loaded again in initUI and in refreshHead.
 */
package app.dialog;

import android.app.Activity;

import a1.PriceFormatter;
import cn.lorrolix.frame.BaseDialog;
import cn.lorrolix.restful.entity.SocializeUser;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;
import app.platform.ActivityHolder;
import app.progress.GameSaveStore;
import app.widget.TextButton;
import game.ads.SettingViews;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.UiLoader;
import app.user.UserSession;
import cn.lorrolix.match3.ui.commons.Toast;

public final class SettingDialog extends BaseDialog {
	public final SettingViews views = new SettingViews();
	/**
	 * Saved game state; initUI reads the user's display name and ID from it.
	 */
	public UserSession userInfo;

	@Override
	public final void bindUI() {
		UiLoader.load(this, "ui/dialog/setting_dialog.xml");
		SettingViews views = this.views;
		views.idLabel = (Label) findActor("idLabel");
		views.nameLabel = (Label) findActor("nameLabel");
		views.versionLabel = (Label) findActor("version");
		views.headImage = (Image) findActor("head");
		views.musicOffImage = (Image) findActor("musicOff");
		views.musicOnImage = (Image) findActor("musicOn");
		views.soundOffImage = (Image) findActor("soundOff");
		views.soundOnImage = (Image) findActor("soundOn");
		views.editNameButton = (ImageButton) findActor("editName");
		views.editHeadButton = (TextButton) findActor("editHead");
		views.languageButton = (TextButton) findActor("language");
		views.privacyPolicyButton = (TextButton) findActor("privacyPolicy");
		views.redeemCodeButton = (TextButton) findActor("redeemCode");
	}

	@Override
	public final void initProperties() {
		userInfo = GameSaveStore.getInstance().loadGameState();
	}

	@Override
	public final void initUI() {
		String displayName = userInfo.user.getDisplayName();
		// A null display name is shown as empty text.
		if (displayName == null) {
			displayName = "";
		}
		views.nameLabel.setText(displayName);
		views.idLabel.setText("ID: " + userInfo.user.getId());
		showVersion();
		// On iOS the redeem-code button is hidden and the privacy-policy button is centered
		// horizontally in its parent.
		if (LorroLix.platform == LorroLix.Platform.ios) {
			views.redeemCodeButton.setVisible(false);
			ActorUtils.centerHorizontally(views.privacyPolicyButton, views.privacyPolicyButton.getParent());
		}
		userInfo = GameSaveStore.getInstance().loadGameState();
		// The starting images follow SoundPlayer's current flags, so the visible image always
		// matches the stored setting.
		if (SoundPlayer.musicOn) {
			views.musicOnImage.setVisible(true);
			views.musicOffImage.setVisible(false);
		} else {
			views.musicOnImage.setVisible(false);
			views.musicOffImage.setVisible(true);
		}
		if (SoundPlayer.soundOn) {
			views.soundOnImage.setVisible(true);
			views.soundOffImage.setVisible(false);
		} else {
			views.soundOnImage.setVisible(false);
			views.soundOffImage.setVisible(true);
		}
		refreshHead();
	}

	@Override
	public final void bindListeners() {
		SettingViews views = this.views;
		views.musicOnImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				// Turning music off sets the flag, shows the off image as the next tap target,
				// stops playback and stores false under the musicOn key.
				SoundPlayer.musicOn = false;
				views.musicOnImage.setVisible(false);
				views.musicOffImage.setVisible(true);
				SoundPlayer.stopMusic();
				PrefsUtil.putBoolean(SoundPlayer.prefs, "musicOn", false, true);
				SoundPlayer.musicOn = false;
			}
		});
		views.musicOffImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				SoundPlayer.musicOn = true;
				views.musicOnImage.setVisible(true);
				views.musicOffImage.setVisible(false);
				// Turning music on always starts the level background track.
				SoundPlayer.playMusic("music.level.bg");
				PrefsUtil.putBoolean(SoundPlayer.prefs, "musicOn", true, true);
				SoundPlayer.musicOn = true;
			}
		});
		views.soundOnImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				// The sound toggles change only the flag and the stored soundOn value; no playback
				// is stopped or started.
				SoundPlayer.soundOn = false;
				views.soundOnImage.setVisible(false);
				views.soundOffImage.setVisible(true);
				PrefsUtil.putBoolean(SoundPlayer.prefs, "soundOn", false, true);
				SoundPlayer.soundOn = false;
			}
		});
		views.soundOffImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				SoundPlayer.soundOn = true;
				views.soundOnImage.setVisible(true);
				views.soundOffImage.setVisible(false);
				PrefsUtil.putBoolean(SoundPlayer.prefs, "soundOn", true, true);
				SoundPlayer.soundOn = true;
			}
		});
		views.languageButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				new LanguageDialog().build(SettingDialog.this.getStage());
			}
		});
		views.privacyPolicyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				new ConsentDialog().build(SettingDialog.this.getStage());
			}
		});
		views.redeemCodeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				new RedeemCodeDialog().build(SettingDialog.this.getStage());
			}
		});
		views.versionLabel.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
			}
		});
		views.nameLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				// The name label and the edit-name button both open the same name prompt.
				SettingDialog.editName(SettingDialog.this);
			}
		});
		views.editNameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.play("common/sound.button.click");
				SettingDialog.editName(SettingDialog.this);
			}
		});
		// The avatar image and the edit-head button both open SelectHeadDialog, with onHide set to
		// a DialogRefreshRunnable built on this dialog.
		views.headImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((SelectHeadDialog) new SelectHeadDialog().build(SettingDialog.this.getStage())).onHide = new DialogRefreshRunnable(SettingDialog.this);
			}
		});
		views.editHeadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((SelectHeadDialog) new SelectHeadDialog().build(SettingDialog.this.getStage())).onHide = new DialogRefreshRunnable(SettingDialog.this);
			}
		});
		views.idLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Copies the ID as plain text, without the "ID: " prefix shown in the label, then
				// confirms with a toast.
				Gdx.app.getClipboard().setContents("" + userInfo.user.getId());
				Toast.create(LorroLix.localization.getString("strings/msg_copied")).showWarning(getStage());
			}
		});
	}

	public final void refreshHead() {
		// Reads the user from a new loadGameState call, not from userInfo.
		SocializeUser user = GameSaveStore.getInstance().loadGameState().user;
		String headPicFileName = user.getHeadPicFileName();
		// Only names starting with "head" are looked up; for example, "head3" becomes region
		// "common/head3" and is applied only if that region exists. A null or other name leaves
		// the current image.
		if (headPicFileName == null || !headPicFileName.startsWith("head")) {
			return;
		}
		String regionName = "common/".concat(headPicFileName);
		if (ActorUtils.isRegionAvailable(regionName)) {
			views.headImage.setDrawable(ActorUtils.createDrawable(regionName));
		}
	}

	/**
	 * Pre-fills the input with the current label text and an empty hint; NameInputListener
	 * handles the result.
	 */
	public static void editName(SettingDialog dialog) {
		NameInputListener textInputListener = new NameInputListener(dialog);
		String title = LorroLix.localization.getString("strings/title_edit");
		SettingViews views = dialog.views;
		// Gdx.input.getTextInput opens a text prompt and reports the entered text, or a cancel, to
		// the listener.
		Gdx.input.getTextInput(textInputListener, title, views.nameLabel.getText().toString(), "");
	}

	/**
	 * If the version cannot be read, the label shows an empty version. When GameConfig.testMode is set, "-test"
	 * is appended.
	 */
	public final void showVersion() {
		// The version name comes from the Android package info of the activity's application,
		// found through the platform service.
		Activity activity = ((ActivityHolder) LorroLix.platformService).activity;
		String versionName = "";
		try {
			versionName = activity.getApplication().getPackageManager().getPackageInfo(activity.getApplication().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		// The version name is placed into the localized version label format.
		String label = LorroLix.localization.format("strings/label_version", versionName);
		if (GameConfig.testMode) {
			label = PriceFormatter.concat(label, "-test");
		}
		views.versionLabel.setText(label);
	}
}
