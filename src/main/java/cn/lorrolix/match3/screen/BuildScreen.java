/*
 * Builds the room-building screen from build_screen.xml. Named actors are copied into a
 * BuildScreenUi holder, a coin/star bar is added at the top, and a BuildRoomGroup is placed in the
 * centred content group. The back and house buttons do nothing while the room group reports it
 * cannot be touched. The house button opens a room-select dialog and clears a "new" flag stored in
 * settings prefs, which hides the newRoom marker. The listeners use the ui buttons and
 * buildRoomGroup, so they need initScreenUIs to have filled them first.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.item.BaseItem;
import app.item.CoinItem;
import app.item.StarItem;
import app.progress.GameSaveStore;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.dialog.RoomSelectDialog;

import common.ActionFactory;

import game.ads.BuildScreenUi;

import ui.CoinProgressBar;
import widget.RoleActor;

public class BuildScreen extends VScreen{

	/**
	 * The flag defaults to true when absent, so the newRoom marker shows until the house button is
	 * first clicked.
	 */
	private static final String NEW_KEY = "new_buildRoomD_01";
	BuildRoomGroup buildRoomGroup;
	/**
	 * Given to the room-select dialog as its selected room; nothing in this class assigns it.
	 */
	public String roomName;

	public BuildScreen(VGame game) {
		super(game);
	}

	@Override
	public void initAudios() {
		SoundPlayer.playMusic("music.build.bg");
	}
	
	public BuildScreenUi ui = new BuildScreenUi();
	@Override
	public void initScreenUIs() {
        ActionFactory.prepareScreen();
        // The layout must be bound before the findActor lookups. A missing name yields null, and
        // an actor of another type makes the cast throw.
        super.bindUI("ui/screen/build_screen.xml");
		Group root = stage.getRoot();
		ui.progressLabel = (Label) root.findActor("progressLabel");
		ui.buttonGroup = (Group) root.findActor("buttonGroup");
		ui.contentGroup = (Group) root.findActor("contentGroup");
		ui.dialogueGroup = (Group) root.findActor("dialogueGroup");
		ui.progressGroup = (Group) root.findActor("progressGroup");
		ui.newRoom = (Image) root.findActor("newRoom");
		ui.ok = (Image) root.findActor("ok");
		ui.backButton = (ImageButton) root.findActor("back");
		ui.houseButton = (ImageButton) root.findActor("house");
		ui.progressBar = (CoinProgressBar) root.findActor("progressBar");
		ui.gift = (RoleActor) root.findActor("gift");
		
		// checkNew needs ui.newRoom, so it runs after the lookups. initTopBag must run before
		// postProcessUI, which aligns itemsGroup.
		checkNew();
		initTopBag();
		ui.contentGroup.setSize(stage.getWidth(), stage.getHeight());
		ui.dialogueGroup.setSize(stage.getWidth(), stage.getHeight());
		// The bubble layer covers the room; only its bubbles take touches.
		ui.dialogueGroup.setTouchable(Touchable.childrenOnly);
		ActorUtils.centerInParent(ui.contentGroup);
		ActorUtils.centerInParent(ui.dialogueGroup);
		// Added after the content group is sized and centred, so centring the room uses the final
		// parent size.
		this.buildRoomGroup = getBuildRoomGroup();
		ui.contentGroup.addActor(buildRoomGroup);
		ActorUtils.centerInParent(buildRoomGroup);
		postProcessUI();
	}

	private void checkNew() {
		boolean isNew = PrefsUtil.getBoolean(GameSaveStore.getInstance().settingsPrefs, NEW_KEY, true);
		ui.newRoom.setVisible(isNew);
	}
	
	private BuildRoomGroup getBuildRoomGroup() {
		return new BuildRoomGroup(this);
	}

	@Override
	public void bindListeners() {
		ui.backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks made while the room group is busy are dropped without a sound.
				if(!buildRoomGroup.isCanTouch()){
					return;
				}
				SoundPlayer.play("common/sound.button.click");
				game.goScreen(LevelScreen.class);
			}
		});
		
		ui.houseButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!buildRoomGroup.isCanTouch()){
					return;
				}
				SoundPlayer.play("common/sound.button.click");
				openHouseDialog();
				// The flag is persisted on every house click, but only the first click changes
				// anything.
				setNotNew();
			}
		});
	}
	
	private void openHouseDialog() {
		RoomSelectDialog dialog = new RoomSelectDialog(this.getStage());
		dialog.selectedRoom = roomName;
		stage.addActor(dialog);
		ActorUtils.centerInParent(dialog);
		ActorUtils.alignToStage(dialog.view.closeButton, dialog.stage, Align.topRight);
	}

	public BaseItem myCoinItem,myStarItem;
	public Group itemsGroup;
	private void initTopBag() {
		myCoinItem = new CoinItem(false);
		myStarItem = new StarItem(0);
		itemsGroup = new Group();
		itemsGroup.setTouchable(Touchable.childrenOnly);
		ActionFactory.layoutItems(itemsGroup, 8, 0, myCoinItem, myStarItem);
		// The group's top edge starts at the stage top, 8 from the left; postProcessUI realigns it
		// to the top-left afterwards.
		itemsGroup.setPosition(8, stage.getHeight() - itemsGroup.getHeight());
		addActor(itemsGroup);
	}
	
	public void refreshTopBag() {
		myCoinItem.refresh();
		myStarItem.refresh();
	}

	public void showTopBag() {
		// Moves down by the group's height h and fades in over 0.5s. hideTopBag moves up by h, so
		// calls must alternate or the bar drifts by h each time.
		itemsGroup.addAction(Actions.parallel(Actions.moveBy(0, -itemsGroup.getHeight(), 0.5f, Interpolation.pow2Out),Actions.alpha(1, 0.5f, Interpolation.pow2Out)));
	}
	
	public void hideTopBag() {
		itemsGroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, itemsGroup.getHeight(), 0.3f, Interpolation.pow2In),Actions.alpha(0, 0.3f, Interpolation.pow2In))));
		
	}
	
	public void hideTopBagImmediately() {
		// Zero-duration actions reach the same end state as hideTopBag at once.
		itemsGroup.addAction(Actions.parallel(Actions.moveBy(0, itemsGroup.getHeight(), 0),Actions.alpha(0, 0)));
	}

	private void postProcessUI() {
		ActorUtils.alignToStage(itemsGroup, stage, Align.topLeft);
		ActorUtils.alignToStage(ui.progressGroup, stage, Align.topRight);
		ActorUtils.alignToStage(ui.buttonGroup, stage, Align.bottom);
	}
	
	
	private void setNotNew() {
		// Stores false, so checkNew hides the marker on later visits too.
		PrefsUtil.putBoolean(GameSaveStore.getInstance().settingsPrefs, NEW_KEY, false,true);
		ui.newRoom.setVisible(false);
	}
}
