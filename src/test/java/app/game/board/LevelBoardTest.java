/*
 * Loads numbered level files through GameScreen and checks the built board against each file, cell
 * by cell. CLASSES maps each elements code to the piece class it must build, and open pulls the
 * LevelBoardGroup off the game screen's stage. assertBoardAsFile checks the class, the code, the
 * parent, the grid place, the drawn position, the overlay layers and the fields of some piece
 * types, then that there are no extra pieces. Level one also has its jar bodies checked in the jar
 * world.
 */
package app.game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.match.special.BarrierElement;
import app.match.special.BombElement;
import app.match.special.BossElement;
import app.match.special.BubbleElement;
import app.match.special.ThornElement;
import app.match.special.CollectElement;
import app.match.special.CountdownElement;
import app.match.special.HorizontalBombElement;
import app.match.special.IncrBombElement;
import app.match.special.LineBombElement;
import app.match.special.NumbersElement;
import app.match.special.PlainElement;
import app.match.special.RandomTypeElement;
import app.match.special.SpreadElement;
import app.match.special.StandardElement;
import app.match.special.StoneElement;
import app.match.special.TimedBombElement;
import app.match.special.WeaponElement;
import app.util.ConfigManager;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;
import cn.lorrolix.match3.screen.GameScreen;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.LorroLix;

import element.Element;

import gdxtest.HeadlessStage;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opens level files through GameScreen, as the game does, and compares the board built from each
 * with the file: every cell's piece, its overlays and its place, and the jars of the jar world.
 */
public class LevelBoardTest {

    /** The piece class each elements-layer code builds. */
    static final Map<String, Class<?>> CLASSES = new HashMap<>();

    static {
        // Each colour code builds a standard ball, and the same code with "2" appended builds a
        // weapon, so "A" and "A2" differ only by class.
        for (String code : new String[] {"A", "B", "C", "D", "E"}) {
            CLASSES.put(code, StandardElement.class);
            CLASSES.put(code + "2", WeaponElement.class);
        }
        CLASSES.put("*", CollectElement.class);
        CLASSES.put("G", BombElement.class);
        CLASSES.put("H", HorizontalBombElement.class);
        CLASSES.put("I", LineBombElement.class);
        // J, L and Q all build a PlainElement; the random code "@" is not listed, because
        // assertBoardAsFile checks it separately.
        CLASSES.put("J", PlainElement.class);
        CLASSES.put("K", RandomTypeElement.class);
        CLASSES.put("L", PlainElement.class);
        CLASSES.put("M", BarrierElement.class);
        CLASSES.put("N", StoneElement.class);
        CLASSES.put("O", ThornElement.class);
        CLASSES.put("P", TimedBombElement.class);
        CLASSES.put("Q", PlainElement.class);
        CLASSES.put("R", CountdownElement.class);
        CLASSES.put("S", BossElement.class);
        CLASSES.put("T", IncrBombElement.class);
        CLASSES.put("U", NumbersElement.class);
        CLASSES.put("V", BubbleElement.class);
        CLASSES.put("W", SpreadElement.class);
    }

    @BeforeClass
    public static void startGdx() {
        HeadlessStage.create();
        // Sets the resource loader's key from the config's game_name value before any level file
        // is read.
        LorroLix.resourceLoader.encodeKey = ConfigManager.getInstance().values.get("game_name");
    }

    static LevelBoardGroup open(int level) {
        LevelDataDefinition data = LevelDataReaderAgent.getLevelData(level);
        GameScreen screen = PlayRulesTest.open(data);
        // Only the stage's top-level actors are searched, and the first LevelBoardGroup found is
        // returned.
        for (Actor actor : screen.stage.getActors()) {
            if (actor instanceof LevelBoardGroup) {
                return (LevelBoardGroup) actor;
            }
        }
        throw new AssertionError("no board on the game screen of level " + level);
    }

    /** Each cell of the file holds the piece, overlays and place it names, and nothing else. */
    static void assertBoardAsFile(LevelBoardGroup board) {
        LevelDataDefinition data = board.levelModel.levelData;
        int pieces = 0;
        for (Map.Entry<GridPoint2, Map<String, String>> cell : data.getDataMap().entrySet()) {
            int x = cell.getKey().x, y = cell.getKey().y;
            Map<String, String> layers = cell.getValue();
            String code = layers.get("elements");
            Element e = board.levelModel.getElement(x, y);
            String at = "level " + data.getLevel() + " cell " + x + "," + y;
            // A cell in the file without an elements code must stay empty, and it adds nothing to
            // the piece count.
            if (code == null) {
                assertNull(at, e);
                continue;
            }
            pieces++;
            assertNotNull(at, e);
            if ("@".equals(code)) {
                // A random cell draws one of the level's colours.
                assertTrue(at, data.getElementChance().containsKey(e.elementType.code));
                assertSame(at, StandardElement.class, e.getClass());
            } else {
                assertEquals(at, code, e.elementType.code);
                // A code missing from CLASSES gives null here, so assertSame fails for any piece
                // code not listed in the map.
                assertSame(at, CLASSES.get(code), e.getClass());
            }
            // Every piece must hang directly under the board's topBar group.
            assertSame(at, board.topBar, e.getParent());
            assertEquals(at, x, e.column);
            assertEquals(at, y, e.row);
            Vector2 place = board.cellLocalPos(x, y);
            // The drawn position must match cellLocalPos within 0.01 on both axes.
            assertEquals(at, place.x, e.getX(), 0.01f);
            assertEquals(at, place.y, e.getY(), 0.01f);
            // Each overlay is present exactly when its layer holds its letter: frozens "a" gives
            // ice, coverings "b" a covering and flyings "c" a flying overlay; the locks layer
            // carries two kinds, "e" for dirt and "d" for stone.
            assertEquals(at + " ice", "a".equals(layers.get("frozens")), e.iceOverlay != null);
            assertEquals(at + " covering", "b".equals(layers.get("coverings")), e.covering != null);
            assertEquals(at + " flying", "c".equals(layers.get("flyings")), e.flyingOverlay != null);
            assertEquals(at + " lock", "e".equals(layers.get("locks")), e.dirtOverlay != null);
            assertEquals(at + " stone", "d".equals(layers.get("locks")), e.stoneOverlay != null);
            if (e instanceof CollectElement) {
                assertEquals(at, layers.get("types"), ((CollectElement) e).layerTypes);
            }
            if (e instanceof NumbersElement) {
                // parseInt throws if a numbers piece has no numbers value in the file, and that
                // fails the test.
                assertEquals(at, Integer.parseInt(layers.get("numbers")), ((NumbersElement) e).numbersCount);
            }
        }
        // Matching counts rule out pieces placed on cells the file does not list.
        assertEquals(pieces, board.topBar.elementMap.size());
    }

    @Test
    public void levelOneBuildsItsCellsAndTheFiveJars() {
        LevelBoardGroup board = open(1);
        assertBoardAsFile(board);
        // Level one holds 63 pieces.
        assertEquals(63, board.topBar.elementMap.size());

        // The jar world holds the five jars from body/bodies, numbered 1 to 5 from the left.
        Array<Body> bodies = new Array<>();
        board.jarWorld.getBodies(bodies);
        // Six slots let jar numbers 1 to 5 index directly; slot 0 stays unused, and a number above
        // 5 would throw.
        Body[] jars = new Body[6];
        for (Body body : bodies) {
            // Only bodies whose user data is an Integer count as jars; other bodies in the world
            // are skipped.
            if (body.getUserData() instanceof Integer) {
                jars[(Integer) body.getUserData()] = body;
            }
        }
        for (int i = 1; i <= 5; i++) {
            assertNotNull("jar " + i, jars[i]);
            assertSame(BodyDef.BodyType.StaticBody, jars[i].getType());
            assertEquals("jar " + i + " has its outline", 1, jars[i].getFixtureList().size);
            // Each jar's single outline fixture has a restitution of 0.8, within 0.001.
            assertEquals(0.8f, jars[i].getFixtureList().get(0).getRestitution(), 0.001f);
            if (i > 1) {
                // The x positions strictly increase with the jar number, so jar 1 is leftmost.
                assertTrue(jars[i].getPosition().x > jars[i - 1].getPosition().x);
            }
        }
    }

    @Test
    public void levelsWithSpecialPiecesAndLayersBuildAsTheirFilesSay() {
        // Ice, coverings, flyings, locks and stones, a conveyor wheel, numbers, bombs, the other
        // special pieces, random cells, and the feed, save, wheel and boss modes.
        for (int level : new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 20}) {
            assertBoardAsFile(open(level));
        }
    }
}
