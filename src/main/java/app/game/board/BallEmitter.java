/*
 * Runs the shooter at the bottom of the board. It holds the loaded ball, a preview of the next
 * ball, a move counter and a dotted aim trail. Ball types come from a queue built from the level's
 * sequence strings; a "@" entry or an empty queue makes pickRandomElement choose a type from
 * colours still reachable on the board. While aiming, aimAt works out the angle, the line hits and
 * the snap cells, and stores aim samples in shotHistory; shoot then picks a recent steady sample
 * and launches loadedBall. The move count lives only in numLabel's text, and board.finished gates
 * shooting: loadCurrentBall sets it and shoot clears it.
 */
package app.game.board;

import app.assets.AssetPath;
import config.define.Point2D;
import app.match.special.StandardElement;
import app.match.special.WeaponElement;
import app.match3.board.LineHitFinder;
import action.ActionFactory;
import app.progress.CollisionPoints;
import a1.PriceFormatter;
import app.util.ActorUtils;
import app.util.SoundPlayer;
import app.util.UiLoader;
import cn.lorrolix.entities.BoosterType;
import cn.lorrolix.match3.core.entity.Collision;
import cn.lorrolix.match3.core.entity.GridCell;
import cn.lorrolix.match3.core.entity.GridPosition;
import cn.lorrolix.match3.core.entity.HitResult;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.enums.ElementType;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import element.Element;
import element.LevelModel;
import element.LevelScreen2;
import game.ads.ActorHolder;
import game.board.ElementFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A scene2d group whose children come from the "emitterView" layout. It reads and writes board,
 * levelState and the board group's controllers directly instead of keeping its own copies.
 */
public final class BallEmitter extends Group {
    public final LevelScreen2 gameContext;
    public final LevelModel board;
    public final LevelDataDefinition levelData;
    /**
     * Raw list of maps, each with one "elements" key whose value is a type code or "@". Index 0 is
     * taken next; swapElement and reloadBalls push balls back onto the front.
     */
    public final ArrayList elementQueue;
    public final ActorHolder ui;
    /**
     * Stage point where a shot starts and from which aim is measured. It is not assigned in this
     * class, so it must be set before aimAt, shoot or AimTrail.act run.
     */
    public Vector2 origin;
    public Element loadedBall;
    public Element nextBall;
    /**
     * May be null; hideAimTrail and aimAt skip all trail work when it is.
     */
    public AimTrail aimTrail;
    /**
     * Radians measured from straight up, positive to the right, clamped to the range -π/2..π/2.
     * shoot resets it to 0 after each launch.
     */
    public double aimAngle;
    /**
     * Slope of the aim line in stage coordinates (y = slope·x + intercept). Double.MAX_VALUE
     * stands for a vertical line and 0 for a horizontal one; with either value aimAt skips the hit
     * search.
     */
    public double aimSlope;
    public Vector2 touchPoint;
    /**
     * Runs of aim samples, one entry per stretch of time in which the long hit snapped to the same
     * grid cell. aimAt fills it and shoot reads it, then clears it.
     */
    public final CollisionPoints shotHistory;
    
    public BallEmitter(LevelScreen2 gameContext) {
        ui = new ActorHolder();
        // Starts as "vertical", which matches an aimAngle of 0.
        aimSlope = Double.MAX_VALUE;
        touchPoint = new Vector2();
        shotHistory = new CollisionPoints();
        this.gameContext = gameContext;
        board = gameContext.level;
        levelData = board.levelData;
        // Each sequence string becomes one queue entry in level order. A null or empty list leaves
        // the queue empty, so every ball is then picked at random.
        List<String> seqsList = levelData.getSeqsList();
        elementQueue = new ArrayList<HashMap<String, String>>();
        if (seqsList != null && seqsList.size() > 0) {
            for (String seqDef : seqsList) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("elements", seqDef);
                elementQueue.add(data);
            }
        }
        // Builds the child actors by name; the findActor lookups below depend on those names being
        // in the layout.
        UiLoader.load(this, "emitterView");
        final ActorHolder ui = this.ui;
        ui.numLabel = (Label)this.findActor("numLabel");
        ui.currElementGroup = (Group)this.findActor("currElementGroup");
        ui.nextElementGroup = (Group)this.findActor("nextElementGroup");
        ui.numGroup = (Group)this.findActor("numGroup");
        ui.swapGroup = (Group)this.findActor("swapGroup");
        final Image emitterMouse = (Image)this.findActor("emitterMouse");
        ui.swapButton = (ImageButton)this.findActor("swap");
        ui.actor = emitterMouse;
        // Several ActorHolder slots are aliases for the same actors, so rotating currElementGroup
        // also rotates what ui.cannon and ui.group point to.
        ui.cannon = ui.group = ui.currElementGroup;
        ui.ballLayer = ui.nextElementGroup;
        ui.rotateTarget = ui.icon = ui.swapButton;
        // Writes the move limit into numLabel. This has to happen before any getMoves call,
        // because getMoves parses that label's text.
        this.setMoves(levelData.getPassCondition().getMoveLimit());
        gameContext.modeActor.addListener(new BoardTouchListener(this));
        ui.swapGroup.addListener(new BubbleSwapClickListener(this));
        // The group itself ignores hits while its children, such as the swap group, still receive
        // them.
        this.setTouchable(Touchable.childrenOnly);
    }
    
    /**
     * Floors at zero, so with 0 moves the count stays 0. The clamped value is then copied into
     * levelState.moves.
     */
    public final void decrementMoves() {
        int m = this.getMoves() - 1;
        if (m < 0) {
            m = 0;
        }
        this.setMoves(m);
        this.board.levelState.moves = this.getMoves();
    }
    
    /**
     * Parses the label text, so anything that sets non-numeric text makes Integer.parseInt throw.
     * Negative values read back as 0.
     */
    public final int getMoves() {
        final String moves = this.ui.numLabel.getText().toString();
        int m = Integer.parseInt(moves);
        if (m < 0) {
            m = 0;
        }
        return m;
    }
    
    /**
     * Data for the preview ball. It needs more than one move, since the loaded ball already
     * accounts for one; with exactly 1 move it returns null and no preview is made. Otherwise it
     * removes and returns the head of the queue, or makes a random entry when the queue is empty.
     */
    public final Map<String, String> takeNextElementData() {
        Map<String, String> elementData = null;
        if (this.getMoves() > 1) {
            if (this.elementQueue.size() > 0) {
                elementData = (Map<String, String>) this.elementQueue.remove(0);
                final String seqDef = elementData.get("elements");
                // A "@" is resolved only when the entry is taken, so the random pick reflects the
                // board at that moment.
                if (seqDef != null && seqDef.equals("@")) {
                    elementData.put("elements", this.pickRandomElement());
                }
            }
            else {
                HashMap<String, String> randomData = new HashMap<String, String>();
                randomData.put("elements", this.pickRandomElement());
                elementData = randomData;
            }
        }
        return elementData;
    }
    
    /**
     * Picks a ball type from the board. It floods the empty cells reachable from just below the
     * lowest row, collects same-type clusters next to that open area, and draws a type weighted by
     * cluster size. If no unlocked cluster is found, it draws uniformly from unlocked types among
     * the visible standard or weapon elements. It returns "@" when nothing is left.
     */
    public final String pickRandomElement() {
        ElementType pickedType = null;
        final LevelBoardGroup boardGroup = this.gameContext.modeActor;
        final HashMap<String, GridCell> gridLookup = new HashMap<String, GridCell>();
        int maxRow = boardGroup.boardViewController.getMaxRow();
        // Only about ten rows above the lowest one are scanned, plus one row below it. For
        // example, maxRow 12 scans rows 3 to 13, and maxRow 5 scans rows 0 to 6.
        int startRow = maxRow - 9;
        if (startRow < 0) {
            startRow = 0;
        }
        final int maxR = maxRow + 1;
        final LevelModel levelModel = boardGroup.levelModel;
        for (int r = startRow; r <= maxR; ++r) {
            for (int c = 0; c < 11; ++c) {
                // odd rows have no cell in the last column
                if (r % 2 == 1 && c == 10) {
                    continue;
                }
                // Only empty cells get a GridCell. Cells are keyed "column,row" in gridLookup,
                // which each cell receives and which the later neighbor lookups use.
                if (levelModel.getElement(c, r) == null) {
                    GridCell gridCell = new GridCell(c, r, gridLookup);
                    gridLookup.put(c + "," + r, gridCell);
                }
            }
        }
        // Seeds the fill with the empty cells of row maxR, the row just below the lowest occupied
        // row, and marks them visited so they are queued once.
        ArrayList<GridCell> searchArr = new ArrayList<GridCell>();
        for (int j = 0; j < 11; ++j) {
            GridCell gridCell = gridLookup.get(j + "," + maxR);
            if (gridCell != null) {
                gridCell.visited = true;
                searchArr.add(gridCell);
            }
        }
        // flood fill over the empty cells reachable from the row below the lowest one
        while (searchArr.size() > 0) {
            GridCell currGrid = searchArr.remove(0);
            int col = currGrid.column;
            int r2 = currGrid.row;
            // Hex offset layout. Even rows reach col-1 and col in the rows above and below, while
            // odd rows reach col and col+1. For example, (4,2) links up to (3,1) and (4,1), and
            // (4,3) links up to (4,2) and (5,2).
            if (r2 % 2 == 0) {
                GridCell neibor1 = currGrid.neighbor(col - 1, r2 - 1);
                GridCell neibor2 = currGrid.neighbor(col, r2 - 1);
                GridCell neibor3 = currGrid.neighbor(col - 1, r2);
                GridCell neibor4 = currGrid.neighbor(col + 1, r2);
                GridCell neibor5 = currGrid.neighbor(col - 1, r2 + 1);
                GridCell neibor6 = currGrid.neighbor(col, r2 + 1);
                // A cell is marked visited when it is queued, so each empty cell enters searchArr
                // at most once and the loop ends once the connected area is used up.
                if (neibor1 != null && !searchArr.contains(neibor1) && !neibor1.visited) {
                    neibor1.visited = true;
                    searchArr.add(neibor1);
                }
                if (neibor2 != null && !searchArr.contains(neibor2) && !neibor2.visited) {
                    neibor2.visited = true;
                    searchArr.add(neibor2);
                }
                if (neibor3 != null && !searchArr.contains(neibor3) && !neibor3.visited) {
                    neibor3.visited = true;
                    searchArr.add(neibor3);
                }
                if (neibor4 != null && !searchArr.contains(neibor4) && !neibor4.visited) {
                    neibor4.visited = true;
                    searchArr.add(neibor4);
                }
                if (neibor5 != null && !searchArr.contains(neibor5) && !neibor5.visited) {
                    neibor5.visited = true;
                    searchArr.add(neibor5);
                }
                // Same test as the other five neighbours, written inverted with continue.
                if (neibor6 == null || searchArr.contains(neibor6) || neibor6.visited) {
                    continue;
                }
                neibor6.visited = true;
                searchArr.add(neibor6);
            }
            else {
                GridCell neibor1 = currGrid.neighbor(col, r2 - 1);
                GridCell neibor2 = currGrid.neighbor(col + 1, r2 - 1);
                GridCell neibor3 = currGrid.neighbor(col - 1, r2);
                GridCell neibor4 = currGrid.neighbor(col + 1, r2);
                GridCell neibor5 = currGrid.neighbor(col, r2 + 1);
                GridCell neibor6 = currGrid.neighbor(col + 1, r2 + 1);
                if (neibor1 != null && !searchArr.contains(neibor1) && !neibor1.visited) {
                    neibor1.visited = true;
                    searchArr.add(neibor1);
                }
                if (neibor2 != null && !searchArr.contains(neibor2) && !neibor2.visited) {
                    neibor2.visited = true;
                    searchArr.add(neibor2);
                }
                if (neibor3 != null && !searchArr.contains(neibor3) && !neibor3.visited) {
                    neibor3.visited = true;
                    searchArr.add(neibor3);
                }
                if (neibor4 != null && !searchArr.contains(neibor4) && !neibor4.visited) {
                    neibor4.visited = true;
                    searchArr.add(neibor4);
                }
                if (neibor5 != null && !searchArr.contains(neibor5) && !neibor5.visited) {
                    neibor5.visited = true;
                    searchArr.add(neibor5);
                }
                if (neibor6 == null || searchArr.contains(neibor6) || neibor6.visited) {
                    continue;
                }
                neibor6.visited = true;
                searchArr.add(neibor6);
            }
        }
        // Keeps the reachable empty positions whose getElementsAt list is non-empty; only these
        // can add colours to the pick.
        ArrayList<GridPoint2> posList = new ArrayList<GridPoint2>();
        for (GridCell connectedCell : gridLookup.values()) {
            if (connectedCell != null && connectedCell.visited) {
                GridPoint2 cellPos = new GridPoint2(connectedCell.column, connectedCell.row);
                ArrayList elemList = boardGroup.boardViewController.getElementsAt(cellPos);
                if (elemList.size() <= 0) {
                    continue;
                }
                posList.add(cellPos);
            }
        }
        HashMap connectedClusters = new HashMap();
        for (GridPoint2 pos : posList) {
            // Per position, maps each type to the elements that collectSameType links to the
            // elements found there.
            HashMap typeGroupMap = new HashMap();
            ArrayList elemList2 = boardGroup.boardViewController.getElementsAt(pos);
            if (elemList2.size() > 0) {
                for (Object elemObj : elemList2) {
                    Element el = (Element)elemObj;
                    if (el == null) {
                        continue;
                    }
                    boolean standardEl = false;
                    // Only standard and weapon elements that isInBounds accepts take part; other
                    // element kinds are ignored.
                    if (el instanceof StandardElement || el instanceof WeaponElement) {
                        standardEl = true;
                    }
                    if (!standardEl || !boardGroup.boardViewController.isInBounds(el)) {
                        continue;
                    }
                    ElementType type = el.getElementType();
                    List typeGroup = (List)typeGroupMap.get(type);
                    if (typeGroup == null) {
                        typeGroup = new ArrayList();
                        boardGroup.boardViewController.collectSameType(el, type, typeGroup);
                        typeGroupMap.put(type, typeGroup);
                    }
                    else {
                        // A second element of a type already grouped at this position is skipped
                        // if it is already in the group. Otherwise its own group is merged in
                        // without duplicates.
                        if (typeGroup.contains(el)) {
                            continue;
                        }
                        ArrayList childGroup = new ArrayList();
                        boardGroup.boardViewController.collectSameType(el, type, childGroup);
                        for (Object childObj : childGroup) {
                            if (!typeGroup.contains(childObj)) {
                                typeGroup.add((Element)childObj);
                            }
                        }
                    }
                }
            }
            if (typeGroupMap.size() <= 0) {
                continue;
            }
            for (Object foundTypeObj : typeGroupMap.keySet()) {
                ElementType foundType = (ElementType)foundTypeObj;
                List foundList = (List)typeGroupMap.get(foundType);
                if (foundList == null) {
                    continue;
                }
                // The first list seen for a type is stored as it is, and later lists are appended
                // only if they share no element with it and hold at least two. For example, with
                // {a,b} stored, {a,b,c} is skipped for overlapping, {d,e} makes it {a,b,d,e}, and
                // {f} is skipped as too small.
                List refList = (List)connectedClusters.get(foundType);
                if (refList == null) {
                    connectedClusters.put(foundType, foundList);
                }
                else {
                    boolean willCheckAgain = false;
                    for (Object refObj : refList) {
                        if (foundList.contains(refObj)) {
                            willCheckAgain = true;
                            break;
                        }
                    }
                    if (!willCheckAgain) {
                        for (Object foundObj : foundList) {
                            if (refList.contains(foundObj)) {
                                willCheckAgain = true;
                                break;
                            }
                        }
                    }
                    if (willCheckAgain || foundList.size() < 2) {
                        continue;
                    }
                    refList.addAll(foundList);
                }
            }
        }
        // Weights keyed by type code, each the size of that type's merged cluster; types in
        // levelModel.lockedElements get no weight.
        HashMap<String, Integer> availableForCount = new HashMap<String, Integer>();
        for (Object availKey : connectedClusters.keySet()) {
            ElementType availType = (ElementType)availKey;
            if (levelModel.lockedElements.contains(availType)) {
                continue;
            }
            List availGroup = (List)connectedClusters.get(availType);
            availableForCount.put(availType.code, availGroup.size());
        }
        if (availableForCount.size() > 0) {
            pickedType = ElementFactory.randomElementType(availableForCount);
        }
        else {
            // Fallback used when no unlocked cluster was found. It builds a distinct list of
            // visible standard or weapon types, then removes the locked ones.
            Array availArr = new Array();
            List typePool = boardGroup.boardViewController.getVisibleElements();
            for (Object elemObj2 : typePool) {
                Element el2 = (Element)elemObj2;
                if (el2 == null) {
                    continue;
                }
                boolean standardEl2 = false;
                if (el2 instanceof StandardElement || el2 instanceof WeaponElement) {
                    standardEl2 = true;
                }
                if (!standardEl2) {
                    continue;
                }
                if (availArr.contains(el2.getElementType(), false)) {
                    continue;
                }
                availArr.add(el2.getElementType());
            }
            Iterator iter = availArr.iterator();
            while (iter.hasNext()) {
                ElementType lockedType = (ElementType)iter.next();
                if (levelModel.lockedElements.contains(lockedType)) {
                    iter.remove();
                }
            }
            // libGDX Array.random returns null on an empty array, which then leads to the "@"
            // result below.
            pickedType = (ElementType)availArr.random();
        }
        // "@" is also the marker that takeNextElementData and loadCurrentBall resolve, so it can
        // come back through the queue.
        return (pickedType != null) ? pickedType.code : "@";
    }
    
    /**
     * Clears each dot's shown flag as well as hiding the actor, so stale dots are not drawn if the
     * trail is shown again before its next act. Passing null clears the magic hint.
     */
    public final void hideAimTrail() {
        if (this.aimTrail != null) {
            for (final TrailDot fp : this.aimTrail.dots) {
                fp.shown = false;
            }
            this.aimTrail.setVisible(false);
            this.gameContext.modeActor.updateMagicHint(null);
        }
    }
    
    /**
     * Adds one move and pulses the label, scaling it to 2x and back over 0.2 s each. The new count
     * is copied to levelState.moves.
     */
    public final void addMove() {
        final int newCount = this.getMoves() + 1;
        this.setMoves(newCount);
        final ActorHolder ui = this.ui;
        final Label numLabel = ui.numLabel;
        numLabel.addAction(Actions.sequence(Actions.scaleTo(2.0f, 2.0f, 0.2f, Interpolation.exp5), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp5)));
        this.board.levelState.moves = this.getMoves();
    }
    
    /**
     * Loads the ball to fire. Unlike takeNextElementData this needs only one move, and it takes
     * the queue head, resolving "@", or a random type. It then loads the preview from the
     * following entry and sets board.finished, which shoot requires, even when no ball was
     * created.
     */
    public final void loadCurrentBall() {
        Map<String, String> elementData = null;
        if (this.getMoves() > 0) {
            if (this.elementQueue.size() > 0) {
                elementData = (Map<String, String>) this.elementQueue.remove(0);
                final String seqDef = elementData.get("elements");
                if (seqDef != null && seqDef.equals("@")) {
                    elementData.put("elements", this.pickRandomElement());
                }
            }
            else {
                HashMap<String, String> newElements = new HashMap<String, String>();
                newElements.put("elements", this.pickRandomElement());
                elementData = newElements;
            }
        }
        if (elementData != null) {
            this.loadedBall = ElementFactory.createElement(0, 0, elementData, this.gameContext.modeActor);
            // Centred in currElementGroup, the group that aimAt rotates, so the ball turns with
            // the cannon.
            this.loadedBall.setPosition(this.ui.currElementGroup.getWidth() / 2.0f, this.ui.currElementGroup.getHeight() / 2.0f, Align.center);
            this.ui.currElementGroup.addActor(this.loadedBall);
        }
        this.loadNextBall();
        this.board.finished = true;
    }
    
    /**
     * The preview is pushed to the queue front first, then the loaded ball, then the chosen type,
     * giving the order [target, current, next, …]. For example, loaded red, preview blue and queue
     * [green] become loaded target, preview red and queue [blue, green]. The move count also goes
     * up by one.
     */
    public final void swapElement(final ElementType targetElement) {
        final Element upcomingBall = this.nextBall;
        final ArrayList elementQueue = this.elementQueue;
        if (upcomingBall != null) {
            Map<String, String> upcomingData = new HashMap<String, String>();
            upcomingData.put("elements", upcomingBall.elementType.code);
            elementQueue.add(0, upcomingData);
            upcomingBall.remove();
            this.nextBall = null;
        }
        if (this.loadedBall != null) {
            Map<String, String> currentData = new HashMap<String, String>();
            currentData.put("elements", this.loadedBall.elementType.code);
            elementQueue.add(0, currentData);
            this.loadedBall.remove();
            this.loadedBall = null;
        }
        final Map<String, String> swapData = new HashMap<String, String>();
        swapData.put("elements", targetElement.code);
        elementQueue.add(0, swapData);
        this.addMove();
        this.loadCurrentBall();
        this.refreshAimTrailRegion();
    }
    
    /**
     * Puts the preview and loaded balls back onto the queue front, preview first, then recreates
     * them through loadCurrentBall. The same types return in the same slots, and the trail dots
     * are recoloured for the loaded ball.
     */
    public final void reloadBalls() {
        final Element upcomingBall = this.nextBall;
        final ArrayList elementQueue = this.elementQueue;
        if (upcomingBall != null) {
            final Map<String, String> upcomingData = new HashMap<String, String>();
            upcomingData.put("elements", upcomingBall.elementType.code);
            elementQueue.add(0, upcomingData);
            upcomingBall.remove();
            this.nextBall = null;
        }
        if (this.loadedBall != null) {
            final Map<String, String> currentData = new HashMap<String, String>();
            currentData.put("elements", this.loadedBall.elementType.code);
            elementQueue.add(0, currentData);
            this.loadedBall.remove();
            this.loadedBall = null;
        }
        this.loadCurrentBall();
        this.refreshAimTrailRegion();
    }
    
    /**
     * The label text is the only store of the count; levelState.moves is updated by the callers
     * decrementMoves and addMove, not here.
     */
    public final void setMoves(final int value) {
        final String moves = value + "";
        this.ui.numLabel.setText(moves);
    }
    
    /**
     * Creates the preview ball when takeNextElementData allows one and centres it in
     * nextElementGroup at normal scale.
     */
    public final void loadNextBall() {
        Map<String, String> elementData = this.takeNextElementData();
        if (elementData != null) {
            this.nextBall = ElementFactory.createElement(0, 0, elementData, this.gameContext.modeActor);
            this.nextBall.setPosition(this.ui.nextElementGroup.getWidth() / 2.0f, this.ui.nextElementGroup.getHeight() / 2.0f, Align.center);
            this.ui.nextElementGroup.addActor(this.nextBall);
            this.nextBall.setScale(1.0f);
        }
    }
    
    /**
     * Fires only when a ball is loaded and board.finished is set, and only if shotHistory gives a
     * usable entry. If no entry qualifies, nothing happens and the history is kept.
     */
    public final void shoot() {
        if (this.loadedBall != null && this.board.finished) {
            final ArrayList entries = this.shotHistory.entries;
            CollisionPoints.Entry bestEntry = null;
            if (entries.size() > 0) {
                if (!this.shotHistory.enabled) {
                    bestEntry = (CollisionPoints.Entry) entries.get(0);
                }
                else {
                    // The open entry is closed at now, so the hold time of the current aim counts.
                    final long now = System.currentTimeMillis();
                    ((CollisionPoints.Entry) entries.get(entries.size() - 1)).end = now;
                    // latest aim that was held at least 20 ms and ended within the last 200 ms
                    for (int i = entries.size() - 1; i >= 0; --i) {
                        final CollisionPoints.Entry entry = (CollisionPoints.Entry) entries.get(i);
                        if (now - entry.end <= 200L && entry.end - entry.start >= 20L) {
                            bestEntry = entry;
                            break;
                        }
                    }
                }
            }
            if (bestEntry != null) {
                final Collision collider = bestEntry.collider;
                if (collider != null && collider.shortHit != null && collider.longHit != null) {
                    boolean sameSnap = false;
                    final GridPosition longPos = collider.longHit.gridPosition;
                    final GridPosition shortPos = collider.shortHit.gridPosition;
                    if (longPos != null && shortPos != null && longPos.x == shortPos.x && longPos.y == shortPos.y) {
                        sameSnap = true;
                    }
                    // When the long and short hits snap to the same cell, the shot records the
                    // short hit as limitEntity and uses the mean of the stored samples as its
                    // angle. For example, 0.30, 0.32 and 0.31 give 0.31. Because points is a
                    // 100-slot ring, capping at 100 averages every sample still stored.
                    if (sameSnap) {
                        this.board.limitEntity = collider.shortHit;
                        int points = bestEntry.pointCount;
                        if (points > 100) {
                            points = 100;
                        }
                        float aimSum = 0.0f;
                        for (int i = 0; i < points; ++i) {
                            aimSum = (float)(aimSum + bestEntry.points[i]);
                        }
                        this.aimAngle = aimSum / points;
                    }
                }
                // Clearing history and board.finished blocks a second shot until loadCurrentBall
                // runs again.
                this.shotHistory.entries.clear();
                this.shotHistory.enabled = false;
                this.board.finished = false;
                this.hideAimTrail();
                // The direction has an x part of ±1 and a y part of cot|angle|. For example, π/4
                // gives (1, 1) and -π/6 gives (-1, about 1.73).
                final float slopeFactor = (float)(1.0 / Math.tan(Math.abs(this.aimAngle)));
                final float direction = (this.aimAngle < 0.0) ? -1.0f : 1.0f;
                this.loadedBall.velocity = new Vector2(direction, slopeFactor);
                ElementType bType = this.loadedBall.elementType;
                // Booster balls switch on the matching booster in the contact controller before
                // flight.
                if (bType == ElementType.boosterColor) {
                    this.gameContext.modeActor.contactController.activate(BoosterType.boosterColor);
                }
                else if (bType == ElementType.boosterHorizontal) {
                    this.gameContext.modeActor.contactController.activate(BoosterType.boosterHorizontal);
                }
                else if (bType == ElementType.boosterVertical) {
                    this.gameContext.modeActor.contactController.activate(BoosterType.boosterVertical);
                }
                this.decrementMoves();
                SoundPlayer.play("game/sound.shoot");
                // Moves the ball to origin and re-parents it to the stage; scene2d's addActor
                // detaches it from currElementGroup.
                this.loadedBall.setPosition(this.origin.x, this.origin.y, Align.center);
                this.getStage().addActor(this.loadedBall);
                // An impulse of length 9 along the aim, applied after a 0.1 s delay by
                // ApplyImpulseTask. For example, angle 0 gives (0, 9) and π/6 gives about (4.5,
                // 7.79).
                final double impulseX = Math.sin(this.aimAngle) * 9.0;
                final double impulseY = Math.cos(this.aimAngle) * 9.0;
                final Vector2 impulse = new Vector2((float)impulseX, (float)impulseY);
                this.loadedBall.addAction(Actions.delay(0.1f, Actions.run(new ApplyImpulseTask(this, impulse))));
                this.board.stepCount++;
                this.aimAngle = 0.0;
                this.gameContext.modeBottom.playShoot();
            }
        }
    }
    
    /**
     * Computes the aim from origin towards a stage point and stores a sample in shotHistory. For
     * example, with origin (0,0), target (100,100) gives ratio 1, angle π/4 and slope 1, while
     * target (0,50) gives ratio 0, angle 0 and a vertical slope. A target at or below origin pins
     * the aim horizontal, ±π/2, with slope 0.
     */
    public final void aimAt(final float targetX, final float targetY) {
        final float originX = this.origin.x;
        final float originY = this.origin.y;
        double angle;
        if (targetY <= originY) {
            if (targetX >= originX) {
                angle = 1.5707963267948966;
            }
            else {
                angle = -1.5707963267948966;
            }
            this.aimSlope = 0.0;
        }
        else {
            final float rValue = (targetX - originX) / (targetY - originY);
            angle = Math.atan(rValue);
            if (rValue != 0.0f) {
                this.aimSlope = 1.0f / rValue;
            }
            else {
                this.aimSlope = Double.MAX_VALUE;
            }
        }
        // Keeps the angle within ±π/2 and forces the horizontal slope at those limits.
        if (angle >= 1.5707963267948966) {
            angle = 1.5707963267948966;
            this.aimSlope = 0.0;
        }
        else if (angle <= -1.5707963267948966) {
            angle = -1.5707963267948966;
            this.aimSlope = 0.0;
        }
        this.aimAngle = angle;
        final Vector2 origin = this.origin;
        final LineHitFinder stateController = this.gameContext.modeActor.stateController;
        final double slope = this.aimSlope;
        final double negSlope = -slope;
        // Intercept of the line y = slope·x + b through origin, from b = y0 − slope·x0. For
        // example, origin (360,200) with slope 2 gives b = -520.
        final double longIntercept = origin.x * negSlope + origin.y;
        // Bounce lines are mirrored 35 units inside the walls, at the left or right of
        // LineHitFinder's x range.
        final float leftInset = LineHitFinder.minX + 35.0f;
        final float rightInset = LineHitFinder.maxX - 35.0f;
        HitResult finder;
        // Vertical and horizontal aims do no line search, so both hits stay null.
        if (slope == Double.MAX_VALUE || slope == 0.0) {
            finder = null;
        }
        else {
            final Point2D longLine = new Point2D(slope, longIntercept);
            longLine.vector = origin;
            finder = stateController.findLongLineHit(longLine);
            // With no direct hit, the line is mirrored once at the wall it heads towards, right
            // for a positive angle and left for a negative one, and searched again. Only one
            // bounce is tried.
            if (finder == null && angle != 0.0) {
                finder = stateController.findLongLineHit(angle > 0.0 ? ActionFactory.mirrorAt(longLine, rightInset) : angle < 0.0 ? ActionFactory.mirrorAt(longLine, leftInset) : null);
            }
        }
        // Same intercept as longIntercept; this search differs only in using findLineHit instead
        // of findLongLineHit.
        final double shortIntercept = negSlope * origin.x + origin.y;
        HitResult topFinder;
        if (slope == Double.MAX_VALUE || slope == 0.0) {
            topFinder = null;
        }
        else {
            final Point2D shortLine = new Point2D(slope, shortIntercept);
            shortLine.vector = origin;
            topFinder = stateController.findLineHit(shortLine);
            if (topFinder == null && angle != 0.0) {
                topFinder = stateController.findLineHit(angle > 0.0 ? ActionFactory.mirrorAt(shortLine, rightInset) : angle < 0.0 ? ActionFactory.mirrorAt(shortLine, leftInset) : null);
            }
        }
        // A Collision exists if either search hit something. Each hit's gridPosition then becomes
        // the free neighbour slot of the hit element that lies nearest the hit point.
        Collision collider = null;
        if (finder != null || topFinder != null) {
            collider = new Collision();
            collider.shortHit = topFinder;
            collider.longHit = finder;
            float nearestLongDist = Float.MAX_VALUE;
            final LevelBoardGroup context = stateController.context;
            if (topFinder != null) {
                final Element go = topFinder.element;
                // getNeighborPositions can list several positions. The one nearest the hit point becomes
                // the snap target.
                final ArrayList snappedLocs = context.boardViewController.getNeighborPositions(go);
                if (snappedLocs.size() > 0) {
                    GridPosition snapPoint = null;
                    float nearestDist = Float.MAX_VALUE;
                    for (final Object sl : snappedLocs) {
                        final GridPosition p5 = (GridPosition)sl;
                        final Vector2 pointVec = context.cellCenterStagePos(p5.column, p5.row);
                        final float dist = ActionFactory.distance(pointVec.x, pointVec.y, topFinder.point.x, topFinder.point.y);
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            snapPoint = p5;
                        }
                    }
                    topFinder.gridPosition = snapPoint;
                }
            }
            if (finder != null) {
                final Element go = finder.element;
                final ArrayList snappedLocs = context.boardViewController.getNeighborPositions(go);
                if (snappedLocs.size() > 0) {
                    GridPosition snapPoint = null;
                    for (final Object sl : snappedLocs) {
                        final GridPosition p5 = (GridPosition)sl;
                        final Vector2 pointVec = context.cellCenterStagePos(p5.column, p5.row);
                        final float dist = ActionFactory.distance(pointVec.x, pointVec.y, finder.point.x, finder.point.y);
                        if (dist < nearestLongDist) {
                            nearestLongDist = dist;
                            snapPoint = p5;
                        }
                    }
                    finder.gridPosition = snapPoint;
                }
            }
        }
        // The long hit becomes the goal entity that drives the magic hint; with no collider both
        // are cleared.
        this.gameContext.modeActor.levelModel.goalEntity = ((collider != null) ? collider.longHit : null);
        this.gameContext.modeActor.updateMagicHint(this.gameContext.modeActor.levelModel.goalEntity);
        final double rotateAngle = this.aimAngle;
        // If the last entry's long hit snaps to the same cell as the new one, or both have no
        // collider, the sample is added to that entry. Otherwise the entry is closed and a new one
        // is started. Samples go into a 100-slot ring, so the 101st write (count 100) overwrites
        // index 0.
        final ArrayList bestEntries = this.shotHistory.entries;
        if (bestEntries.size() > 0) {
            final CollisionPoints.Entry lastEntry = (CollisionPoints.Entry) bestEntries.get(bestEntries.size() - 1);
            boolean sameColliderTarget = true;
            if (lastEntry.collider != null || collider != null) {
                if (lastEntry.collider == null || lastEntry.collider.longHit == null || collider == null || collider.longHit == null || lastEntry.collider.longHit.gridPosition == null || collider.longHit.gridPosition == null || lastEntry.collider.longHit.gridPosition.x != collider.longHit.gridPosition.x || lastEntry.collider.longHit.gridPosition.y != collider.longHit.gridPosition.y) {
                    sameColliderTarget = false;
                }
            }
            if (sameColliderTarget) {
                final int count = lastEntry.pointCount;
                lastEntry.points[count % 100] = rotateAngle;
                lastEntry.pointCount = count + 1;
            }
            else {
                lastEntry.end = System.currentTimeMillis();
                final CollisionPoints.Entry nextEntry = new CollisionPoints.Entry();
                nextEntry.collider = collider;
                nextEntry.start = System.currentTimeMillis();
                final int count = nextEntry.pointCount;
                nextEntry.points[count % 100] = rotateAngle;
                nextEntry.pointCount = count + 1;
                bestEntries.add(nextEntry);
            }
        }
        else {
            final CollisionPoints.Entry block = new CollisionPoints.Entry();
            block.collider = collider;
            block.start = System.currentTimeMillis();
            final int count = block.pointCount;
            block.points[count % 100] = rotateAngle;
            block.pointCount = count + 1;
            bestEntries.add(block);
        }
        if (this.aimTrail != null) {
            // Converted to degrees. The sign is flipped because scene2d rotates
            // counterclockwise, while a positive aim points right.
            this.ui.currElementGroup.setRotation((float)(-(this.aimAngle * MathUtils.radiansToDegrees)));
            this.aimTrail.setVisible(true);
        }
    }
    
    /**
     * Recolours every trail dot to match the loaded ball. It expects aimTrail to be set whenever
     * loadedBall is non-null.
     */
    public final void refreshAimTrailRegion() {
        final AimTrail aimTrail = this.aimTrail;
        if (this.loadedBall != null) {
            final String texName = aimTrail.getTextureName();
            for (final TrailDot fp : aimTrail.dots) {
                fp.setRegion(ActorUtils.findAtlasRegion(texName));
            }
        }
    }
    
    /**
     * Thirty dots slide along the aim direction at 100 units per second, 48 apart, and wrap every
     * 1440 units, which is 30 × 48, so spacing stays even. Each act places the dots, finds the
     * nearest blocked path distance, and flags the dots to draw; draw then renders only the
     * flagged dots.
     */
    public final class AimTrail extends Actor
    {
        /**
         * Side walls in x, relative to the trail's own centre, where dots are mirrored.
         */
        public final float minX = -325.0f;
        public final float maxX = 325.0f;
        public float elapsed;
        public final Array<TrailDot> dots;
        public Vector2 tmpPoint;
        
        public AimTrail() {
            this.dots = new Array<TrailDot>();
            this.tmpPoint = new Vector2();
            final String name = this.getTextureName();
            for (int i = 0; i < 30; ++i) {
                final TrailDot fp = new TrailDot(ActorUtils.findAtlasRegion(name), i);
                fp.setSize(26.0f, 26.0f);
                this.dots.add(fp);
            }
        }
        
        public final String getTextureName() {
            String name;
            // Codes found in "ABCDE" get a coloured dot texture, with a "2" variant while the
            // board is paused; any other type uses the plain "game/point". It dereferences
            // loadedBall, so a ball must be loaded before the trail is built or recoloured.
            if ("ABCDE".contains(BallEmitter.this.loadedBall.elementType.code)) {
                if (BallEmitter.this.board.paused) {
                    name = AssetPath.pathFor("game/point", BallEmitter.this.loadedBall.elementType.code, "2");
                }
                else {
                    name = PriceFormatter.concat("game/point", BallEmitter.this.loadedBall.elementType.code);
                }
            }
            else {
                name = "game/point";
            }
            return name;
        }
        
        @Override
        public final void act(final float delta) {
            super.act(delta);
            this.elapsed += delta;
            if (this.isVisible()) {
                final Iterator<TrailDot> it0 = this.dots.iterator();
                while (it0.hasNext()) {
                    final TrailDot fp = it0.next();
                    // Each dot's distance along the path. For example, elapsed 1.0 s and index 3
                    // give 100 + 144 = 244, and the value wraps back to 0 at 1440.
                    final float distance0 = (this.elapsed * 100.0f + fp.index * 48.0f) % 1440.0f;
                    float xOffset = (float)(distance0 * Math.sin(BallEmitter.this.aimAngle));
                    float yOffset = (float)(distance0 * Math.cos(BallEmitter.this.aimAngle));
                    fp.inBounds = true;
                    // dots past a side wall are mirrored back
                    if (xOffset < this.minX) {
                        fp.inBounds = false;
                        if (!BallEmitter.this.board.paused && this.minX - xOffset > 96.0f) {
                            fp.inBounds = false;
                        }
                        else {
                            fp.inBounds = true;
                        }
                        xOffset = this.minX - xOffset + this.minX;
                    }
                    else if (xOffset > this.maxX) {
                        fp.inBounds = false;
                        if (!BallEmitter.this.board.paused && xOffset - this.maxX > 96.0f) {
                            fp.inBounds = false;
                        }
                        else {
                            fp.inBounds = true;
                        }
                        xOffset = this.maxX - (xOffset - this.maxX);
                    }
                    fp.setCenter(xOffset + this.getX(Align.center), yOffset + this.getY(Align.center));
                    fp.pathDistance = distance0;
                }
                // nearest path distance at which the trail is blocked
                float blockedDistance = Float.MAX_VALUE;
                final Iterator<TrailDot> it2 = this.dots.iterator();
                while (it2.hasNext()) {
                    final TrailDot next2 = it2.next();
                    boolean match = false;
                    // With a goal entity, a dot counts as blocked only if it is farther from
                    // origin than the goal point. Without one, a dot is blocked past the top or
                    // side limits, or within 48 of any board element whose stage centre lies below
                    // y 1336.3.
                    if (BallEmitter.this.board.goalEntity != null && BallEmitter.this.board.goalEntity.point != null) {
                        final Vector2 limitPoint = BallEmitter.this.board.goalEntity.point;
                        final float limitDistance = ActionFactory.distance(limitPoint.x, limitPoint.y, BallEmitter.this.origin.x, BallEmitter.this.origin.y);
                        final float trailDistance = ActionFactory.distance(next2.getX() + next2.getWidth() / 2.0f, next2.getY() + next2.getHeight() / 2.0f, BallEmitter.this.origin.x, BallEmitter.this.origin.y);
                        if (trailDistance > limitDistance) {
                            match = true;
                        }
                    }
                    else if (next2.getY() > LevelModel.topBarBottom - next2.getHeight()) {
                        match = true;
                    }
                    else if (next2.getX() > LevelModel.bottomInset - next2.getWidth()) {
                        match = true;
                    }
                    else if (next2.getX() < LevelModel.topInset) {
                        match = true;
                    }
                    else {
                        for (final Object nextKey : BallEmitter.this.board.elements.keySet()) {
                            final GridPoint2 nextPo = (GridPoint2)nextKey;
                            final Element nextGo = (Element)BallEmitter.this.board.elements.get(nextPo);
                            if (nextGo == null) {
                                continue;
                            }
                            this.tmpPoint = nextGo.localToStageCoordinates(this.tmpPoint.set(nextGo.getWidth() / 2.0f, nextGo.getHeight() / 2.0f));
                            if (this.tmpPoint.y >= 1336.3f) {
                                continue;
                            }
                            if (ActionFactory.distance(next2.getX() + next2.getWidth() / 2.0f, next2.getY() + next2.getHeight() / 2.0f, this.tmpPoint.x, this.tmpPoint.y) <= 48.0f) {
                                match = true;
                                break;
                            }
                        }
                    }
                    // Records the smallest blocked path distance among all dots, so everything
                    // beyond the first blocked dot is cut.
                    if (match && next2.pathDistance < blockedDistance) {
                        blockedDistance = next2.pathDistance;
                    }
                }
                final Iterator<TrailDot> it3 = this.dots.iterator();
                while (it3.hasNext()) {
                    final TrailDot next3 = it3.next();
                    // A dot is drawn only if it is before the block, in bounds, and more than 45
                    // along the path, so no dots appear right at the start.
                    if (next3.pathDistance < blockedDistance && next3.inBounds && next3.pathDistance > 45.0f) {
                        next3.shown = true;
                    }
                    else {
                        next3.shown = false;
                    }
                }
            }
        }
        
        @Override
        public final void draw(final Batch batch, final float parentAlpha) {
            for (final TrailDot next0 : this.dots) {
                if (next0.shown) {
                    next0.draw(batch, parentAlpha);
                }
            }
        }
    }
    
    /**
     * Trail sprite. Its index sets its fixed phase along the path, and AimTrail.act recomputes
     * inBounds, pathDistance and shown each frame.
     */
    public final class TrailDot extends Sprite
    {
        public final int index;
        public boolean inBounds;
        public float pathDistance;
        public boolean shown;
        
        public TrailDot(final TextureAtlas.AtlasRegion texture, final int index) {
            super(texture);
            this.index = index;
        }
    }
}
