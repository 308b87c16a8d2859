/*
 * Shows the main menu and handles its three flows: the play button, the back key and a first-run
 * consent dialog. When the game flag "newStart" is set, it queues the level screen's resources on
 * load and finishes them in afterRender once the shared asset manager reports done. The fields
 * isLoading, isShowingExitDialog and quitGameDialog are shared by back(), the click listener and
 * the static helpers, which reset the dialog state from callbacks.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.match3.ui.commons.Toast;

import app.progress.GameSaveStore;
import app.dialog.ConsentDialog;
import app.dialog.QuitGameDialog;
import app.util.PrefsUtil;
import util.ResourceManager;
import app.util.SoundPlayer;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.frame.VUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;

import layout.MenuScreenUi;

import java.util.Map;

import app.widget.TextButton;

public class MenuScreen extends VScreen{
	
	public static final String key_willSync = "willSync";
	public static final String key_willLogin = "willLogin";

	MenuScreenUi ui = new MenuScreenUi();
	
	private boolean willSync = false;
	private QuitGameDialog quitGameDialog;

	public MenuScreen(VGame game) {
		super(game);
	}

	@Override
	public void loadResources() {
		// The flag defaults to false; resources queued here are completed by the polling in
		// afterRender.
		if(game.getBooleanValue("newStart", false)){
			ResourceManager.getInstance().loadResources(LevelScreen.class.getName());
		}
	}

	@Override
	public void setContextMap(Map<String, Object> contextMap) {
		if(contextMap==null){
			return;
		}

		// A missing key leaves willSync at its current value instead of resetting it to false.
		if(contextMap.containsKey(key_willSync)){
			willSync = VUtil.getBooleanValue(contextMap, key_willSync, false);
		}
	}

	@Override
	public void initAudios() {
		SoundPlayer.playMusic("music.level.bg");
	}

	@Override
	public void initScreenUIs() {
		super.bindUI("ui/screen/menu_screen.xml");
		
		Group root = stage.getRoot();
		ui.loadingImage = (Image) root.findActor("loading");
		ui.playButton = (TextButton) root.findActor("play");
		
		postProcessUI();
	}
	
	private void postProcessUI(){
		// checkConsent returns true when consent is not yet accepted, so the dialog appears only
		// in that case.
		if(checkConsent()){
			showConsentDialog();
		}
	}

	@Override
	public void bindListeners() {
		ui.playButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks are ignored while the loading flag is set.
				if(isLoading(MenuScreen.this)){
					return;
				}
				
				// Removing all listeners makes the button fire once, so fast repeated taps cannot
				// call goScreen more than once.
				ui.playButton.clearListeners();
				SoundPlayer.play("common/sound.button.click");
				game.goScreen(LevelScreen.class);
			}
		});
	}

	private boolean setLoaded = false;
	private boolean isLoading = false;
	@Override
	public void beforeRender(float delta) {
		super.beforeRender(delta);
	}
	
	@Override
	public void afterRender(float delta) {
		// setLoaded latches on the first frame where update() reports completion, so finishLoading
		// runs exactly once.
		if(!setLoaded){
			if(LorroLix.resourceLoader.assetManager.update()){
				ResourceManager.getInstance().finishLoading(LevelScreen.class.getName());
				setLoaded = true;
			}
		}
	}
	
	public void alertNetworkDialog(){
		showErrorMsg(LorroLix.localization.getString("strings/msg_no_network"));
	}
		
	private void showErrorMsg(String msg) {
		if(getStage()!=null){
			Toast.create(msg).showWarning(stage);
		}
	}

	@Override
	public void back() {
		SoundPlayer.play("common/sound.button.click");
		// Back has a fixed priority: first cancel loading, then close an open quit dialog,
		// otherwise open a new one.
		if(isLoading(this)){
			hideLoading();
			return;
		}
		
		if(isShowingExitDialog&&quitGameDialog!=null){
			quitGameDialog.hide(null);
			quitGameDialog = null;
			isShowingExitDialog = false;
			return;
		}
		
		isShowingExitDialog = true;
		quitGameDialog = new QuitGameDialog().build(stage);
		// The same callback serves cancel and close, clearing both the flag and the reference so
		// the next back press builds a fresh dialog.
		Runnable closeCallback = new Runnable() {
			@Override
			public void run() {
				resetExitDialog(MenuScreen.this);
				clearQuitDialog(MenuScreen.this);
			}
		};
		quitGameDialog.onCancel = closeCallback;
		quitGameDialog.setCloseCallback(closeCallback);
		quitGameDialog.onConfirm = new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
			}
		};
	}
	
	public static boolean isLoading(MenuScreen screen) {
		return screen.isLoading;
	}

	private void hideLoading() {
		ui.loadingImage.setVisible(false);
		isLoading = false;
	}
	
	private void showLoading() {
		ui.loadingImage.setVisible(true);
		isLoading = true;
	}
	
	private boolean isShowingExitDialog;
	
	public static void resetExitDialog(MenuScreen screen) {
		screen.isShowingExitDialog = false;
	}
	

	public static void clearQuitDialog(MenuScreen screen) {
		screen.quitGameDialog  = null;
	}
	
	/**
	 * Returns true when "acceptConsent" is false or absent from the settings preferences.
	 */
	private boolean checkConsent(){
		boolean ok = PrefsUtil.getBoolean(GameSaveStore.getInstance().settingsPrefs, "acceptConsent", false);
		return !ok;
	}
	private void showConsentDialog(){
		Runnable closeCallback = new Runnable() {
			@Override
			public void run() {
			}
		};
		((ConsentDialog) new ConsentDialog().build(stage)).setCloseCallback(closeCallback);
	}
}
