/*
 * current starts at zero, and nothing here keeps it within total.
 */
package cn.lorrolix.match3.core.entity;

/**
 * Goal progress of a level: how many targets are done out of how many are needed.
 */
public final class ProgressCounter {

	public int current;
	public int total;

	public ProgressCounter(int total) {
		this.total = total;
	}
}
