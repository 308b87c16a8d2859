/*
 * Holds the new row's id and its creation time as text; there are getters only, so both fields
 * stay null unless filled from outside this class.
 */
package com.lorrolix.bmob.entity.resps;

/**
 * Answer to an insert: the new row's id and creation time.
 */
public class InsertResp {

	Integer id;
	String createdAt;

	public Integer getId() {
		return id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	@Override
	public String toString() {
		return "InsertResp [id=" + id + ", createdAt=" + createdAt + "]";
	}
}
