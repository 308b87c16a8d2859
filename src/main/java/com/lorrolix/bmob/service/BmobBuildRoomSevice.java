/*
 * Creates, updates, lists and batch-inserts BuildRoom rows through the Bmob REST API using libGDX
 * networking, reporting each outcome through a ResponseCallback.CallbackResult made fresh per
 * call. Every method adds the configured application id, REST key and timeout, sends the request
 * asynchronously, and fills the result from the status code. A status from 200 to 299 is success;
 * any other status, a transport failure or a cancel gives success=false with a message naming the
 * cause. The single save and the batch save both read ids through InsertResp getId, the batch one
 * unwrapping one BatchResp per element, while the update reads no body at all.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.resps.BatchReq;
import com.lorrolix.bmob.entity.resps.BatchResp;
import com.lorrolix.bmob.entity.resps.GetBuildRoomResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.lorrolix.bmob.entity.resps.SingleReq;
import com.google.gson.Gson;

import app.service.ResponseCallback;
import cn.lorrolix.restful.entity.BuildRoom;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobBuildRoomSevice {

	/**
	 * Key passed to BmobConfig.config.getUrl for the single save, update and query; the batch save
	 * uses URL_BATCH instead.
	 */
	public static final String URL_KEY = "URL_BUILD_ROOM";
	
	/**
	 * The whole room is serialized as the POST body; on success data holds the new Integer
	 * id.
	 */
	public void saveBuildRoom(BuildRoom room,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveBuildRoom() - room=" + room);
		
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		request.setUrl(BmobConfig.config.getUrl(URL_KEY));
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		// The room object is serialized whole, so every field Gson finds set on it goes into the
		// body.
		request.setContent(new Gson().toJson(room));
	
		// Defaults reported by every failure path unless overwritten; final so the listener can
		// fill it after this method has returned.
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					// Only 200 to 299 is success; e.g. a 400 reply skips parsing and reports
					// failed,statusCode=400.
					if(statuscode>=200 && statuscode<300){
						try {
							InsertResp response =new Gson().fromJson(respResult, InsertResp.class);
							// data is assigned before success, so a null reply, which makes getId
							// throw, is still reported as a failure by the catch.
							callbackData.data=response.getId();
							callbackData.success=true;
							callbackData.message ="success";
							if(callback!=null)callback.callback(callbackData);
							
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"saveBuildRoom() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"saveBuildRoom() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				// Transport errors arrive here with success still false and the throwable's text
				// in message.
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"saveBuildRoom.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				// A cancelled request reports success=false with message cancelled.
				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"saveBuildRoom.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}

	/**
	 * Sends a PUT to the row URL built from the room's id, so the room must carry the id of
	 * an existing row.
	 */
	public void updateBuildRoom(BuildRoom room,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "updateBuildRoom() - room=" + room);
		
		HttpRequest request = new HttpRequest(HttpMethods.PUT);
		// The row URL is the endpoint plus a slash and the id, e.g. id 12 gives the endpoint
		// followed by /12.
		request.setUrl(BmobConfig.config.getUrl(URL_KEY)+"/"+room.getId());
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		// Only non-null fields are sent in the update
		Map<String,Object> fields = new HashMap<String,Object>();
		// Example: roomName A and currentSteps 3 with the other three fields null give the body
		// {"roomName":"A","currentSteps":3}, in whatever key order the HashMap yields; the id is
		// not put in the body.
		if(room.getRoomName()!=null){
			fields.put("roomName",room.getRoomName());
		}
		if(room.getUserId()!=null){
			fields.put("userId", room.getUserId());
		}
		if(room.getHistorySteps()!=null){
			fields.put("historySteps", room.getHistorySteps());
		}
		if(room.getCurrentSteps()!=null){
			fields.put("currentSteps", room.getCurrentSteps());
		}
		if(room.getLastModified()!=null){
			fields.put("lastModified", room.getLastModified());
		}
		
		// When all five fields are null the body is the empty JSON object {}.
		request.setContent(new Gson().toJson(fields));
	
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				// The reply body is never read; the status alone decides the outcome, and data is
				// not assigned.
				public void handleHttpResponse(HttpResponse result) {
					int statuscode=result.getStatus().getStatusCode();

					if(statuscode>=200 && statuscode<300){
						
						callbackData.success=true;
						callbackData.message ="success";
						if(callback!=null)callback.callback(callbackData);
						
					}else{
						Gdx.app.error(BmobConfig.TAG,"updateBuildRoom() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"updateBuildRoom.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"updateBuildRoom.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}
	
	/**
	 * Lists the rooms whose userId equals the given value; on a 2xx reply data is the parsed List
	 * of BuildRoom, or null when nothing matched.
	 */
	public void findBuildRooms(Integer userId,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "findBuildRooms() - userId=" + userId);
		
		Map<String,Object> conditionMap=new HashMap<String,Object>();
		conditionMap.put("userId", userId);
		
		String json=new Gson().toJson(conditionMap);
		// Example: userId 7 gives {"userId":7}, sent as where=%7B%22userId%22%3A7%7D.
		String url=BmobConfig.config.getUrl(URL_KEY)+"?where="+URLEncoder.encode(json);
		
		HttpRequest request = new HttpRequest(HttpMethods.GET);
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
	
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					if(statuscode>=200 && statuscode<300){
						try {
							GetBuildRoomResp response =new Gson().fromJson(respResult, GetBuildRoomResp.class);
							Gdx.app.log(BmobConfig.TAG, "findBuildRooms() - resp=" + response);
							// success is set before the emptiness check, so an empty result still
							// reports success, with data null and message left at error.
							callbackData.success=true;
							if(response==null || response.getResults()==null || response.getResults().size()==0){
								callbackData.data=null;
							}else{
								callbackData.message ="success";
								callbackData.data=response.getResults();
							}
		
							if(callback!=null)callback.callback(callbackData);
	
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"findBuildRooms() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"findBuildRooms() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"findBuildRooms.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"findBuildRooms.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}	
	
	/**
	 * Inserts all rooms in one call to the URL_BATCH endpoint. On success data is a List of
	 * Integer ids in response order.
	 */
	public void batchSaveBuildRooms(List<BuildRoom> buildRooms,final ResponseCallback callback){
		// buildRooms.size() runs before anything is sent, so the list must not be null; an empty
		// list still sends a batch with no requests.
		Gdx.app.log(BmobConfig.TAG, "batchSaveBuildRooms() - buildRooms.size=" + buildRooms.size());
		
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		// Posts to the URL_BATCH endpoint; the path each insert targets comes from
		// parseToBatchReqObject.
		request.setUrl(BmobConfig.config.getUrl("URL_BATCH"));
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
	
		BatchReq batchReqObject=parseToBatchReqObject(buildRooms);
		Gdx.app.log(BmobConfig.TAG, "batchSaveBuildRooms() - batchReqObject=" + batchReqObject);
		
		request.setContent(new Gson().toJson(batchReqObject));
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					if(statuscode>=200 && statuscode<300){
						try {
							// The reply is parsed as an array of BatchResp; a body that parses to
							// null, or an element with no success entry, throws inside the try and
							// is reported as a failure.
							BatchResp[] arr =new Gson().fromJson(respResult, BatchResp[].class);
							// Logs the array reference, not its elements.
							Gdx.app.log(BmobConfig.TAG, "batchSaveBuildRooms() - arr=" + arr);
							
							List<Integer> data =new ArrayList<Integer>();
							// Example: elements whose success entries carry ids 5 and 6 yield data
							// [5, 6].
							for (BatchResp batchResp : arr) {
								Integer objectId=batchResp.getSuccess().getId();
								data.add(objectId);
							}
							
							callbackData.success=true;
							callbackData.message ="success";
							callbackData.data=data;
							if(callback!=null)callback.callback(callbackData);
							
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"batchSaveBuildRooms() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"batchSaveBuildRooms() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"batchSaveBuildRooms.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"batchSaveBuildRooms.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}


	// Wraps each room in a POST request for the batch endpoint
	private BatchReq parseToBatchReqObject(List<BuildRoom> buildRooms){
		
		BatchReq result =new BatchReq();
		
		ArrayList<SingleReq>  requests =new ArrayList<SingleReq>();
		for (BuildRoom buildRoom : buildRooms) {
			SingleReq singleReq=new SingleReq();
			// The room itself is the body, so Gson serializes it nested inside each request entry
			// when the batch is sent.
			singleReq.setBody(buildRoom);
			singleReq.setMethod(HttpMethods.POST);
			// The path is fixed here and not derived from the URL_BUILD_ROOM entry, so changing
			// that configured endpoint does not change where batch inserts go.
			singleReq.setPath("/1/classes/BuildRoom");
			requests.add(singleReq);
		}
		
		result.setRequests(requests);
		
		return result;
	}
	
}
