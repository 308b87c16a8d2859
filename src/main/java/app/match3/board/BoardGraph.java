/*
 * Answers board queries on a staggered hex grid held in the level model, where even rows use
 * columns 0 to 10 and odd rows columns 0 to 9. getAdjacentCells is the base of the neighbour
 * queries. getElementsAt, getNeighbors and getNeighborsOf turn its cells into occupied elements,
 * and the fills collectConnected and collectSameType build on them. The two BoardLogic methods,
 * findDroppable and findSpawnCells, use the same adjacency; findDroppable also relies on the
 * settled flag each element carries. Stage-coordinate queries go through the board group's
 * cellStagePos, and grid and context are both taken from that group when the object is built.
 */
package app.match3.board;

import app.game.board.LevelBoardGroup;
import cn.lorrolix.match3.core.entity.GridPosition;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import cn.lorrolix.frame.GameConfig;

import actor.SettleMarker;
import app.grid.GridUtil;

import element.Element;
import element.LevelModel;
import element.Magic;

import logic.BoardLogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoardGraph implements BoardLogic {
    /**
     * Model read once from the group at construction; every lookup here goes through its elements
     * map or getElement.
     */
    public final LevelModel grid;

    /**
     * Board group supplying cellStagePos for the stage-coordinate queries.
     */
    public final LevelBoardGroup context;

    public BoardGraph(LevelBoardGroup levelBoardGroup) {
        this.context = levelBoardGroup;
        this.grid = levelBoardGroup.levelModel;
    }

    // Elements in row 0 or with an overlay anchor the board; everything not settled from them drops,
    // as do overlaid elements without any neighbour.
    @Override
    public ArrayList<Element> findDroppable(ArrayList excluded) {
        ArrayList<Element> droppable = new ArrayList<>();
        // Every settled flag is cleared first, so marks left by an earlier call cannot anchor
        // elements in this one.
        for (Element element : this.grid.elements.values()) {
            if (element != null) {
                element.settled = false;
            }
        }
        ArrayList anchored = new ArrayList();
        // Overlaid elements go into both lists: into anchored so they seed the settle pass, and
        // into overlaid for the isolation check at the end.
        ArrayList overlaid = new ArrayList();
        for (Element element : this.grid.elements.values()) {
            if (element != null) {
                if (element.dirtOverlay != null) {
                    overlaid.add(element);
                    anchored.add(element);
                    element.settled = true;
                } else if (element.row == 0) {
                    anchored.add(element);
                    element.settled = true;
                }
            }
        }
        // After this call, any element whose settled flag is still false is taken as droppable by
        // the loop below.
        SettleMarker.markSettled(anchored, this.grid);
        for (Element element : this.grid.elements.values()) {
            // Elements in excluded stay out even when unsettled; both contains tests match by
            // equals.
            if (element != null && !element.settled && !droppable.contains(element) && !excluded.contains(element)) {
                droppable.add(element);
            }
        }
        // An overlaid element with no occupied adjacent cell is added here although it was
        // anchored; this step does not consult excluded.
        Iterator it = overlaid.iterator();
        while (it.hasNext()) {
            Element element = (Element) it.next();
            if (getNeighbors(element).size() == 0) {
                droppable.add(element);
            }
        }
        return droppable;
    }

    /**
     * Only the deepest rows are scanned, at most ten of them. With maxRow 12 the loop covers rows
     * 3 to 12, and with maxRow 5 it covers rows 0 to 5.
     */
    @Override
    public ArrayList<GridPoint2> findSpawnCells() {
        ArrayList<GridPoint2> cells = new ArrayList<>();
        int maxRow = getMaxRow();
        ArrayList<Element> candidates = new ArrayList<Element>();
        for (int row = maxRow >= 9 ? maxRow - 9 : 0; row <= maxRow; row++) {
            for (int column = 0; column < 11; column++) {
                Element element = this.grid.getElement(column, row);
                if (element != null) {
                    candidates.add(element);
                }
            }
        }
        // Each empty cell next to a scanned element is a spawn cell. The parity test keeps x
        // within 0..10 on even rows and 0..9 on odd rows, and contains relies on GridPoint2
        // equality so a cell is listed once.
        for (Element element : candidates) {
            for (GridPoint2 cell : (ArrayList<GridPoint2>) getAdjacentCells(new GridPoint2(element.column, element.row))) {
                if (!cells.contains(cell) && ((cell.y % 2 == 0 && cell.x >= 0 && cell.x < 11) || (cell.y % 2 == 1 && cell.x >= 0 && cell.x < 10))) {
                    LevelModel levelModel = this.grid;

                    if (levelModel.getElement(cell.x, cell.y) == null) {
                        cells.add(cell);
                    }
                }
            }
        }
        return cells;
    }

    /**
     * Depth-first fill over occupied adjacent cells that appends to list every element reachable
     * from element. Each neighbour is added before the recursive call, so the contains test stops
     * revisits. An element already in list is neither added again nor expanded from, so elements
     * placed in list beforehand block paths through them. Cost grows with list size because
     * contains is linear.
     */
    public final void collectConnected(Element element, List list) {
        if (!list.contains(element)) {
            list.add(element);
        }
        Iterator it = getNeighbors(element).iterator();
        while (it.hasNext()) {
            Element neighbor = (Element) it.next();
            if (neighbor != null && !list.contains(neighbor)) {
                list.add(neighbor);
                collectConnected(neighbor, list);
            }
        }
    }

    /**
     * Same fill as collectConnected, but a neighbour is followed only when isLocked() is true and
     * getElementType() equals elementType; the starting element is added without either test.
     * Example: three locked elements of that type in a chain from the start are all collected,
     * while an unlocked one of the same type ends the chain there.
     */
    public final void collectSameType(Element element, ElementType elementType, List list) {
        if (!list.contains(element)) {
            list.add(element);
        }
        // Matches are gathered before any recursion, so each element's neighbour list is built
        // once.
        ArrayList matching = new ArrayList();
        ArrayList neighbors = getNeighbors(element);
        if (neighbors.size() > 0) {
            Iterator it = neighbors.iterator();
            while (it.hasNext()) {
                Element neighbor = (Element) it.next();
                if (neighbor != null && neighbor.isLocked() && neighbor.getElementType() == elementType) {
                    matching.add(neighbor);
                }
            }
        }
        Iterator matchingIt = matching.iterator();
        while (matchingIt.hasNext()) {
            Element match = (Element) matchingIt.next();
            if (match != null && !list.contains(match)) {
                list.add(match);
                collectSameType(match, elementType, list);
            }
        }
    }

    /**
     * Keeps non-null elements whose cell passes isInBounds, in the order the map yields its
     * values.
     */
    public final ArrayList<Element> getVisibleElements() {
        ArrayList<Element> visible = new ArrayList<>();
        for (Element element : this.grid.elements.values()) {
            if (element != null && isInBounds(element)) {
                visible.add(element);
            }
        }
        return visible;
    }

    /**
     * Follows the cells listed by an element's attachment. Each occupied cell whose element
     * isFree() and is not yet in list is added, and that element's own attachment is followed in
     * turn. The contains test stops cycles between attachments. Nothing is added for a null
     * element, a missing attachment or an empty item list, and element itself is never added.
     */
    public final void collectLinked(Element element, List list) {
        Magic passConditionMode;
        if (element != null && (passConditionMode = element.attachment) != null) {
            List<GridPoint2> items = passConditionMode.getItems();
            if (items != null && items.size() > 0) {
                Iterator<GridPoint2> it = items.iterator();
                while (it.hasNext()) {
                    GridPoint2 gridPoint2 = (GridPoint2) it.next();
                    Element linked = this.grid.getElement(gridPoint2.x, gridPoint2.y);
                    if (linked != null && linked.isFree() && !list.contains(linked)) {
                        list.add(linked);
                        if (linked.attachment != null) {
                            collectLinked(linked, list);
                        }
                    }
                }
            }
        }
    }

    // Free neighbour cells with their centre positions; odd rows are offset by half a cell.
    public final ArrayList<GridPosition> getNeighborPositions(Element element) {
        ArrayList<GridPosition> positions = new ArrayList<>();
        int column = element.column;
        int row = element.row;
        // Positions are cell centres, calcPosition plus 32.5 on each axis. Same-row neighbours sit
        // 65 apart, and diagonal ones sit 32.5 across, half that step.
        Vector2 calcPosition = element.calcPosition();
        float centerX = calcPosition.x + 32.5f;
        float centerY = calcPosition.y + 32.5f;
        if (row % 2 == 0) {
            // The row above (row - 1) gets +56.3 in y and the row below gets -56.3, so y falls as
            // the row index rises.
            int prevRow = row - 1;
            if (prevRow >= 0 && column - 1 >= 0 && isEmpty(column - 1, prevRow)) {
                positions.add(new GridPosition(centerX - 32.5f, centerY + 56.3f, column - 1, prevRow));
            }
            if (prevRow >= 0 && column < 10 && isEmpty(column, prevRow)) {
                positions.add(new GridPosition(centerX + 32.5f, centerY + 56.3f, column, prevRow));
            }
            int left = column - 1;
            if (left >= 0 && isEmpty(left, row)) {
                positions.add(new GridPosition(centerX - 65.0f, centerY, column - 1, row));
            }
            int right = column + 1;
            if (right < 11 && isEmpty(right, row)) {
                positions.add(new GridPosition(65.0f + centerX, centerY, column + 1, row));
            }
            if (column - 1 >= 0 && isEmpty(column - 1, row + 1)) {
                positions.add(new GridPosition(centerX - 32.5f, centerY - 56.3f, column - 1, row + 1));
            }
            if (column < 10 && isEmpty(column, row + 1)) {
                positions.add(new GridPosition(centerX + 32.5f, centerY - 56.3f, column, row + 1));
            }
        } else {
            // Odd rows sit half a cell to the right, so their diagonal cells use columns column
            // and column + 1, not column - 1 and column.
            if (row - 1 >= 0 && isEmpty(column, row - 1)) {
                positions.add(new GridPosition(centerX - 32.5f, centerY + 56.3f, column, row - 1));
            }
            if (row - 1 >= 0 && column + 1 < 11 && isEmpty(column + 1, row - 1)) {
                positions.add(new GridPosition(centerX + 32.5f, centerY + 56.3f, column + 1, row - 1));
            }
            int left = column - 1;
            if (left >= 0 && isEmpty(left, row)) {
                positions.add(new GridPosition(centerX - 65.0f, centerY, column - 1, row));
            }
            int right = column + 1;
            if (right < 10 && isEmpty(right, row)) {
                positions.add(new GridPosition(65.0f + centerX, centerY, column + 1, row));
            }
            // Cells below carry no row bound; only isEmpty decides whether they are listed.
            if (isEmpty(column, row + 1)) {
                positions.add(new GridPosition(centerX - 32.5f, centerY - 56.3f, column, row + 1));
            }
            if (right < 11 && isEmpty(right, row + 1)) {
                positions.add(new GridPosition(centerX + 32.5f, centerY - 56.3f, right, row + 1));
            }
        }
        return positions;
    }

    /**
     * Returns the elements in the cells adjacent to gridPoint2, not the element at it, in
     * getAdjacentCells order; empty cells are skipped.
     */
    public final ArrayList<Element> getElementsAt(GridPoint2 gridPoint2) {
        ArrayList<Element> elements = new ArrayList<>();
        for (GridPoint2 cell : (ArrayList<GridPoint2>) getAdjacentCells(gridPoint2)) {
            LevelModel levelModel = this.grid;

            if (levelModel.getElement(cell.x, cell.y) != null) {
                elements.add(this.grid.getElement(cell.x, cell.y));
            }
        }
        return elements;
    }

    /**
     * Occupied neighbours of the element's own cell. This is the basis for both fills and for the
     * isolation check in findDroppable.
     */
    public final ArrayList<Element> getNeighbors(Element element) {
        return getElementsAt(new GridPoint2(element.column, element.row));
    }

    /**
     * Union of the neighbours of every non-null element, each listed once. The result can hold
     * members of elements itself when two of them touch.
     */
    public final ArrayList<Element> getNeighborsOf(List elements) {
        ArrayList result = new ArrayList();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            Element element = (Element) it.next();
            if (element != null) {
                ArrayList neighbors = getNeighbors(element);
                if (neighbors.size() > 0) {
                    Iterator neighborIt = neighbors.iterator();
                    while (neighborIt.hasNext()) {
                        Element neighbor = (Element) neighborIt.next();
                        if (!result.contains(neighbor)) {
                            result.add(neighbor);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Smallest stage y over the cells of all elements. Returns Float.MAX_VALUE when there is no
     * non-null element.
     */
    public final float getLowestY() {
        float lowest = Float.MAX_VALUE;
        for (Element element : this.grid.elements.values()) {
            if (element != null) {
                Vector2 cellStagePos;
                LevelBoardGroup levelBoardGroup = this.context;
                int column = element.column;
                int row = element.row;

                cellStagePos = levelBoardGroup.cellStagePos(column, row);
                float y = cellStagePos.y;
                if (y < lowest) {
                    lowest = y;
                }
            }
        }
        return lowest;
    }

    public final float getHighestY() {
        // An empty map falls back to the y of cell (0, 0). A map holding only null values still
        // yields -Float.MAX_VALUE, because size counts those entries.
        if (this.grid.elements.size() == 0) {
            return this.context.cellStagePos(0, 0).y;
        }
        float highest = -Float.MAX_VALUE;
        for (Element element : this.grid.elements.values()) {
            if (element != null) {
                Vector2 cellStagePos;
                LevelBoardGroup levelBoardGroup = this.context;
                int column = element.column;
                int row = element.row;
                cellStagePos = levelBoardGroup.cellStagePos(column, row);
                float y = cellStagePos.y;
                if (y > highest) {
                    highest = y;
                }
            }
        }
        return highest;
    }

    /**
     * Largest row among non-null elements, starting from 0, so an empty board and a board holding
     * only row 0 both give 0.
     */
    public final int getMaxRow() {
        int maxRow = 0;
        for (Element element : this.grid.elements.values()) {
            if (element != null) {
                int row = element.row;
                if (row > maxRow) {
                    maxRow = row;
                }

            }
        }
        return maxRow;
    }

    /**
     * Tests the cell's stage position taken from the group, not the element actor's own position.
     */
    public final boolean isInBounds(Element element) {
        LevelBoardGroup levelBoardGroup = this.context;
        int column = element.column;
        int row = element.row;

        Vector2 cellStagePos = levelBoardGroup.cellStagePos(column, row);
        float x = cellStagePos.x;
        // Stage x must leave room for one 65-wide cell before GameConfig.width, and y must not exceed
        // LevelModel.topBarBottom.
        return x >= 0.0f && x <= GameConfig.width - 65.0f && cellStagePos.y <= LevelModel.topBarBottom;
    }

    /**
     * A cell counts as empty exactly when getElement returns null for it.
     */
    public final boolean isEmpty(int column, int row) {
        return this.grid.getElement(column, row) == null;
    }

    // Neighbour cells on the hex grid; odd rows are offset by half a cell.
    public final ArrayList<GridPoint2> getAdjacentCells(GridPoint2 gridPoint2) {
        ArrayList<GridPoint2> cells = new ArrayList<>();
        int x = gridPoint2.x;
        int y = gridPoint2.y;
        // Even-row example: (0, 2) yields candidates (0, 1), (1, 2) and (0, 3); the up-left, left
        // and down-left cells fall away at column 0.
        if (y % 2 == 0) {
            int prevRow = y - 1;
            if (prevRow >= 0 && x - 1 >= 0) {
                GridUtil.addPoint(x - 1, prevRow, cells);
            }
            if (prevRow >= 0 && x < 10) {
                GridUtil.addPoint(x, prevRow, cells);
            }
            int left = x - 1;
            if (left >= 0) {
                GridUtil.addPoint(left, y, cells);
            }
            int right = x + 1;
            if (right < 11) {
                GridUtil.addPoint(right, y, cells);
            }
            // Cells below are appended directly, not through GridUtil.addPoint, and get no upper
            // row bound.
            if (left >= 0) {
                cells.add(new GridPoint2(left, y + 1));
            }
            if (x < 10) {
                cells.add(new GridPoint2(x, y + 1));
            }
        } else {
            // Odd-row example: (9, 1) yields candidates (9, 0), (10, 0), (8, 1), (9, 2) and (10,
            // 2). The right cell is dropped because odd rows stop at column 9.
            int prevRow = y - 1;
            if (prevRow >= 0) {
                GridUtil.addPoint(x, prevRow, cells);
            }
            if (prevRow >= 0 && x + 1 < 11) {
                GridUtil.addPoint(x + 1, prevRow, cells);
            }
            int left = x - 1;
            if (left >= 0) {
                GridUtil.addPoint(left, y, cells);
            }
            int right = x + 1;
            if (right < 10) {
                GridUtil.addPoint(right, y, cells);
            }
            cells.add(new GridPoint2(x, y + 1));
            if (right < 11) {
                GridUtil.addPoint(right, y + 1, cells);
            }
        }
        return cells;
    }

    /**
     * Sets exploded on every item. Items are cast to Element, so a null entry or an item of
     * another type throws.
     */
    public static void markAllUsed(List elements) {
        if (elements.size() > 0) {
            Iterator<Element> it = elements.iterator();
            Element element;

            while (it.hasNext()) {
                element = it.next();
                element.exploded = true;
            }
        }
    }

    /**
     * Appends each source element not already in list, keeping source order. Because list grows as
     * it goes, repeats inside source are also added only once.
     */
    public static void addAllMissing(List list, List source) {
        for (Element element : (List<Element>) source) {
            if (!list.contains(element)) {
                list.add(element);
            }
        }
    }
}
