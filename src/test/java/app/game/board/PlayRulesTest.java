/*
 * Plays headless match-three levels end to end and checks the board model, score, moves, stars,
 * ball swap, energy booster and aim line against the game's rules. level() builds a definition,
 * and open() passes it to a GameScreen through its context map. play() then clears the shared
 * settings prefs and steps the stage until the intro has loaded a ball. Tests fire synthetic touch
 * events straight at the mode actor and advance in fixed 1/60 s frames before reading the
 * LevelModel, the top bar, the header bar and the role view. Steps timed by the wall clock need
 * actInRealTime, which sleeps between frames.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import app.match3.board.BoardGraph;
import app.progress.GameSaveStore;
import cn.lorrolix.frame.VGame;
import cn.lorrolix.frame.VScreen;
import cn.lorrolix.match3.core.entity.GridPosition;
import cn.lorrolix.match3.core.entity.HitResult;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.screen.GameScreen;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import element.Element;
import element.LevelModel;
import element.LevelScreen2;
import gdxtest.HeadlessStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays shots on a small classic level opened through GameScreen, as the game does: the level
 * intro loads the first ball, a touch on the board aims and shoots, Box2D lands the ball and the
 * after-shot pipeline pops, drops and scores.
 */
public class PlayRulesTest {

    @BeforeClass
    public static void startGdx() {
        // Runs once for the class, so the headless setup exists before any GameScreen is built.
        HeadlessStage.create();
    }

    /**
     * A classic level of 11 x 10 cells holding the given balls ("col,row" → type code), a queue of
     * A balls, 5 moves, a goal far out of reach and star scores 100/200/300.
     */
    static LevelDataDefinition level(String... cells) {
        LevelDataDefinition data = new LevelDataDefinition();
        data.setLevel(200);
        data.setSizeX(11);
        data.setSizeY(10);
        data.setLayerNames(new ArrayList<>(Arrays.asList("elements")));
        // Cells come in pairs: an even index holds "col,row" and the following index holds the
        // type code. For example, level("5,0", "A") maps GridPoint2(5, 0) to {"elements": "A"}. An
        // odd count makes cells[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cells.length; i += 2) {
            String[] at = cells[i].split(",");
            Map<String, String> layers = new HashMap<>();
            layers.put("elements", cells[i + 1]);
            data.getDataMap().put(new GridPoint2(Integer.parseInt(at[0]), Integer.parseInt(at[1])), layers);
        }
        // One queued ball per allowed move, so the queue lasts as long as the move limit of 5.
        data.setSeqsList(new ArrayList<>(Arrays.asList("A", "A", "A", "A", "A")));
        PassCondition condition = new PassCondition();
        condition.setPassConditionType(PassConditionType.pickNuts);
        condition.setMoveLimit(5);
        condition.setTargetPair(new TargetPair("collect1", 99));
        data.setPassCondition(condition);
        // starsFollowTheLevelStarScores checks its star thresholds against these three values.
        data.setStarScores(new int[]{100, 200, 300});
        return data;
    }

    /** Opens the level in a GameScreen and plays its intro until the first ball is loaded. */
    static LevelScreen2 play(LevelDataDefinition data) {
        // Clears the settings left by earlier tests, because GameSaveStore is a shared singleton.
        GameSaveStore.getInstance().settingsPrefs.clear();
        LevelScreen2 view = open(data).getView();
        // Six seconds at 1/60 s per frame is about 360 stage steps.
        act(view, 6f);
        assertNotNull("the intro loads the first ball", view.topBar.loadedBall);
        return view;
    }

    /** Opens the level in a GameScreen as the game does. */
    static GameScreen open(LevelDataDefinition data) {
        VGame game = new VGame(null);
        GameScreen screen = new GameScreen(game);
        Map<String, Object> context = new HashMap<>();
        context.put(GameScreen.key_levelData, data);
        screen.setContextMap(context);
        game.setScreen(screen, true);
        return screen;
    }

    /**
     * The frame count is about seconds × 60. Because t is a float sum of 1/60f, rounding can add
     * one extra frame.
     */
    static void act(LevelScreen2 view, float seconds) {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            view.stage.act(1 / 60f);
        }
    }

    /** Acts at the pace of the clock, for the steps that time themselves with System.currentTimeMillis. */
    static void actInRealTime(LevelScreen2 view, float seconds) throws InterruptedException {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            view.stage.act(1 / 60f);
            // A 16 ms sleep per frame keeps wall-clock time close to simulated time: one second is
            // about 60 frames and 0.96 s of sleep plus work.
            Thread.sleep(16);
        }
    }

    /** Presses and releases on the board at the stage point: aims there and shoots. */
    static void shootAt(LevelScreen2 view, float stageX, float stageY) {
        // Down and then up at the same point, with no move in between, so the aim and the release
        // share one target.
        touch(view, InputEvent.Type.touchDown, stageX, stageY);
        touch(view, InputEvent.Type.touchUp, stageX, stageY);
    }

    static void touch(LevelScreen2 view, InputEvent.Type type, float stageX, float stageY) {
        Stage stage = view.stage;
        InputEvent event = new InputEvent();
        event.setStage(stage);
        event.setType(type);
        event.setStageX(stageX);
        event.setStageY(stageY);
        event.setPointer(0);
        event.setButton(0);
        // Actor.fire delivers the event to modeActor and its ancestors directly. Stage hit
        // detection is skipped, so the event is delivered whatever lies on top.
        view.modeActor.fire(event);
    }

    static float aboveEmitter(LevelScreen2 view) {
        // Used as the target x with a high stage y, this aims the shot straight up from the
        // emitter.
        return view.topBar.origin.x;
    }

    @Test
    public void shotAtPairOfItsColourPopsAllThreeAndScores() {
        // The A pair at columns 5 and 6 sits in the straight-up path. The B balls at both ends of
        // row 0 stay out of it and keep the top row hanging.
        LevelScreen2 view = play(level("5,0", "A", "6,0", "A", "0,0", "B", "1,0", "B", "9,0", "B", "10,0", "B"));
        LevelModel model = view.level;
        Element shot = view.topBar.loadedBall;
        assertSame(ElementType.eleA, shot.elementType);

        shootAt(view, aboveEmitter(view), 900);
        // Four seconds of frames are enough for the flight, the landing and the after-shot
        // pipeline.
        act(view, 4f);

        assertNull(model.getElement(5, 0));
        assertNull(model.getElement(6, 0));
        assertTrue(shot.removed);
        // A popped ball is flagged removed and also detached from the stage.
        assertNull(shot.getParent());
        // Three balls of 10 points each; the other balls keep hanging from the top row.
        assertEquals(30, model.levelState.score);
        assertEquals("30", view.headerBar.widgets.scoreLabel.getText().toString());
        assertNotNull(model.getElement(0, 0));
        assertNotNull(model.getElement(10, 0));
    }

    @Test
    public void ballsCutOffFromTheTopFallIntoTheJarsAndScore() throws InterruptedException {
        // The C ball hangs only from the A pair; popping the pair leaves it without support.
        LevelScreen2 view = play(level("5,0", "A", "6,0", "A", "6,1", "C"));
        LevelModel model = view.level;
        Element hanging = model.getElement(6, 1);

        shootAt(view, aboveEmitter(view), 900);
        // Frame-stepped time lets the pop finish and the freed ball fall. Scoring in the jar is
        // timed by the clock, so real time follows.
        act(view, 3f);
        // A ball is scored once it has lain in a jar for half a second.
        actInRealTime(view, 1f);

        assertNull(model.getElement(6, 1));
        assertTrue(hanging.removed);
        assertNull("a fallen ball leaves the stage once scored", hanging.getParent());
        assertNull(hanging.body);
        assertTrue("it landed in a jar", hanging.bonusType > 0);
        // Worked total: 30 from the three popped A balls plus the jar's value from
        // Element.JAR_SCORES, indexed by the jar the ball landed in.
        assertEquals(30 + Element.JAR_SCORES[hanging.bonusType], model.levelState.score);
    }

    @Test
    public void shotMatchingNothingStaysOnTheBoardAndSpendsAMove() {
        // The loaded ball is A and the board holds only B, so the shot can match nothing.
        LevelScreen2 view = play(level("4,0", "B", "5,0", "B", "6,0", "B"));
        LevelModel model = view.level;
        Element shot = view.topBar.loadedBall;
        assertEquals(5, view.topBar.getMoves());

        shootAt(view, aboveEmitter(view), 900);
        act(view, 4f);

        // A miss still costs a move: 5 becomes 4.
        assertEquals(4, view.topBar.getMoves());
        assertFalse(shot.removed);
        // The ball sticks under the B row, in row 1.
        assertEquals(1, shot.row);
        assertSame(shot, model.getElement(shot.column, 1));
        assertEquals(0, model.levelState.score);
        // The landing point stays in stage units, apart from the body's own position.
        assertEquals(shot.body.getPosition().x * 80, shot.offset.x, 40f);
        // The next ball is loaded and the board takes shots again.
        assertNotNull(view.topBar.loadedBall);
        assertTrue(model.finished);
    }

    @Test
    public void oddRowBallBesideColumnZeroAndBallsBelowTheStage() {
        LevelScreen2 view = play(level("0,0", "B", "1,0", "B", "1,1", "B"));
        BoardGraph graph = view.modeActor.boardViewController;
        boolean columnZero = false;
        // Ball (1, 1) sits in an odd row; its neighbour list must include the free cell (0, 1).
        for (GridPosition p : graph.getNeighborPositions(view.level.getElement(1, 1))) {
            columnZero |= p.column == 0 && p.row == 1;
        }
        assertTrue("the free cell at column 0 of the odd row", columnZero);
        // With every ball below the stage, the highest y is still a ball's.
        view.modeActor.topBar.moveBy(0, -5000);
        // Row 0 is the top row, so the expected highest y is the stage y of cell (0, 0), within
        // 0.01.
        assertEquals(view.modeActor.cellStagePos(0, 0).y, graph.getHighestY(), 0.01f);
    }

    @Test
    public void reloadingAtTheLastMoveKeepsNoRemovedBall() {
        LevelScreen2 view = play(level("5,0", "C"));
        // With one move left, reloadBalls has no further move to prepare a next ball for.
        view.topBar.setMoves(1);
        view.topBar.reloadBalls();
        assertNull("no next ball for the last move", view.topBar.nextBall);
        // The loaded ball is still attached to the stage after the reload.
        assertNotNull(view.topBar.loadedBall.getParent());
    }

    @Test
    public void leavingTheGameScreenReleasesItsDebugRenderer() {
        GameScreen screen = open(level("5,0", "B"));
        // The mock replaces the renderer after the screen is open, so the renderer verified below
        // is the one the screen holds when it is left.
        Box2DDebugRenderer renderer = screen.debugRenderer = mock(Box2DDebugRenderer.class);
        // Setting a plain VScreen moves the game off the GameScreen.
        screen.game.setScreen(new VScreen(screen.game), true);
        verify(renderer).dispose();
    }

    @Test
    public void starsFollowTheLevelStarScores() {
        LevelScreen2 view = play(level("5,0", "B"));
        TopView top = view.headerBar;

        // Worked trace: 90 < 100 gives no star, and 90 + 10 = 100 reaches star 1 exactly. Then 100
        // + 150 = 250 passes 200 but not 300, and 250 + 50 = 300 reaches star 3, matching the
        // progress value.
        top.addScore(90);
        assertFalse(top.star1Shown);
        top.addScore(10);
        assertTrue(top.star1Shown);
        assertFalse(top.star2Shown);
        top.addScore(150);
        assertTrue(top.star2Shown);
        assertFalse(top.star3Shown);
        top.addScore(50);
        assertTrue(top.star3Shown);
        assertEquals(300f, top.widgets.progress.value, 0);
    }

    @Test
    public void swapButtonSwapsTheLoadedAndTheNextBall() {
        LevelDataDefinition data = level("5,0", "C");
        // Alternating A and B makes the loaded and next balls differ in type, so a swap is
        // visible.
        data.setSeqsList(new ArrayList<>(Arrays.asList("A", "B", "A", "B", "A")));
        LevelScreen2 view = play(data);
        Element loaded = view.topBar.loadedBall;
        Element next = view.topBar.nextBall;

        LevelFlowTest.click(view.topBar.ui.swapGroup);
        // One second lets the swap animation run before the balls are compared.
        act(view, 1f);

        assertSame(next, view.topBar.loadedBall);
        assertSame(loaded, view.topBar.nextBall);
        assertTrue("the board takes shots again", view.level.finished);
    }

    @Test
    public void fullEnergyBarGivesTheRoleABombToFire() {
        LevelDataDefinition data = level("5,0", "A", "6,0", "A", "0,0", "B");
        // An energy target of 30 equals three popped balls of 10 points, so the single shot fills
        // the bar.
        data.setEnegryScore(30);
        LevelScreen2 view = play(data);
        RoleView role = view.modeBottom;

        shootAt(view, aboveEmitter(view), 900);
        act(view, 4f);
        assertNotNull("the three popped balls fill the bar", role.boosterActor);

        LevelFlowTest.click(role.femaleGroup);
        act(view, 3f);
        assertSame(ElementType.boosterBomb, view.topBar.loadedBall.elementType);
        // Firing the booster empties the energy back to 0.
        assertEquals(0, role.energy);
    }

    @Test
    public void aimLineMissingEverythingBouncesOffTheSideWall() {
        // Balls only in the left four columns; the aim goes up to the right.
        ArrayList<String> cells = new ArrayList<>();
        // Columns 0 to 3 are filled in all ten rows; columns 4 to 10 stay empty.
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 4; column++) {
                cells.add(column + "," + row);
                cells.add("B");
            }
        }
        LevelScreen2 view = play(level(cells.toArray(new String[0])));
        Vector2 origin = view.topBar.origin;

        // Only touchDown is sent, so the game aims without shooting. Aiming 300 right and 300 up
        // points at 45° into the empty right side.
        touch(view, InputEvent.Type.touchDown, origin.x + 300, origin.y + 300);

        // The aim line's hit is read from goalEntity; null would mean the line reached no ball.
        HitResult hit = view.level.goalEntity;
        assertNotNull("the line reflected at the right wall reaches the balls", hit);
        assertTrue(hit.element.column < 4);
    }
}
