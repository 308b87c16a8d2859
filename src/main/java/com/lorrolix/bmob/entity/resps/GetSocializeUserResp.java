/*
 * Gson target for a query reply whose results array is read into a list of SocializeUser entries;
 * toString shows that list in full.
 */
package com.lorrolix.bmob.entity.resps;

import cn.lorrolix.restful.entity.SocializeUser;

import java.util.List;

public class GetSocializeUserResp {

	List<SocializeUser> results;

	public List<SocializeUser> getResults() {
		return results;
	}

	public void setResults(List<SocializeUser> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetSocializeUserResp [results=" + results + "]";
	}
	
	

}
