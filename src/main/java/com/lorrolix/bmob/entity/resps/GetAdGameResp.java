/*
 * Gson target for an ad game query reply; findAdGames reads its results list and treats a null or
 * empty list as no data.
 */
package com.lorrolix.bmob.entity.resps;

import com.lorrolix.bmob.entity.AdGame;

import java.util.List;

public class GetAdGameResp {
	
	List<AdGame> results;

	public List<AdGame> getResults() {
		return results;
	}

	public void setResults(List<AdGame> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetAdGameResp [results=" + results + "]";
	}
	
	
}
