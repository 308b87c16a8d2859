/*
 * Holds two HitResult values, shortHit and longHit; toString prints them as arrivePoint and
 * assistPoint.
 */
package cn.lorrolix.match3.core.entity;

public final class Collision {

	public HitResult shortHit;

	public HitResult longHit;

	@Override
	public final String toString() {
		return "CollisionPoints{arrivePoint=" + this.shortHit
				+ ", assistPoint=" + this.longHit + "}";
	}
}
