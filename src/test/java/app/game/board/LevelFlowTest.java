/*
 * Plays the start and end of a level through its dialogs. open wipes both preference stores, seeds
 * the passed level, coins and lives, opens a two-piece test level and plays six seconds of its
 * intro. End-of-level tests force the level state (moves, goal, score, board lock), call
 * handleLevelEnd, find the resulting dialog among the stage root's children, press its buttons
 * with click, and check the saved stars, coins, lives and moves. Screen changes are verified on a
 * mocked VGame placed in GameHolder, and the score upload goes to a local test server that is
 * stopped in finally.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import app.dialog.BoosterBuyDialog;
import app.dialog.BuyHeartDialog;
import app.dialog.FailureDialog;
import app.dialog.PassConditionDialog;
import app.dialog.PauseDialog;
import app.dialog.SuccessDialog;
import app.dialog.SupplyDialog;
import app.progress.GameSaveStore;
import app.util.ConfigManager;
import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.frame.GameHolder;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelState;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.screen.GameScreen;
import cn.lorrolix.match3.screen.LevelScreen;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.gson.JsonObject;
import com.lorrolix.common.LorroLix;

import element.LevelScreen2;

import gdxtest.HeadlessStage;
import gdxtest.TestServer;
import server.LocalRestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and end of a level and the boosters, on a level opened through GameScreen as the game
 * does.
 */
public class LevelFlowTest {

    @BeforeClass
    public static void startGdx() {
        // Starts the headless backend once for the class.
        HeadlessStage.create();
    }

    /** Saves the player's passed level, coins and lives, then opens the level and plays its intro. */
    static LevelScreen2 open(int passLevel, int coins, int lives) {
        Preferences prefs = GameSaveStore.getInstance().settingsPrefs;
        // Both preference stores are cleared so that records, boosters and balances from an
        // earlier test never leak in.
        prefs.clear();
        GameSaveStore.getInstance().dataPrefs.clear();
        prefs.putInteger("passLevel", passLevel).putInteger("coins", coins).putInteger("lives", lives).flush();
        // Every test here uses the same level: a B at (5,0) and a C at (6,0).
        LevelDataDefinition data = PlayRulesTest.level("5,0", "B", "6,0", "C");
        LevelScreen2 view = PlayRulesTest.open(data).getView();
        // Six seconds of simulated time play the intro before the test acts.
        PlayRulesTest.act(view, 6f);
        return view;
    }

    static <T> T find(Group root, Class<T> type) {
        // Looks only at direct children of root and returns the first instance, or null when there
        // is none.
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }
        return null;
    }

    /** Presses and releases on the middle of the actor. */
    static void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setStage(actor.getStage());
            event.setType(type);
            event.setStageX(p.x);
            event.setStageY(p.y);
            // Each event is fired straight at the actor, so no hit test on the stage picks the
            // target; the actor and its ancestors see a touchDown and then a touchUp.
            actor.fire(event);
        }
    }

    @Test
    public void startingALevelSpendsALifeOrOffersLives() {
        Stage stage = HeadlessStage.create();
        GameSaveStore store = GameSaveStore.getInstance();
        store.settingsPrefs.clear();
        store.settingsPrefs.putInteger("lives", 0).putBoolean("initLives", true).flush();
        VGame game = mock(VGame.class);
        // The mocked VGame records goScreen calls instead of switching screens.
        GameHolder.get().game = game;
        LevelDataDefinition data = PlayRulesTest.level("5,0", "B");
        PassConditionDialog dialog = new PassConditionDialog(data).build(stage);
        HeadlessStage.run(stage, 0.5f);

        click(dialog.findActor("start"));
        assertNotNull("no life left: the life shop opens", find(stage.getRoot(), BuyHeartDialog.class));
        // With no life left, start only opens the shop, and the game is never asked to change
        // screen.
        verifyNoInteractions(game);

        store.settingsPrefs.putInteger("lives", 8).flush();
        click(dialog.findActor("start"));
        HeadlessStage.run(stage, 0.5f);
        // Eight lives drop to seven when the level starts.
        assertEquals(7, store.getLives());
        assertTrue("the refill timer starts", store.settingsPrefs.getLong("lastLostLifeTime") > 0);
        // GameScreen must receive this same LevelDataDefinition object, checked by identity.
        verify(game).goScreen(eq(GameScreen.class), argThat(map -> map.get(GameScreen.key_levelData) == data));
        assertNull(dialog.getParent());
    }

    @Test
    public void wonLevelSavesStarsAndScoreUploadsThemAndUnlocksTheNext() throws Exception {
        LevelScreen2 view = open(0, 0, 3);
        LocalRestServer server = TestServer.start("stubs/server/data.json");
        TestServer.signIn(1);
        try {
            LevelState state = view.level.levelState;
            // Forces a finished state: no moves left, goal met, score 250.
            state.moves = 0;
            state.target.current = state.target.total;
            state.score = 250;
            // The bonus of the moves left has run.
            view.level.boardLocked = true;

            // handleLevelEnd returns true for this end; the record, coin and supply tests below
            // expect the same.
            assertTrue(view.modeActor.handleLevelEnd());

            GameSaveStore store = GameSaveStore.getInstance();
            // Level 200 of the test level, star scores 100/200/300: 250 is worth 2 stars.
            assertEquals("250|2", store.dataPrefs.getString("200"));
            assertEquals(200, store.loadUser().getPassLevel().intValue());
            assertEquals(250, store.loadUser().getScore().intValue());
            // The signed-in player's new level and score reach the server.
            JsonObject row = TestServer.awaitRow(server, "SocializeUser", 1, r -> r.get("passLevel").getAsInt() == 200);
            assertEquals(250, row.get("score").getAsInt());
            // The life spent to start the level comes back.
            assertEquals(4, store.getLives());
            PlayRulesTest.act(view, 1f);
            SuccessDialog dialog = find(view.stage.getRoot(), SuccessDialog.class);
            assertNotNull(dialog);
            // A first clear pays 100 coins and the 2 new stars; they fly into the bag.
            PlayRulesTest.act(view, 5f);
            assertEquals(100, store.getCoins());
            assertEquals(2, store.getStars());
        } finally {
            // Signing out and stopping the server in finally keeps both from reaching other tests,
            // even when an assert fails.
            TestServer.signIn(0);
            server.stop();
        }
    }

    @Test
    public void worseReplayKeepsTheLevelRecord() {
        LevelScreen2 view = open(200, 0, 3);
        GameSaveStore store = GameSaveStore.getInstance();
        // The stored record is score|stars, here 250 with 2 stars.
        store.dataPrefs.putString("200", "250|2").flush();
        LevelState state = view.level.levelState;
        state.moves = 0;
        state.target.current = state.target.total;
        state.score = 120;
        view.level.boardLocked = true;

        assertTrue(view.modeActor.handleLevelEnd());
        // 120 is below the stored 250, so the record string is left as it was.
        assertEquals("250|2", store.dataPrefs.getString("200"));
    }

    @Test
    public void outOfMovesOffersSupplyAndFiveMovesCost300Coins() {
        LevelScreen2 view = open(0, 1000, 3);
        // The top bar's count and the level state are both zeroed, so the view and the model agree
        // that no moves are left.
        view.topBar.setMoves(0);
        view.level.levelState.moves = 0;

        assertTrue(view.modeActor.handleLevelEnd());
        SupplyDialog supply = find(view.stage.getRoot(), SupplyDialog.class);
        assertNotNull(supply);
        PlayRulesTest.act(view, 1f);

        click(supply.views.add5Btn);
        PlayRulesTest.act(view, 4f);

        // Five extra moves cost 300 coins: 1000 - 300 = 700.
        assertEquals(700, GameSaveStore.getInstance().getCoins());
        assertNull(supply.getParent());
        assertEquals(5, view.topBar.getMoves());
        assertEquals(5, view.level.levelState.moves);
        assertTrue("the board takes shots again", view.level.finished);
    }

    @Test
    public void closingTheSupplyFailsTheLevel() {
        LevelScreen2 view = open(0, 0, 3);
        view.topBar.setMoves(0);
        view.level.levelState.moves = 0;
        view.modeActor.handleLevelEnd();
        SupplyDialog supply = find(view.stage.getRoot(), SupplyDialog.class);
        PlayRulesTest.act(view, 1f);

        click(supply.findActor("close"));
        PlayRulesTest.act(view, 2f);

        assertNull(supply.getParent());
        assertNotNull(find(view.stage.getRoot(), FailureDialog.class));
        // Closing spends nothing, so the coins stay at 0.
        assertEquals(0, GameSaveStore.getInstance().getCoins());
    }

    @Test
    public void emptyBoosterOpensBuyDialogAndBuyingSpendsCoinsAndAddsIt() {
        // With 20 levels passed, the colour booster is unlocked, and after the wipe in open it
        // holds none.
        LevelScreen2 view = open(20, 1000, 3);
        BoosterPanel.BoosterItem item = view.boosterBar.itemsByType.get(BoosterType.boosterColor);
        assertTrue(item.unlocked);
        assertEquals(0, item.count);

        // Clicking an empty slot opens the buy dialog instead of arming a booster.
        click(item);
        BoosterBuyDialog dialog = find(view.stage.getRoot(), BoosterBuyDialog.class);
        assertNotNull(dialog);
        PlayRulesTest.act(view, 1f);
        click(dialog.dialogView.buyButton);
        PlayRulesTest.act(view, 1f);

        assertEquals(1000 - BoosterType.boosterColor.price, GameSaveStore.getInstance().getCoins());
        // The bought booster is stored under the booster's own code in the settings preferences.
        assertEquals(1, GameSaveStore.getInstance().settingsPrefs.getInteger(BoosterType.boosterColor.code));
        assertNull(dialog.getParent());
        assertEquals("the slot shows the bought booster", 1, item.count);
    }

    @Test
    public void boosterBallIsSpentWhenShot() {
        LevelScreen2 view = open(20, 0, 3);
        GameSaveStore.getInstance().settingsPrefs.putInteger(BoosterType.boosterColor.code, 2).flush();
        BoosterPanel.BoosterItem item = view.boosterBar.itemsByType.get(BoosterType.boosterColor);
        // The two boosters are saved after the panel was built, so refreshView is needed for the
        // slot to read the new count.
        item.refreshView();
        int moves = view.topBar.getMoves();

        click(item);
        assertSame(ElementType.boosterColor, view.topBar.loadedBall.elementType);
        assertEquals("a booster ball is a free shot", moves + 1, view.topBar.getMoves());
        PlayRulesTest.shootAt(view, PlayRulesTest.aboveEmitter(view), 900);
        PlayRulesTest.act(view, 4f);

        // After the shot the count is back where it started, so the booster shot cost no move.
        assertEquals(moves, view.topBar.getMoves());
        // One of the two stored boosters is spent, the slot shows one, and no booster stays
        // selected.
        assertEquals(1, GameSaveStore.getInstance().settingsPrefs.getInteger(BoosterType.boosterColor.code));
        assertEquals(1, item.count);
        assertNull(view.boosterBar.selectedBooster);
    }

    @Test
    public void pauseStopsTheBoardUntilResumed() {
        LevelScreen2 view = open(0, 0, 3);
        // The setting button on the booster bar opens the pause dialog.
        click(view.boosterBar.findActor("setting"));
        PauseDialog pause = find(view.stage.getRoot(), PauseDialog.class);
        assertNotNull(pause);
        // hintShown is the flag this test reads as the board being stopped.
        assertTrue("the board's worlds stop", view.level.hintShown);
        PlayRulesTest.act(view, 0.5f);

        click(pause.findActor("resume"));
        PlayRulesTest.act(view, 0.5f);

        assertNull(pause.getParent());
        assertFalse(view.level.hintShown);
    }

    @Test
    public void failureRetryShowsTheGoalAgainAndClosingGoesToTheMap() {
        LevelScreen2 view = open(0, 0, 3);
        // Sets the resource loader key from the config, as LevelBoardTest does, before the failure
        // dialog is built.
        LorroLix.resourceLoader.encodeKey = ConfigManager.getInstance().values.get("game_name");
        VGame game = mock(VGame.class);
        GameHolder.get().game = game;
        FailureDialog failure = new FailureDialog(view).build(view.stage);
        PlayRulesTest.act(view, 1f);

        // Retry removes the failure dialog and shows the goal dialog of the same level, 200.
        click(failure.ui.retryButton);
        PlayRulesTest.act(view, 1f);
        assertNull(failure.getParent());
        PassConditionDialog goal = find(view.stage.getRoot(), PassConditionDialog.class);
        assertEquals(200, goal.levelData.getLevel());
        click(goal.findActor("close"));
        PlayRulesTest.act(view, 1f);
        // Closing the goal dialog goes to LevelScreen positioned at level 200.
        verify(game).goScreen(eq(LevelScreen.class), argThat(map -> map.get(LevelScreen.key_positionLevel).equals(200)));

        failure = new FailureDialog(view).build(view.stage);
        PlayRulesTest.act(view, 1f);
        click(failure.findActor("close"));
        PlayRulesTest.act(view, 1f);
        // times(2) counts both calls, the close after retry and this direct close, each with level
        // 200.
        verify(game, times(2)).goScreen(eq(LevelScreen.class), argThat(map -> map.get(LevelScreen.key_positionLevel).equals(200)));
    }
}
