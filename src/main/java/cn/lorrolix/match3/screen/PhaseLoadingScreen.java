/*
 * Holds a loading screen while the asset manager loads the next screen's resources, updating a bar
 * and percentage label every frame. Once loading is complete, at least DURATION milliseconds have
 * passed and a target exists, it finishes that screen's resources and calls out(). out() switches
 * to the target, unloads the previous resources and plays the "out" animation, hiding the previous
 * screen when it ends. initProperties resets the timer and the jumping guard for each use.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VLoadingScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.lorrolix.common.LorroLix;

import layout.PhaseLoadingScreenUi;

import widget.LoadingBar;
import widget.RoleActor;

import util.ResourceManager;

public class PhaseLoadingScreen extends VLoadingScreen {

	/**
	 * Minimum display time in milliseconds, compared with the time accumulated in afterRender.
	 */
	public static long DURATION = 1000L;
	
	PhaseLoadingScreenUi ui = new PhaseLoadingScreenUi();
	String loadingString;
	
	boolean jumping = false;
	float time = 0;
	
	public PhaseLoadingScreen(VGame game) {
		super(game);
	}

	public void out(){
		ui.loadingGroup.addAction(Actions.alpha(0, 0.2f));
		game.setScreen(loadScreen,false);
		game.unloadPrevResources();
		ui.spine.setAnimation("out", false).setListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				//隐藏上一个场景  
				game.hidePrevScreen();
			}
		});
	}
	
	@Override
	public void afterRender(float delta) {
		// delta is in seconds. At 60 fps each frame adds about 16.7, so DURATION 1000 is reached
		// after about 60 frames.
		time +=  delta*1000 ;
		
		float progress = 	LorroLix.resourceLoader.assetManager.getProgress();
		ui.progressBar.setPercent(progress);
		// The int cast truncates, so progress 0.457 shows as "45%".
		ui.loadingLabel.setText(loadingString+" ... "+((int)(progress*100))+"%");
		
		// update() comes first, so it still runs every frame after jumping is set. jumping makes
		// out() run only once.
		if(LorroLix.resourceLoader.assetManager.update() 
				&& !jumping && time>=DURATION && loadScreen!=null){
			ResourceManager.getInstance().finishLoading(loadScreen.getClass().getName());
			jumping = true;
			
			out();
		}
	}

	@Override
	public void initProperties() {
		jumping = false;
		time = 0;
		loadingString = LorroLix.localization.getString("strings/label_loading");
	}

	@Override
	public void initScreenUIs() {
		super.bindUI("ui/screen/phase_loading_screen.xml");
		Group root = stage.getRoot();
		ui.loadingGroup = (Group) root.findActor("loadingGroup");
		ui.loadingLabel = (Label) root.findActor("loadingLabel");
		ui.progressBar = (LoadingBar) root.findActor("progressBar");
		ui.spine = (RoleActor) root.findActor("spine");
		
		// The group stays hidden until the enter animation completes. Alpha is set to 0 before it
		// becomes visible so it fades in without a full-opacity flash.
		ui.loadingGroup.setVisible(false);
		// Transitions between animations, such as enter to idle, blend over 0.3 seconds.
		ui.spine.stateData.setDefaultMix(0.3f);
		AnimationState.TrackEntry enterTrack = ui.spine.playAnimation("enter",false,null);
		ui.spine.addAnimation("idle", true);
		
		// fade the loading group in once the enter animation completes
		enterTrack.setListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				ui.loadingGroup.addAction(Actions.sequence(
						Actions.alpha(0),
						Actions.visible(true),
						Actions.alpha(1, 0.2f)
				));
			}
		});
		
		checkEvent();
	}
	
	private void checkEvent(){
	}
	
	@Override
	public void setInputProcessor() {
		// A null processor means no input is handled while this screen shows.
		Gdx.input.setInputProcessor(null);
	}
}
