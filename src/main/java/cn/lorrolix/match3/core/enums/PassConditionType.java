/*
 * Level goal kinds, each with a short type string used for lookup and a readable description.
 */
package cn.lorrolix.match3.core.enums;

public enum PassConditionType {

	pickNuts("classic","Pick the nuts"),
	feedBabies("feed","Feed the babies"),
	saveBabies("save","Save the babies"),
	beatRotateBoss("wheel","Beat center boss"),
	defeatBoss("boss","Defeat the bad boss");

	public String type;
	public String description;

	private PassConditionType(String type,String description){
		this.type=type;
		this.description = description;
	}

	/**
	 * Checks four types in turn and falls back to pickNuts for anything else, so null, "classic"
	 * or "xyz" all return pickNuts.
	 */
	public static PassConditionType getType(String type){
		PassConditionType defaultVal = pickNuts;
		if(feedBabies.type.equals(type)) return feedBabies;
		if(saveBabies.type.equals(type)) return saveBabies;
		if(beatRotateBoss.type.equals(type)) return beatRotateBoss;
		if(defeatBoss.type.equals(type)) return defeatBoss;
		return defaultVal;
	}
}
