/*
 * Opens a tiny one-goal level per game mode through the helpers in PlayRulesTest and plays it to a
 * win. level builds the level data from cell strings, and shootAndWin fires the shot. awaitWin
 * then waits for the level end and checks the goal count, the header and the start of the
 * moves-left bonus. Each test adds the check its mode needs: a nut taken off, a baby fed or saved,
 * a boss animation, a turned wheel board. Gdx starts once for the class, and one test resets the
 * shared GuideManager singleton to bring its guide back.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.match.special.CollectElement;
import app.story.GuideManager;
import app.mode.babies.SaveBabiesBottom;
import app.mode.babies.SaveBabiesTop;
import app.mode.basic.DefaultTop;
import app.mode.rotateboss.BeatRotateBossTop;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import element.Element;
import element.LevelScreen2;
import game.scene.BabyFeedScene;
import game.scene.HolderLinker;
import game.stage.BossRole;
import game.stage.BossStage;
import gdxtest.HeadlessStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One level of each mode, opened through GameScreen as the game does: a shot of A balls hits the
 * mode's goal piece, the goal counts up in the level state and the top view, and the level is won
 * (the level end starts the bonus of the moves left).
 */
public class GameModesTest {

    @BeforeClass
    public static void startGdx() {
        // Starts the headless backend once for all tests of the class.
        HeadlessStage.create();
    }

    /**
     * A level of the given mode with a goal of one piece. Cells are "col,row" then the element
     * code, optionally "/" and the cell's "types" code; the queue and the colours are A only.
     */
    static LevelDataDefinition level(PassConditionType type, String... cells) {
        LevelDataDefinition data = new LevelDataDefinition();
        data.setLevel(200);
        data.setSizeX(11);
        data.setSizeY(10);
        data.setLayerNames(new ArrayList<>(Arrays.asList("elements", "types")));
        for (int i = 0; i < cells.length; i += 2) {
            String[] at = cells[i].split(",");
            String[] codes = cells[i + 1].split("/");
            Map<String, String> layers = new HashMap<>();
            layers.put("elements", codes[0]);
            if (codes.length > 1) {
                layers.put("types", codes[1]);
            }
            data.getDataMap().put(new GridPoint2(Integer.parseInt(at[0]), Integer.parseInt(at[1])), layers);
        }
        // Five A balls in the queue, matching the move limit of five set below.
        data.setSeqsList(new ArrayList<>(Arrays.asList("A", "A", "A", "A", "A")));
        // A is the only colour with a chance, so every random draw and every colour pick yields A.
        data.getElementChance().put("A", 20);
        PassCondition condition = new PassCondition();
        condition.setPassConditionType(type);
        condition.setMoveLimit(5);
        // The goal is one piece of the mode's own type, so a single collected piece meets it and
        // the header reads 1/1.
        condition.setTargetPair(new TargetPair(type.type, 1));
        data.setPassCondition(condition);
        data.setStarScores(new int[]{100, 200, 300});
        return data;
    }

    /**
     * Shoots at the cell (5,0), a little right of straight up, and acts until the level end has
     * judged the shot (a ball that falls into a jar is scored on the clock, and a long knock-back
     * turn of the wheel board comes before the end).
     */
    static void shootAndWin(LevelScreen2 view) throws InterruptedException {
        // The goal must start at zero, so a later count of one can only come from this shot.
        assertEquals(0, view.level.levelState.target.current);
        // x is three stage units right of straight above the shooter; y is 900.
        PlayRulesTest.shootAt(view, PlayRulesTest.aboveEmitter(view) + 3, 900);
        awaitWin(view);
    }

    static void awaitWin(LevelScreen2 view) throws InterruptedException {
        // Three seconds of simulated time first, then up to twelve half-second steps in real time,
        // at most six seconds, for parts that run on the clock; the loop stops as soon as the
        // level end has run.
        PlayRulesTest.act(view, 3f);
        for (int i = 0; i < 12 && !view.level.initialized; i++) {
            PlayRulesTest.actInRealTime(view, 0.5f);
        }
        assertEquals("the goal counts up", 1, view.level.levelState.target.current);
        assertEquals(1, view.level.levelState.targetPair.collected);
        assertTrue("the top view shows the goal done", view.headerBar.targetDone);
        assertEquals("1/1", view.headerBar.widgets.countLabel.getText().toString());
        // Goal met with moves left: the level end starts the bonus of the moves left.
        assertTrue(view.level.initialized);
        assertTrue(view.modeActor.rewardController.running);
    }

    @Test
    public void classicNutCutOffFromTheTopIsPicked() throws InterruptedException {
        // The nut hangs only from the A pair the shot pops.
        LevelScreen2 view = PlayRulesTest.play(level(PassConditionType.pickNuts, "5,0", "A", "6,0", "A", "6,1", "*/collect1"));
        // The classic mode puts a DefaultTop over the board.
        assertTrue(view.modeActor instanceof DefaultTop);
        Element nut = view.level.getElement(6, 1);

        shootAndWin(view);
        // No parent means the nut was taken off the board.
        assertNull(nut.getParent());
    }

    @Test
    public void feedNutFeedsABaby() throws InterruptedException {
        // A fresh guide manager shows a new player's swap guide over the board again.
        GuideManager.instance = null;
        LevelScreen2 view = PlayRulesTest.play(level(PassConditionType.feedBabies, "5,0", "A", "6,0", "A", "6,1", "*/collect1"));
        // The feed mode puts a HolderLinker on top and a BabyFeedScene at the bottom.
        assertTrue(view.modeActor instanceof HolderLinker);
        BabyFeedScene scene = (BabyFeedScene) view.modeBottom;
        // One baby waits for the one piece of the goal.
        assertEquals(1, scene.babyActors.size());

        // Past the guide (its skip button), a press just above the shooter goes through the stage
        // to the board, not to the figure over the bottom panel; dragging aims, letting go shoots.
        view.stage.getViewport().update(720, 1280, true);
        HeadlessStage.tap(view.stage, view.stage.getRoot().findActor("skip"));
        Vector2 press = view.stage.stageToScreenCoordinates(new Vector2(PlayRulesTest.aboveEmitter(view), view.topBar.origin.y + 90));
        Vector2 aim = view.stage.stageToScreenCoordinates(new Vector2(PlayRulesTest.aboveEmitter(view) + 3, 900));
        // The press lands 90 units above the top bar's origin, and the drag moves to the same aim
        // that shootAndWin uses.
        view.stage.touchDown((int) press.x, (int) press.y, 0, 0);
        view.stage.touchDragged((int) aim.x, (int) aim.y, 0);
        // A dragged aim counts once it is held for 20 ms.
        Thread.sleep(50);
        view.stage.touchUp((int) aim.x, (int) aim.y, 0, 0);
        awaitWin(view);
        // The baby list empties once the collected piece has fed it.
        assertEquals("the baby was fed", 0, scene.babyActors.size());
    }

    @Test
    public void saveBabyOfTheShotColourIsSaved() throws InterruptedException {
        // The baby hangs in the top row, so it can only be saved, not dropped.
        LevelScreen2 view = PlayRulesTest.play(level(PassConditionType.saveBabies, "5,0", "*/boss", "9,0", "B"));
        assertTrue(view.modeActor instanceof SaveBabiesTop);
        assertTrue(view.modeBottom instanceof SaveBabiesBottom);
        // The "*" code with types "boss" at (5,0) builds the CollectElement that is read back
        // here.
        CollectElement baby = (CollectElement) view.level.getElement(5, 0);
        // The level has colour A only, so the baby starts as an A baby.
        assertSame(ElementType.eleA, baby.babyType);

        shootAndWin(view);
        assertNull(baby.getParent());
    }

    @Test
    public void bossIsHitByAPoppedWeapon() throws InterruptedException {
        // The weapon matches as an A ball.
        LevelScreen2 view = PlayRulesTest.play(level(PassConditionType.defeatBoss, "5,0", "A", "6,0", "A2"));
        assertTrue(view.modeActor instanceof BossStage);
        // The boss mode's bottom view is the BossRole whose animation is read below.
        BossRole boss = (BossRole) view.modeBottom;

        shootAndWin(view);
        // The weapon flew to the boss and hit it: the hit plays, then the beaten boss dies.
        com.esotericsoftware.spine.AnimationState.TrackEntry hit = boss.bossActor.animationState.getCurrent(0);
        assertEquals("attack", hit.getAnimation().getName());
        assertEquals("die", hit.getNext().getAnimation().getName());
    }

    @Test
    public void wheelBossCutOffFromTheTopIsBeatenAndTheLandingTurnsTheBoard() throws InterruptedException {
        // The first ball is a B: it lands on the A pair without a match.
        LevelDataDefinition data = level(PassConditionType.beatRotateBoss, "5,0", "A", "6,0", "A", "6,1", "S");
        // Only the first queued ball becomes B; the other four stay A for the winning shot.
        data.getSeqsList().set(0, "B");
        LevelScreen2 view = PlayRulesTest.play(data);
        BeatRotateBossTop top = (BeatRotateBossTop) view.modeActor;
        Element boss = view.level.getElement(6, 1);
        // The wheel top takes the S piece at (6,1) as its target.
        assertSame(boss, top.target);
        Element first = view.topBar.loadedBall;
        PlayRulesTest.shootAt(view, PlayRulesTest.aboveEmitter(view) + 3, 900);
        // Three seconds of simulated time let the landing and the knock-back turn settle.
        PlayRulesTest.act(view, 3f);
        // It holds a cell of the board, and the landing knocked the board round the boss.
        assertSame(first, view.level.getElement(first.column, first.row));
        // A nonzero rotation of the board group shows that the turn happened, and rotating false
        // shows that it has finished.
        assertTrue(top.topBar.getRotation() != 0);
        assertFalse(top.rotating);

        // The second shot lands on the turned board and pops the pair the boss hangs from.
        shootAndWin(view);
        // The boss cell is empty after the win, so the boss was cut loose.
        assertNull(view.level.getElement(6, 1));
        assertFalse(top.rotating);
    }
}
