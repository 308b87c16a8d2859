/*
 * Gson target for a query reply whose results array is read into a list of RemoteConfig entries;
 * toString shows that list.
 */
package com.lorrolix.bmob.entity.resps;

import com.lorrolix.bmob.entity.RemoteConfig;

import java.util.List;

public class GetRemoteConfigResp {

	List<RemoteConfig> results;

	public List<RemoteConfig> getResults() {
		return results;
	}

	public void setResults(List<RemoteConfig> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetRemoteConfigResp [results=" + results + "]";
	}
	
	
}
