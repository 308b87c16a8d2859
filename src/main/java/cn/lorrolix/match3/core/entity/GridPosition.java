/*
 * An immutable value, with every field final and set only by the constructor; it defines no
 * equals, so two equal positions compare by identity.
 */
package cn.lorrolix.match3.core.entity;

/**
 * A free board cell: its centre (x, y) in the cell layer's coordinates and its column and row.
 */
public final class GridPosition {

	public final float x;
	public final float y;
	public final int column;
	public final int row;

	public GridPosition(float x, float y, int column, int row) {
		this.x = x;
		this.y = y;
		this.column = column;
		this.row = row;
	}

	@Override
	public final String toString() {
		return "GridPosition{column=" + column + ", row=" + row + ", x=" + x + ", y=" + y + "}";
	}
}
