/*
 * Plain holder pairing a grid position and delay with a ReminderData element.
 */
package cn.lorrolix.match3.core.entity;

public final class BuildReminderData {
	public int x;
	public int y;
	public long delayMillis;
	public ReminderData element;
}
