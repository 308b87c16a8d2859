/*
 * Serializable goal counter: type is fixed at construction, while targetCount and collected stay
 * mutable, with collected starting at 0 and left out of toString.
 */
package cn.lorrolix.match3.core.entity;

import java.io.Serializable;

public final class TargetPair implements Serializable{

	public final String type;
	public int targetCount;
	public int collected;

	public TargetPair(String type,int count){
		this.type=type;
		this.targetCount=count;
		this.collected=0;
	}

	@Override
    public final String toString() {
		return "TargetPair{" + ", type='" + this.type + '\'' + ", targetCount=" + this.targetCount + '}';
	}
}
