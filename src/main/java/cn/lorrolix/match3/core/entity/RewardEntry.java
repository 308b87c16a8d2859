/*
 * Pairs a RewardType with a count; the empty constructor leaves null and 0.
 */
package cn.lorrolix.match3.core.entity;

public final class RewardEntry {

	public RewardType type;
	public int count;

	public RewardEntry(){
		
	}
	
	public RewardEntry(RewardType type,int count){
		this.type=type;
		this.count=count;
	}
}
