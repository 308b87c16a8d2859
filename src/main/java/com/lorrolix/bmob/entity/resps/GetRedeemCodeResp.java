/*
 * Gson target for a query reply whose results array is read into a list of RedeemCode entries;
 * toString shows that list.
 */
package com.lorrolix.bmob.entity.resps;

import cn.lorrolix.restful.entity.RedeemCode;

import java.util.List;

public class GetRedeemCodeResp {

	List<RedeemCode> results;

	public List<RedeemCode> getResults() {
		return results;
	}

	public void setResults(List<RedeemCode> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetRedeemCodeResp [results=" + results + "]";
	}
	
	
}
