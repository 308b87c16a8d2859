/*
 * Gson target for a build room query reply; findBuildRooms passes its results list on, or null
 * data when that list is null or empty.
 */
package com.lorrolix.bmob.entity.resps;

import cn.lorrolix.restful.entity.BuildRoom;

import java.util.List;

public class GetBuildRoomResp {

	List<BuildRoom> results;

	public List<BuildRoom> getResults() {
		return results;
	}

	public void setResults(List<BuildRoom> results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GetBuildRoomResp [results=" + results + "]";
	}
	
	
}
