/*
 * Serializable level goal made of a PassConditionType, a move limit and a TargetPair, each with a
 * getter and setter. The fields are package-private, so code in this package can set them directly
 * without the setters. moveLimit defaults to 0 and the other two to null until set.
 */
package cn.lorrolix.match3.core.entity;

import cn.lorrolix.match3.core.enums.PassConditionType;

import java.io.Serializable;

/**
 * 通关条件
 */
public class PassCondition implements Serializable{
	
	public void setPassConditionType(PassConditionType passConditionType) {
		this.passConditionType = passConditionType;
	}

	PassConditionType passConditionType;
	int moveLimit;
	TargetPair targetPair;

	public int getMoveLimit() {
		return moveLimit;
	}

	public PassConditionType getPassConditionType() {
		return passConditionType;
	}

	public TargetPair getTargetPair() {
		return targetPair;
	}

	public void setMoveLimit(int moveLimit) {
		this.moveLimit = moveLimit;
	}

	public void setTargetPair(TargetPair targetPair) {
		this.targetPair = targetPair;
	}

	@Override
	public String toString() {
		return "PassCondition{" +
				"passConditionType=" + passConditionType +
				", moveLimit=" + moveLimit +
				", targetPair=" + targetPair +
				'}';
	}
}
