/*
 * Builds its layout, then fires two server requests. Their callbacks hop to the render thread and
 * fill the list and the place label, but only while the same stage is still shown. Back, by key or
 * button, plays a click and returns to the level screen through the loading screen.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.frame.VStage;
import cn.lorrolix.restful.entity.SocializeUser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.bmob.entity.resps.GetUserRankPositionResp;

import java.util.List;

import app.progress.GameSaveStore;
import app.service.ResponseCallback;
import app.service.ServiceRegistry;
import app.util.SoundPlayer;

/**
 * The leaderboard: the top players from the server, and the player's own place.
 */
public class LeaderboardScreen extends VScreen {

	public static final int TOP_SIZE = 20;
	/**
	 * Stage units between rows: row i sits at listGroup's height minus (i + 1) * 40, so with 20
	 * rows the last one is 800 below the top.
	 */
	public static final float ROW_HEIGHT = 40;

	Group listGroup;
	Label placeLabel;
	ImageButton backButton;

	public LeaderboardScreen(VGame game) {
		super(game);
	}

	@Override
	public void initScreenUIs() {
		super.bindUI("ui/screen/leaderboard_screen.xml");
		listGroup = (Group) findActor("listGroup");
		placeLabel = (Label) findActor("place");
		backButton = (ImageButton) findActor("back");
		// Runs after the lookups, since the callbacks write into listGroup and placeLabel.
		loadRanks();
	}

	@Override
	public void bindListeners() {
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				back();
			}
		});
	}

	@Override
	public void back() {
		SoundPlayer.play("common/sound.button.click");
		game.goScreen(LevelScreen.class);
	}

	/**
	 * Asks the server for the top players and for the place of the saved player's progress. The
	 * answers arrive on the network thread and are shown on the render thread, unless the screen
	 * was left meanwhile.
	 */
	private void loadRanks() {
		// hide sets stage to null and a later show makes a new one, so comparing against this
		// captured stage tells whether the screen was left.
		final VStage shown = stage;
		ServiceRegistry.userService.getUserTopRank(1, TOP_SIZE, false, new ResponseCallback() {
			@Override
			public void callback(final CallbackResult result) {
				// Scene2d actors are changed only on the render thread, which postRunnable
				// reaches.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (stage == shown && result.success && result.data != null) {
							showTop((List<SocializeUser>) result.data);
						}
					}
				});
			}
		});
		SocializeUser user = GameSaveStore.getInstance().loadUser();
		// The saved level, challenge level and score go into the request as ints.
		ServiceRegistry.userService.getUserRankPosition(GameSaveStore.toIntOrZero(user.getPassLevel()),
				GameSaveStore.toIntOrZero(user.getChallengeLevel()), GameSaveStore.toIntOrZero(user.getScore()), false,
				new ResponseCallback() {
					@Override
					public void callback(final CallbackResult result) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if (stage == shown && result.success) {
									placeLabel.setText("Your place: " + ((GetUserRankPositionResp) result.data).getCount());
								}
							}
						});
					}
				});
	}

	void showTop(List<SocializeUser> users) {
		// Clears rows left over from an earlier answer before adding new ones.
		listGroup.clearChildren();
		for (int i = 0; i < users.size(); i++) {
			SocializeUser user = users.get(i);
			Label row = new Label((i + 1) + ". " + user.getDisplayName() + "   level " + GameSaveStore.toIntOrZero(user.getPassLevel())
					+ "   score " + GameSaveStore.toIntOrZero(user.getScore()), placeLabel.getStyle());
			row.setName("row" + i);
			// Each row copies placeLabel's style and font scale, so all rows match it.
			row.setFontScale(placeLabel.getFontScaleX());
			row.setPosition(0, listGroup.getHeight() - (i + 1) * ROW_HEIGHT);
			listGroup.addActor(row);
		}
	}
}
