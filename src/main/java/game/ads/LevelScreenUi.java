/*
 * A field-only holder for the level screen's groups and buttons; nothing here fills them, so each
 * is null until the screen sets it.
 */
package game.ads;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Actors of ui/screen/level_screen.xml.
 */
public final class LevelScreenUi {
	public Group bottomGroup, dailyChallengeGroup, dailyCheckInGroup, leftGroup, lotteryGroup,
			roomGroup, savingCoinsGroup, scrollGroup;
	public Image luckyPack;
	public ImageButton leaderboard, setting;
}
