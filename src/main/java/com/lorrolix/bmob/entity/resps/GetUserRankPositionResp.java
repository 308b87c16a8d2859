/*
 * Holds one player's pass level, challenge level and score together with that player's place; all
 * four are primitive ints, so any value never set reads as 0 rather than null.
 */
package com.lorrolix.bmob.entity.resps;

/**
 * A player's rank values and place; count is the 1-based place.
 */
public class GetUserRankPositionResp {

	int passLevel;
	int challengeLevel;
	int score;
	int count;

	public int getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(int passLevel) {
		this.passLevel = passLevel;
	}

	public int getChallengeLevel() {
		return challengeLevel;
	}

	public void setChallengeLevel(int challengeLevel) {
		this.challengeLevel = challengeLevel;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Prints all four values on one line, for logging.
	 */
	@Override
	public String toString() {
		return "GetUserRankPositionResp [passLevel=" + passLevel + ", challengeLevel=" + challengeLevel
				+ ", score=" + score + ", count=" + count + "]";
	}
}
