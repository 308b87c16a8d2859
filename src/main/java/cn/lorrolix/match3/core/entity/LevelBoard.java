package cn.lorrolix.match3.core.entity;

import java.util.List;

/**
 * Plain holder; the lists stay null and the counts zero until filled.
 */
public final class LevelBoard{
	public int rows;
	public int columns;
	public int moves;
	public LayerConfig layer;
	
	public List<BuildReminderData> starts;
	public List<ReminderData> elements;
	public List<BuildReminderData> targets;
}
