/*
 * One element of the batch reply array; its success entry supplies the id for each inserted build
 * room.
 */
package com.lorrolix.bmob.entity.resps;

public class BatchResp{

	InsertResp success;
	
	
	public InsertResp getSuccess() {
		return success;
	}

	public void setSuccess(InsertResp success) {
		this.success = success;
	}
	
	@Override
	public String toString() {
		return "BatchInsertResp [success=" + success + "]";
	}
	
}
