/*
 * Mutable wrapper around a list of RewardEntry items, with no logic.
 */
package cn.lorrolix.match3.core.entity;

import java.util.List;

public final class DayReward {

	public List<RewardEntry> rewards;
}
