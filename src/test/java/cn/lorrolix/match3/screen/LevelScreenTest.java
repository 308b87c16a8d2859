/*
 * Opens the level map with a chosen number of passed levels and checks how each level head, the
 * player's head marker, the scroll position, hit testing, the daily challenge button and the lucky
 * pack respond. openMap clears both preference stores, writes passLevel and one star record for
 * level 1, and shows a LevelScreen on a new game, optionally with a context map that chooses where
 * the head starts.
 */
package cn.lorrolix.match3.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.AdManager;
import app.dialog.LuckyPackDialog;
import app.progress.GameSaveStore;
import app.service.AdService;
import app.ui.LevelItem;
import cn.lorrolix.frame.VGame;
import com.lorrolix.common.LorroLix;
import gdxtest.HeadlessStage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelScreenTest {

    @BeforeClass
    public static void startGdx() {
        HeadlessStage.create();
    }

    /** Saves the passed level and the stars of level 1, then opens the map as the game does. */
    static LevelScreen openMap(int passLevel, Map<String, Object> context) {
        GameSaveStore store = GameSaveStore.getInstance();
        store.settingsPrefs.clear();
        store.dataPrefs.clear();
        store.settingsPrefs.putInteger("passLevel", passLevel).flush();
        // Level 1's record keeps its star count after the bar, 2 here, which the map shows as
        // levelStar2.
        store.dataPrefs.putString("1", "900|2").flush();
        VGame game = new VGame(null);
        LevelScreen screen = new LevelScreen(game);
        screen.setContextMap(context);
        game.setScreen(screen, true);
        return screen;
    }

    static String region(Actor image) {
        return ((AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
    }

    @Test
    public void levelHeadsFollowSavedProgress() {
        // passLevel 3 means levels 1 to 3 are passed and level 4 is the current one.
        LevelScreen screen = openMap(3, null);

        // Level 1 passed with its 2 saved stars, level 2 passed without a record shows 3.
        LevelItem passed = screen.contentGroup.findActor("level1");
        assertEquals("stateCurrent1", region(passed.widgets.stateImage));
        assertTrue(passed.widgets.starsImage.isVisible());
        assertEquals("levelStar2", region(passed.widgets.starsImage));
        assertEquals("levelStar3", region(((LevelItem) screen.contentGroup.findActor("level2")).widgets.starsImage));
        // Level 4 is the current one: lit, no stars, and the head stands on it.
        LevelItem current = screen.contentGroup.findActor("level4");
        assertTrue(current.widgets.light.isVisible());
        assertFalse(current.widgets.starsImage.isVisible());
        // The level's origin is converted into contentGroup coordinates so it can be compared with
        // the head's position.
        Vector2 at = current.localToAscendantCoordinates(screen.contentGroup, new Vector2());
        assertEquals(at.y, screen.headGroup.getY(), 0.01f);
        // Level 5 (a "feed" level in levels.txt) is locked with that mode's lock image.
        LevelItem locked = screen.contentGroup.findActor("level5");
        assertEquals("stateLock2", region(locked.widgets.stateImage));
        assertFalse(locked.widgets.starsImage.isVisible());
        // All 999 levels are on the map.
        assertTrue(screen.contentGroup.findActor("level999") instanceof LevelItem);
    }

    @Test
    public void headStartsOnPassedLevelBeforeWalkingToTheNext() {
        Map<String, Object> context = new HashMap<>();
        context.put(LevelScreen.key_positionLevel, 4);
        context.put(LevelScreen.key_autoMoveToNextLevel, true);
        LevelScreen screen = openMap(3, context);

        // Checked right after the screen is shown, before any act, so the head has not begun
        // walking to level 4 yet.
        Vector2 from = screen.contentGroup.findActor("level3").localToAscendantCoordinates(screen.contentGroup, new Vector2());
        assertEquals(from.x, screen.headGroup.getX(), 0.01f);
        assertEquals(from.y, screen.headGroup.getY(), 0.01f);
    }

    @Test
    public void mapOpensOnTheCurrentLevel() {
        // Level 31 is on the third map page.
        LevelScreen screen = openMap(30, null);
        screen.getStage().act(0.1f);

        // ScrollPane measures scrollY from the top, so maxY - scrollY is the content y at the
        // viewport's lower edge; with maxY 5000 and scrollY 1000 the pane shows content from 4000
        // up to 4000 plus its height, and level 31 with 100 pixels above it must fit in that band.
        float bottom = screen.pane.getMaxY() - screen.pane.getScrollY();
        float y = screen.contentGroup.findActor("level31").localToAscendantCoordinates(screen.contentGroup, new Vector2()).y;
        assertTrue(y > bottom && y + 100 < bottom + screen.pane.getHeight());
    }

    @Test
    public void tapOnLevelOneReachesItsHead() {
        LevelScreen screen = openMap(0, null);
        // One frame scrolls the pane, the next places the map and shows its bottom page.
        screen.getStage().act(0.1f);
        screen.getStage().draw();
        screen.getStage().act(0.1f);

        // Level 1 lies under the bottom bar's area.
        Actor level1 = screen.contentGroup.findActor("level1");
        // (50, 50) in level 1's own coordinates is the tapped point; the hit must resolve to level
        // 1 and not to the bottom bar drawn over that area.
        Vector2 center = level1.localToStageCoordinates(new Vector2(50, 50));
        assertTrue(screen.getStage().hit(center.x, center.y, true).isDescendantOf(level1));
    }

    @Test
    public void sideButtonHiddenBelowItsUnlockLevel() {
        // The daily challenge opens at level 10, i.e. once level 9 is passed.
        LevelScreen screen = openMap(8, null);
        assertTrue(screen.dailyChallenge.lockIcon.isVisible());
        assertFalse(screen.dailyChallenge.normalIcon.isVisible());
        assertFalse(screen.dailyChallenge.newIcon.isVisible());

        screen = openMap(9, null);
        assertFalse(screen.dailyChallenge.lockIcon.isVisible());
        assertTrue(screen.dailyChallenge.normalIcon.isVisible());
        // Not opened yet, so it carries its "new" mark.
        assertTrue(screen.dailyChallenge.newIcon.isVisible());
    }

    @Test
    public void luckyPackClosedWithoutTakingFliesInAgain() {
        AdService adService = LorroLix.adService;
        // adService is static, so the test installs an AdManager and restores the previous service
        // in finally.
        LorroLix.adService = new AdManager();
        try {
            Stage stage = openMap(9, null).getStage();
            // The viewport is sized to 720 x 1280 so tapped stage points map onto the actors.
            stage.getViewport().update(720, 1280, true);
            Actor pack = stage.getRoot().findActor("luckyPack");
            HeadlessStage.run(stage, 1);
            HeadlessStage.tap(stage, pack);
            assertFalse(pack.isVisible());
            HeadlessStage.run(stage, 0.5f);
            // peek gives the actor added last, which is the dialog the tap opened.
            LuckyPackDialog dialog = (LuckyPackDialog) stage.getActors().peek();
            HeadlessStage.tap(stage, dialog.findActor("close"));
            HeadlessStage.run(stage, 2);

            assertTrue(pack.isVisible());
            assertEquals(20, pack.getX(), 0.01f);
            // A single remaining action means the fly-in has ended and reopening did not stack a
            // second bobbing loop.
            assertEquals("one bobbing loop", 1, pack.getActions().size);
        } finally {
            LorroLix.adService = adService;
        }
    }
}
