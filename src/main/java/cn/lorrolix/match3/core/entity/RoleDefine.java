/*
 * Plain holder; x and y stay 0 until set.
 */
package cn.lorrolix.match3.core.entity;

/**
 * A role of a room, as buildRooms.xml lists it: its id and its start position; id is null until
 * set.
 */
public final class RoleDefine {
	public String id;
	public float x;
	public float y;
}
