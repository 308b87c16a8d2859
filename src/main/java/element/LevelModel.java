/*
 * Holds the state of one level: grid size, the element map keyed by grid point, lists of special
 * elements, turn and animation flags, and layout constants derived from GameConfig. The
 * constructor copies the level data and turns the conveyor layer into a map from each conveyor
 * cell to the cell it feeds. It also starts a LevelState with zero moves and the pass condition's
 * move limit and target. Board elements are read and written through getElement and setElement.
 */
package element;

import cn.lorrolix.match3.core.entity.CellData;
import cn.lorrolix.match3.core.entity.HitResult;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelState;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.ProgressCounter;

import com.badlogic.gdx.math.GridPoint2;
import cn.lorrolix.frame.GameConfig;

import app.analytics.Analytics;
import game.ads.ConveyorGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LevelModel {
    public final ResumeListener game;
    public final LevelDataDefinition levelData;
    public final int level;                                // 当前关卡
    public boolean initialized;
    public boolean finished;
    public int sizeX, sizeY;                               // Level grid dimensions

    /**
     * Not created by the constructor, so it has to be assigned before getElement or setElement is
     * used.
     */
    public HashMap<GridPoint2, Element> elements;                               // All elements on board (GridPoint2 -> Element)
    public Element selected;
    public Element hovered;
    public Element swapTarget;
    public Element pendingElement;

    public int stepCount;

    /**
     * Computed once when the class loads from GameConfig fields; boardBottom lies 506.69998 + 65 =
     * 571.69998 below topBarBottom.
     */
    public final static float topInset = GameConfig.width/2 - 360f;
    public final static float bottomInset = GameConfig.width - topInset;
    /**
     * Top of a 1280 high play area centred vertically. With height 1400, boardTop is 1340,
     * topBarBottom 1290, boosterTop 1225 and boardBottom about 718.3.
     */
    public final static float boardTop = GameConfig.height - (GameConfig.height - 1280f)/2f;
    public final static float topBarBottom = boardTop - 50f;
    public final static float boosterTop = topBarBottom - 65f;
    public final static float boardBottom = topBarBottom - 506.69998f - 65f;
    /**
     * Uses the vertical margin, not the width: with height 1400 it is 60 + 300 = 360.
     */
    public final static float boardOffsetX = (GameConfig.height - 1280f)/2f + 300f;
    /** The top cover sits just above the board area. */
    public final static float topCoverY = boardTop;
    /** The board is scrolled so its lowest cell stays above this stage y... */
    public final static float LOWEST_CELL_MIN_Y = boardBottom;
    /** ...and its highest cell (lower-left corner) at or above this one, the top row's rest place. */
    public final static float HIGHEST_CELL_MIN_Y = topBarBottom - 65f;

    public final ArrayList lockedElements = new ArrayList();
    public List<Element> lockElements = new ArrayList<Element>();
    public List<Element> lockHeadElements = new ArrayList<Element>();
    public ArrayList coveringElements = new ArrayList();
    public final ArrayList magicElements = new ArrayList();
    public final ArrayList babyElements = new ArrayList();
    public final ArrayList nutElements = new ArrayList();

    public ConveyorGrid conveyorGrid;		//传送带
    public ArrayList moveTargets = new ArrayList();

    public PassCondition passCondition;

    public final ArrayList pendingEffects = new ArrayList();

    /**
     * Set by a frozen overlay's explosion; nothing here resets it.
     */
    public boolean frozenFlag = false;
    public int comboCount = 0;
    public int collectedCount = 0;

    public int movesUsed;
    public HitResult goalEntity;
    public HitResult limitEntity;
    public boolean boardLocked;
    public boolean shuffling;
    public boolean cascading;
    public boolean hintShown;
    public boolean paused;
    public boolean bossActive;
    public boolean loaded = false;
    public boolean roundOver;
    public boolean roundActive;
    public LevelState levelState;

    public LevelModel(final ResumeListener game, final LevelDataDefinition levelData) {
        new Analytics();

        this.game = game;
        this.levelData = levelData;

        level = levelData.getLevel();
        initialized = false;
        finished = false;
        sizeX = levelData.getSizeX();
        sizeY = levelData.getSizeY();
        lockElements = new ArrayList<Element>();

        comboCount = 0;
        stepCount = 0;

        {//deal with conveyorGrid
            HashMap cells = new HashMap();

            // Odd and even rows are shifted against each other, so the diagonal neighbours differ
            // by parity while right and left do not. Example: rightDown at column 3 goes to (3, 1)
            // from row 0, but to (4, 2) from row 1.
            for (int i = 0; i < sizeY; i++) {//row
                for (int j = 0; j < sizeX; j++) {//col
                    // The layer is read column first, and a null value means the cell has no
                    // conveyor.
                    String direction = (levelData.getLayerValue(j, i, "conveyors"));// as direction
                    if (direction != null) {
                        if (i % 2 == 0) {//parity-dependent
                            // Any other direction string leaves the cell out of the map.
                            if ("right".equals(direction)) {
                                // Targets are stored as computed, with no check against the grid
                                // bounds, so an edge cell can point at column -1 or sizeX.
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j+1, i), direction));
                            } else if ("rightDown".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j, i+1), direction));
                            } else if ("leftDown".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j-1, i+1), direction));
                            } else if ("left".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j-1, i), direction));
                            } else if ("leftUp".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j-1, i-1), direction));
                            } else if ("rightUp".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j, i-1), direction));
                            }
                        } else {
                            if ("right".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j+1, i), direction));
                            } else if ("rightDown".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j+1, i+1), direction));
                            } else if ("leftDown".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j, i+1), direction));
                            } else if ("left".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j-1, i), direction));
                            } else if ("leftUp".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j, i-1), direction));
                            } else if ("rightUp".equals(direction)) {
                                cells.put(new GridPoint2(j, i), new CellData(new GridPoint2(j+1, i-1), direction));
                            }
                        }
                    }
                }
            }
            conveyorGrid = new ConveyorGrid(1);
            conveyorGrid.cells = cells;
        }
        passCondition = levelData.getPassCondition();
        levelState = new LevelState();
        levelState.level = level;
        levelState.moveCount = 0;
        levelState.moveLimit = passCondition.getMoveLimit();
        levelState.targetPair = passCondition.getTargetPair();
        // The progress counter is built from the target pair's targetCount.
        levelState.target = new ProgressCounter(levelState.targetPair.targetCount);
    }

    /**
     * Builds a fresh key on each call; GridPoint2 compares by x and y, so it matches keys stored
     * by setElement. Returns null for an empty cell.
     */
    public final Element getElement(int x, int y) {
        return elements.get(new GridPoint2(x, y));
    }

    /**
     * Passing null clears the cell: the put is undone by removing the key, so the map never holds
     * a null value through this method.
     */
    public final void setElement(int x, int y, Element elem) {
        GridPoint2 key = new GridPoint2(x, y);
        elements.put(key, elem);
        if (elem == null) {
            elements.remove(key);
        }
    }
}
