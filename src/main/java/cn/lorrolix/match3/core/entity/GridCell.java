/*
 * Grid cell with a fixed column and row, a neighbor map keyed by "x,y" strings, and a mutable
 * visited flag that starts false. The map passed to the constructor is stored as given, so later
 * changes the caller makes to it show through neighbor().
 */
package cn.lorrolix.match3.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>grid cell info
 */
public final class GridCell implements Comparable {

	public final int column;
	public final int row;
	public final Map<String,GridCell> neighbors;
	public boolean visited;

	public GridCell(int x, int y,HashMap neighbors){
		this.column=x;
		this.row=y;
		this.neighbors=neighbors;
		this.visited = false;
	}

	/**
	 * Keys have the form "x,y", e.g. neighbor(2, 3) looks up "2,3"; null when absent.
	 */
	public final GridCell neighbor(int x, int y) {
		String key=x+","+y;
		return this.neighbors.get(key);
	}

	@Override
	public final int compareTo(Object obj) {
		GridCell other = (GridCell) obj;
		if (other == null) {
			return -1;
		}
		return 0;
	}

	@Override
	public final String toString() {
		return "EleState{posX=" + this.column + ", posY=" + this.row
				+ ", linked=" + visited + ", H=0, G=0, parent=null"
				+ "}";
	}
}
