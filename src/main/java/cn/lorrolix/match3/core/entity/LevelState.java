/*
 * A mutable holder whose public fields callers change directly; it keeps no rule among moves,
 * moveCount and moveLimit, and all of them start at zero.
 */
package cn.lorrolix.match3.core.entity;

/**
 * Running state of one level: moves, goal progress, score and the rewards of a clear.
 */
public final class LevelState {

	public int level;
	public int moveCount;
	public int moveLimit;
	/** Moves left, mirrored from the ball emitter. */
	public int moves;
	public TargetPair targetPair;
	public ProgressCounter target;
	public int score;
	public int stars;
	public int coins;
	public int rewardStars;
	/** Extra-move purchases made in this level. */
	public int purchaseCount;
}
