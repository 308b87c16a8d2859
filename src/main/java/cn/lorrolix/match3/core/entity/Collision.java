package cn.lorrolix.match3.core.entity;

/**
 * Holds two hit results; either stays null until assigned.
 */
public final class Collision {

	public HitResult arrivePoint;

	public HitResult assistPoint;

	@Override
	public final String toString() {
		return "CollisionPoints{arrivePoint=" + this.arrivePoint
				+ ", assistPoint=" + this.assistPoint + "}";
	}
}
