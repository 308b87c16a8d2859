/*
 * A plain holder whose fields stay zero or null until filled; replaceId, beforeId and afterId
 * refer to other steps by their id.
 */
package cn.lorrolix.match3.core.entity;

/**
 * One build step of a room, as buildRooms.xml defines it: the actor names of its variants, its
 * type ("Image" adds an actor, "Remove" takes one out), the step it supersedes, where its actor is
 * inserted, its build minutes, its star price, its coin speed-up price and its name key.
 */
public final class ReminderData {
	public int id;
	public String[] names;
	public String type;
	public int replaceId;
	public int beforeId;
	public int afterId;
	public int minutes;
	public int stars;
	public int coins;
	public String key;
	public LayerConfig roomInfo;
}
