/*
 * Data only: the class keeps no rule among stepCount, doneCount and percent, so readers take the
 * values as they were filled in.
 */
package cn.lorrolix.match3.core.entity;

import java.util.List;

/**
 * One room's build state, as BuildRoomStore.buildRoomState reads it: how many steps the room
 * has, how many are done and what percent that is, the room's config, and the finished, offered
 * and running steps. Plain holder; the lists stay null and the counts zero until filled.
 */
public final class BuildRoomState{
	public int stepCount;
	public int doneCount;
	public int percent;
	public LayerConfig config;
	
	public List<BuildReminderData> historySteps;
	/**
	 * nextSteps holds plain step definitions, while the other two lists hold BuildReminderData.
	 */
	public List<ReminderData> nextSteps;
	public List<BuildReminderData> currentSteps;
}
