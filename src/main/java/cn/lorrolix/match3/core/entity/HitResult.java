/*
 * Mutable record of one hit: the point reached, the Element there, its grid position and a float
 * distance, all public fields with no checks.
 */
package cn.lorrolix.match3.core.entity;

import com.badlogic.gdx.math.Vector2;

import element.Element;

public final class HitResult {

	public Vector2 point;
	public Element element;
	public GridPosition gridPosition;
	public float distance;

	/**
	 * Labelled CollisionPoint; the gridPosition field is not printed.
	 */
	@Override
	public final String toString() {
		return "CollisionPoint{element=" + element + ", point="
				+ point + ", distance=" + distance + "}";
	}
}
