/*
 * Gson target for a query reply whose results array is read into a list of RedeemHistory entries;
 * toString shows that list in full.
 */
package com.lorrolix.bmob.entity.resps;

import cn.lorrolix.restful.entity.RedeemHistory;

import java.util.List;

public class GetRedeemHistoryResp {

	List<RedeemHistory> results;

	public List<RedeemHistory> getResults() {
		return results;
	}

	public void setResults(List<RedeemHistory> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetRedeemHistoryResp [results=" + results + "]";
	}
	
	
}
