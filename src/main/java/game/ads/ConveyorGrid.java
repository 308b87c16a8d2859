/*
 * Keeps an integer type and a mutable map from grid points to cell data; the map starts empty.
 */
package game.ads;

import com.badlogic.gdx.math.GridPoint2;

import cn.lorrolix.match3.core.entity.CellData;

import java.util.HashMap;

/**
 * The conveyor cells of a level: each cell of the "conveyors" layer with the cell it moves its
 * element to.
 */
public final class ConveyorGrid {
    public final int type;
    /**
     * GridPoint2 compares by x and y, so a new point with the same coordinates finds an existing
     * entry.
     */
    public HashMap<GridPoint2, CellData> cells = new HashMap<GridPoint2, CellData>();

    public ConveyorGrid(int type) {
        this.type = type;
    }
}
