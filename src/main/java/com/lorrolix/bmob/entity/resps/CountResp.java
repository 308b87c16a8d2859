/*
 * Holds the count from a count query's answer; it stays null until filled.
 */
package com.lorrolix.bmob.entity.resps;

/**
 * Answer to a count query (count=1&limit=0).
 */
public class CountResp {

	Integer count;

	public Integer getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "CountResp [count=" + count + "]";
	}
}
