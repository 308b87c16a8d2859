/*
 * Builds the board's cell layer from the level model: one Element per data-map entry, placed at
 * its computed position, added as a child and indexed by a copy of its cell. getBoardY scans the
 * indexed elements for the lowest position.
 */
package view;

import app.game.board.LevelBoardGroup;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import element.Element;
import element.LevelModel;
import game.board.ElementFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The cell layer of the board: builds one element per cell of the level and holds them by cell.
 * Rows are 56.3 apart with row 0 at the top; odd rows are shifted right by half a cell.
 */
public final class CellLayer extends Group {
    public final LevelBoardGroup board;
    public final HashMap<GridPoint2, Element> elementMap = new HashMap<GridPoint2, Element>();

    public CellLayer(LevelBoardGroup board) {
        this.board = board;
        LevelModel model = board.levelModel;
        // The width is fixed at 11 cells of 65, which is 715; for sizeY 9 the height is 8 × 56.3 +
        // 65 = 515.4.
        setSize(11 * 65f, (model.sizeY - 1) * 56.3f + 65f);
        for (Map.Entry<GridPoint2, Map<String, String>> cell : model.levelData.getDataMap().entrySet()) {
            GridPoint2 point = cell.getKey();
            Element element = ElementFactory.createElement(point.x, point.y, cell.getValue(), board);
            // A cell the factory turns into null gets no actor and no map entry.
            if (element != null) {
                Vector2 position = element.calcPosition();
                element.setPosition(position.x, position.y);
                // GridPoint2 compares by coordinates, so any point with the same x and y finds
                // this element.
                elementMap.put(new GridPoint2(point.x, point.y), element);
                addElement(element);
            }
        }
    }

    public final void addElement(Element element) {
        // Only adds the actor; an element added this way is not in elementMap, so getBoardY
        // ignores it.
        addActor(element);
    }

    /** Y of the board's lowest cell, in the board group's coordinates. */
    public final float getBoardY() {
        // Starting at the layer height means an empty map gives getY() + getHeight(); elements at
        // y 10 and 66.3 give getY() + 10.
        float lowest = getHeight();
        for (Element element : elementMap.values()) {
            lowest = Math.min(lowest, element.calcPosition().y);
        }
        return getY() + lowest;
    }
}
