/*
 * Holds one static, mutable reference that stays null until assigned.
 */
package game.ads;

/**
 * The local timer of running build steps (BuildRoomGroup.confirmByNew creates the one instance;
 * a step's due time is kept in its data, so the holder carries nothing else).
 */
public final class BuildTimerHolder {
	public static BuildTimerHolder instance;
}
