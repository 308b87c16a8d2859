/*
 * Declares two board queries that take and return raw ArrayLists, so callers cast the elements
 * they read.
 */
package logic;

import java.util.ArrayList;

/**
 * Board queries the effect steps use: the elements no longer held to the top, and the empty cells
 * next to the board where new pieces may go.
 */
public interface BoardLogic {
    ArrayList findDroppable(ArrayList excluded);

    ArrayList findSpawnCells();
}
