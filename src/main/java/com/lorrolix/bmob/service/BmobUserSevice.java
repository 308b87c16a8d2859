/*
 * Wraps the user table of the Bmob REST service for a libGDX game: it saves, updates, fetches and
 * searches user records, pages a leaderboard, sets a crack flag on a record, and works out a
 * player's rank. Each public method builds one Net.HttpRequest with the app id and REST key
 * headers and the timeout from BmobConfig, and sends it with Gdx.net. The result reaches a
 * ResponseCallback as a CallbackResult, which starts as success=false with message "error" and is
 * filled in by the listener. The class keeps no instance state, so calls do not affect each other,
 * and results come back through the listener rather than as return values. The client-side rank
 * lookup chains three private count queries, each started from the previous one's callback, while
 * the second getUserRankPosition overload asks a cloud function for the answer instead. The crack
 * value that setCrack writes is the field the leaderboard and count queries filter on when their
 * crack argument is false.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.resps.CountResp;
import com.lorrolix.bmob.entity.resps.GetSocializeUserResp;
import com.lorrolix.bmob.entity.resps.GetUserRankPositionResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

import app.service.ResponseCallback;
import cn.lorrolix.restful.entity.SocializeUser;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the URL key constant, so one instance can serve any number of overlapping requests;
 * each call builds its own request, listener and result object.
 */
public class BmobUserSevice{
	/**
	 * Every request in this class except the cloud rank call starts from the URL returned by BmobConfig.config.getUrl
	 * for this key.
	 */
	public static final String URL_KEY = "URL_USER";
	
	/**
	 * Creates a record by POSTing the whole user serialized by Gson to the collection URL. Gson
	 * leaves out null fields by default, so only fields set on user are sent. On a 2xx reply the
	 * id of the new record is passed back in data.
	 */
	public void saveUser(SocializeUser user,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveUser() - user=" + user);
		Net.HttpRequest request = new Net.HttpRequest("POST");
		String url = BmobConfig.config.getUrl(URL_KEY);
		request.setUrl(url);
		// The same application id and REST key header pair is set on every request in this class;
		// without it the service would not know which application the call belongs to.
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		Gson gson = new Gson();
		// The full object is sent, unlike updateUser, which picks fields by hand; any field added
		// to SocializeUser is included here automatically.
		String json = gson.toJson(user);
		request.setContent(json);
		
		// Any path that does not overwrite these values reports success=false and "error" to the
		// callback.
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		// sendHttpRequest does not block for the reply. One of the three listener methods reports
		// the outcome later, and each one forwards the shared callbackData to the caller's
		// callback if there is one.
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "saveUser.cancelled()");
				// success stays false; the message lets the caller tell a cancelled request apart
				// from a network failure.
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "saveUser.failed() - t=" + t.getMessage(),t);
				// If the throwable has no message, the concatenation yields "failed,msg=null".
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				// Only statuses 200 to 299 are parsed. Any other status goes to the else branch
				// with the code in the message, for example a 404 reply gives
				// "failed,statusCode=404" with success false.
				if(statusCode>=200 && statusCode<300){
					try{
						// A 2xx body that fails to parse falls into the catch below and is
						// reported like a network failure, with the parser message in message.
						InsertResp insertResp = (new Gson()).fromJson(resp, InsertResp.class);
						// The new record's id goes into data. updateUser, getUser and setCrack
						// all address a record by this id in the URL path.
						callbackData.data = insertResp.getId();
						callbackData.success = true;
						callbackData.message = "success";
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "saveUser() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "saveUser() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Partial update addressed by user.getId(), so the id must be set. A null id would be
	 * concatenated as the text "null".
	 */
	public void updateUser(SocializeUser user,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "updateUser() - user=" + user);
		Net.HttpRequest request = new Net.HttpRequest("PUT");
		
		// The record is addressed by appending its id to the collection URL, for example an id of
		// 42 gives the base URL followed by "/42".
		String url = BmobConfig.config.getUrl(URL_KEY) + "/" + user.getId();
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		// Each field is copied into the body only when it is non-null. A caller can therefore
		// change, say, just the score by sending a user with only id and score set, and nothing is
		// sent as an explicit null.
		Map<String,Object> params = new HashMap<String, Object>();
		if(user.getScore()!=null){
			params.put("score", user.getScore());
		}
		if(user.getPassLevel()!=null){
			params.put("passLevel",user.getPassLevel());
		}
		if(user.getChallengeLevel()!=null){
			params.put("challengeLevel",user.getChallengeLevel());
		}
		if(user.getCoin()!=null){
			params.put("coin",user.getCoin());
		}
		if(user.getSavingCoin()!=null){
			params.put("savingCoin",user.getSavingCoin());
		}
		if(user.getStar()!=null){
			params.put("star",user.getStar());
		}
		if(user.getBoosterInfo()!=null){
			params.put("boosterInfo",user.getBoosterInfo());
		}
		if(user.getChannalCode()!=null){
			params.put("channalCode",user.getChannalCode());
		}
		if(user.getGender()!=null){
			params.put("gender",user.getGender());
		}
		if(user.getHeadPicFileName()!=null){
			params.put("headPicFileName",user.getHeadPicFileName());
		}
		if(user.getUsername()!=null){
			params.put("username",user.getUsername());
		}
		if(user.getDisplayName()!=null){
			params.put("displayName",user.getDisplayName());
		}
		if(user.getVip()!=null){
			params.put("vip",user.getVip());
		}
		
		Gson gson = new Gson();
		// The map becomes a flat JSON object such as {"score":120,"coin":5}; key order follows the
		// HashMap and does not matter to the JSON.
		String json = gson.toJson(params);
		
		request.setContent(json);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "updateUser.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "updateUser.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The reply body is not read. Any 2xx status counts as success and data stays
				// null.
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					callbackData.success = true;
					callbackData.message = "success";
					if(callback!=null){
						callback.callback(callbackData);
					}
					
				}else{
					Gdx.app.error(BmobConfig.TAG, "updateUser() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Fetches one record by id and hands it back as a SocializeUser in data. A null objectId is
	 * concatenated into the path as "null".
	 */
	public void getUser(Integer objectId,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "getUser() - objectId=" + objectId);
		String url = BmobConfig.config.getUrl(URL_KEY) + "/" + objectId;
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getUser.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getUser.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						Gson gson = new Gson();
						// The whole body is mapped onto SocializeUser; JSON keys with no matching
						// field are ignored by Gson.
						SocializeUser user = gson.fromJson(resp, SocializeUser.class);
						Gdx.app.log(BmobConfig.TAG, "getUser() - resp=" + user);
						// A body that parses to null still reaches the callback, with the defaults
						// success=false and "error".
						if(user!=null){
							callbackData.success = true;
							callbackData.message = "success";
							callbackData.data = user;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}
						
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getUser() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getUser() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Looks up the first record whose channalUserId equals the given value and passes it back as a
	 * SocializeUser in data.
	 */
	public void findUser(String channalUserId,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "findUser() - channalUserId=" + channalUserId);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("channalUserId", channalUserId);
		
		Gson gson = new Gson();
		// Gson produces the where clause, for example {"channalUserId":"abc"}, so quotes in the
		// value are escaped as JSON.
		String where = gson.toJson(params);
		
		// The where JSON is URL-encoded so that its braces, quotes and colons survive inside the
		// query string.
		String url = BmobConfig.config.getUrl(URL_KEY) + "?where=" + URLEncoder.encode(where);
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "findUser.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "findUser.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						GetSocializeUserResp getSocializeUserResp = (new Gson()).fromJson(resp, GetSocializeUserResp.class);
						Gdx.app.log(BmobConfig.TAG, "findUser() - resp=" + getSocializeUserResp);
						// success is true even when nothing matched. In that case data is null and message keeps
						// "error", so a hit is shown by data, not by success.
						callbackData.success = true;
						// Only the first match is used; any further records with the same
						// channalUserId are ignored.
						if(getSocializeUserResp!=null && getSocializeUserResp.getResults()!=null && getSocializeUserResp.getResults().size()>0){
							callbackData.message = "success";
							callbackData.data = getSocializeUserResp.getResults().get(0);							
						}else{
							callbackData.data = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "findUser() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "findUser() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Fetches one page of the leaderboard as a list in data. pageNum counts from 1 and pageSize is
	 * the number of rows per page.
	 */
	public void getUserTopRank(int pageNum,int pageSize,boolean crack,final ResponseCallback callback){		
		String url = BmobConfig.config.getUrl(URL_KEY) + "?";
		// With crack false, records whose crack field is 1 are filtered out. That is the value
		// setCrack writes for a flagged record.
		if(!crack){
			url += "where=" + URLEncoder.encode("{\"crack\":{\"$ne\":1}}") + "&";
		}
		
		// The minus prefixes sort each key in descending order: passLevel first, then
		// challengeLevel, then score. This is the order getUserRankPosition counts in, so a
		// player's rank matches their place in these pages.
		String order = URLEncoder.encode("-passLevel,-challengeLevel,-score");
		url += "order=" + order;
		url += "&";
		url += "limit=" + pageSize;
		url += "&";
		// Example: pageNum 3 with pageSize 20 gives limit=20&skip=40, which returns rows 41 to 60;
		// pageNum 1 gives skip=0.
		url += "skip=" + (pageNum-1)*pageSize;
		
		Gdx.app.log(BmobConfig.TAG, "getUserTopRank() - pageNum" + pageNum+",pageSize=" + pageSize +  ",crack="+crack+", url="+url);	
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		request.setUrl(url);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getUserTopRank.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getUserTopRank.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						// The reply uses the same results wrapper as findUser, but here every row
						// of the page is kept.
						GetSocializeUserResp getSocializeUserResp = (new Gson()).fromJson(resp, GetSocializeUserResp.class);
						Gdx.app.log(BmobConfig.TAG, "getUserTopRank() - resp=" + getSocializeUserResp);
						callbackData.success = true;
						callbackData.message = "success";
						// On success data holds the whole results list, which may be empty. data is null
						// only if the body parsed to null or had no results.
						if(getSocializeUserResp!=null && getSocializeUserResp.getResults()!=null){
							callbackData.data = getSocializeUserResp.getResults();							
						}else{
							callbackData.data = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getUserTopRank() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getUserTopRank() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	// Rank = number of users ahead (higher passLevel, then challengeLevel, then score) + 1
	public void getUserRankPosition(final int passLevel,final int challengeLevel,final int score,final boolean crack,final ResponseCallback finalCallback){
		// The three counts are stored in an array because the anonymous callbacks can only capture
		// final locals; the array reference is final while its slots can still be written. Slot 0
		// is filled by step one, slot 1 by step two and slot 2 by step three.
		final int[] total = new int[3];
		
		// Only the last step sets success to true. Any failed step forwards this object unchanged, with
		// success false and no data.
		final ResponseCallback.CallbackResult finalCallbackData = new ResponseCallback.CallbackResult();
		finalCallbackData.success = false;
		
		// The last step is declared first, because the earlier steps refer to it and a local must
		// be declared before use. It only runs after both earlier counts have succeeded.
		final ResponseCallback scoreLevelCallback = new ResponseCallback() {
			
			@Override
			public void callback(ResponseCallback.CallbackResult data) {
				if(data.success){
					total[2] = (Integer)data.data;	
					finalCallbackData.success = true;
					
					GetUserRankPositionResp resp = new GetUserRankPositionResp();
					resp.setPassLevel(passLevel);
					resp.setChallengeLevel(challengeLevel);
					resp.setScore(score);
					// Example: 5 players with a higher passLevel, 2 on the same passLevel with a
					// higher challengeLevel, and 3 tied on both with a higher score gives count
					// 5+2+3+1=11. Players tied on all three values are not counted, so they share
					// a rank.
					resp.setCount(total[0]+total[1]+total[2]+1);
	
					finalCallbackData.data = resp;
				}
				// finalCallback receives the result whether this last count succeeded or not, so
				// every run of the chain reports exactly once unless a step's request itself never
				// reports.
				if(finalCallback!=null){
					finalCallback.callback(finalCallbackData);
				}
			}
		};
		
		// This is the second step: it stores the count of players on the same passLevel with a
		// higher challengeLevel, then starts the score count with scoreLevelCallback.
		final ResponseCallback challengeLevelCallback = new ResponseCallback() {
			
			@Override
			public void callback(ResponseCallback.CallbackResult data) {
				if(data.success){
					total[1] = (Integer)data.data;	
					
					getCountByPassLevelAndChallengeLevelAndScore(passLevel,challengeLevel,score,crack,scoreLevelCallback);			
				}else{
					if(finalCallback!=null){
						finalCallback.callback(finalCallbackData);
					}
				}
			}
		};
		

		// This first request starts the chain. The three queries run one after another, never in
		// parallel, and this method returns before any count arrives.
		getCountByPassLevel(passLevel,crack,new ResponseCallback() {			
			@Override
			public void callback(ResponseCallback.CallbackResult data) {
				if(data.success){
					total[0] = (Integer)data.data;	
					getCountByPassLevelAndChallengeLevel(passLevel,challengeLevel,crack,challengeLevelCallback);
				}else{
					if(finalCallback!=null){
						finalCallback.callback(finalCallbackData);
					}					
				}
			}
		});

	}
	
	/**
	 * Marks or clears the crack flag on one record by PUTting only that field to the record's URL.
	 */
	public void setCrack(Integer objectId,boolean crack,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "setCrack() - objectId=" + objectId + ",crack=" + crack);
		String url = BmobConfig.config.getUrl(URL_KEY) + "/" + objectId;
		Net.HttpRequest request = new Net.HttpRequest("PUT");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		Map<String,Object> map = new HashMap<String, Object>();
		// The flag is stored as the number 1 or 0 rather than a boolean, which is the form the
		// {"$ne":1} filters in the leaderboard and count queries compare against.
		map.put("crack", crack?1:0);
		
		Gson gson = new Gson();
		String json = gson.toJson(map);
		request.setContent(json);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "setCrack.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "setCrack.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					callbackData.success = true;
					callbackData.message = "success";
					if(callback!=null){
						callback.callback(callbackData);
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "setCrack() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
				
			}
			
		});
	}
	
	/**
	 * Asks a cloud function for one stored user's rank by id, instead of running the three
	 * count queries on the client. The server's answer is passed through as
	 * GetUserRankPositionResp.
	 */
	public void getUserRankPosition(final Integer objectId,final ResponseCallback callback){
		
		// The function URL comes from getFunctionUrl with the function name, not from URL_KEY, so
		// this is the only request in the class that does not target the user table.
		String url = BmobConfig.config.getFunctionUrl("getUserRankPosition");
		
		Net.HttpRequest request = new Net.HttpRequest("POST");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// The body is form-encoded as a single pair; a null objectId is sent as "objectId=null".
		request.setContent("objectId=" + objectId);
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getUserRankPosition.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getUserRankPosition.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				// The raw body is logged before the status check, so error replies from the
				// function show up in the log as well.
				Gdx.app.log(BmobConfig.TAG, "getUserRankPosition() - objectId="+objectId+",resp="+resp);
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						// The body is mapped straight onto GetUserRankPositionResp. A body that
						// parses to null still reports success, with null data.
						GetUserRankPositionResp getUserRankPositionResp = (new Gson()).fromJson(resp, GetUserRankPositionResp.class);
						Gdx.app.log(BmobConfig.TAG, "getUserRankPosition() - resp=" + getUserRankPositionResp);
						callbackData.success = true;
						callbackData.message = "success";
						callbackData.data = getUserRankPositionResp;
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getUserRankPosition() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getUserRankPosition() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * This is step one of the rank chain: it counts the records whose passLevel is strictly higher
	 * than the given one.
	 */
	private void getCountByPassLevel(int passLevel,boolean crack,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "getCountByPassLevel() - passLevel=" + passLevel);

		// Example: passLevel 7 gives {"passLevel":{"$gt":7}}. With crack false the next line
		// rebuilds the clause as {"passLevel":{"$gt":7},"crack":{"$ne":1}}, so flagged records are
		// not counted.
		String where = "where=" + URLEncoder.encode("{\"passLevel\":" + "{" + "\"$gt\":" + passLevel + "}" + "}");
		if(!crack){
			where = "where=" + URLEncoder.encode("{\"passLevel\":" + "{" + "\"$gt\":" + passLevel + "}," + "\"crack\":{\"$ne\":1}}");
		}
		
		where += "&";
		where += "count=1&limit=0";
		
		String url = BmobConfig.config.getUrl(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);		
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevel.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevel.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						CountResp countResp = (new Gson()).fromJson(resp, CountResp.class);
						Gdx.app.log(BmobConfig.TAG, "getCountByPassLevel() - resp=" + countResp);
						callbackData.success = true;
						// success is set before the null check, so a body that parses to null
						// reports success with null data and the message "error".
						if(countResp!=null){
							callbackData.message = "success";
							callbackData.data = countResp.getCount();
						}else{
							callbackData.data = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}		
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getCountByPassLevel() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getCountByPassLevel() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	
	/**
	 * This is step two of the rank chain. passLevel must match exactly, and challengeLevel must be
	 * strictly higher.
	 */
	private void getCountByPassLevelAndChallengeLevel(int passLevel,int challengeLevel,boolean crack,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel() - passLevel=" + passLevel+",challengeLevel="+challengeLevel);
		
		// Example: passLevel 7 and challengeLevel 3 give
		// {"passLevel":7,"challengeLevel":{"$gt":3}} followed by the count-only suffix.
		String where = "where=" + URLEncoder.encode("{\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + "{" + "\"$gt\":" + challengeLevel + "}" + "}");
		where += "&";
		where += "count=1&limit=0";
		
		// With crack false the whole string is rebuilt rather than extended, adding the crack
		// filter inside the JSON and repeating the count-only suffix.
		if(!crack){
			where = "where=" + URLEncoder.encode("{\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + "{" + "\"$gt\":" + challengeLevel + "}," + "\"crack\":{\"$ne\":1}" + "}");
			where += "&";
			where += "count=1&limit=0";			
		}
		
		String url = BmobConfig.config.getUrl(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						CountResp countResp = (new Gson()).fromJson(resp, CountResp.class);
						Gdx.app.log(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel() - resp=" + countResp);
						callbackData.success = true;
						if(countResp!=null){
							callbackData.message = "success";
							callbackData.data = countResp.getCount();
						}else{
							callbackData.data = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}			
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevel() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	
	/**
	 * This is step three of the rank chain. passLevel and challengeLevel must both match exactly,
	 * and score must be strictly higher.
	 */
	private void getCountByPassLevelAndChallengeLevelAndScore(int passLevel,int challengeLevel,int score,boolean crack,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore() - passLevel=" + passLevel+",challengeLevel="+challengeLevel);
		
		// Example: 7, 3 and 1500 give {"passLevel":7,"challengeLevel":3,"score":{"$gt":1500}}. The
		// crack branch below rebuilds the clause with "crack":{"$ne":1} added.
		String where = "where=" + URLEncoder.encode("{\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + challengeLevel + "," + "\"score\":" +"{" + "\"$gt\":" + score + "}" + "}");
		where += "&";
		where += "count=1&limit=0";
		
		if(!crack){
			where = "where=" + URLEncoder.encode("{\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + challengeLevel + "," + "\"score\":" +"{" + "\"$gt\":" + score + "},"+ "\"crack\":{\"$ne\":1}" + "}");
			where += "&";
			where += "count=1&limit=0";			
		}

		String url = BmobConfig.config.getUrl(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		
		final ResponseCallback.CallbackResult callbackData = new ResponseCallback.CallbackResult();
		callbackData.success = false;
		callbackData.message = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore.cancelled()");
				callbackData.message = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore.failed() - t=" + t.getMessage(),t);
				callbackData.message = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						CountResp countResp = (new Gson()).fromJson(resp, CountResp.class);
						Gdx.app.log(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore() - resp=" + countResp);
						// As in the other two count steps, success is set before the null check.
						// The rank chain therefore moves on whenever the status is 2xx and the
						// body parses.
						callbackData.success = true;
						if(countResp!=null){
							callbackData.message = "success";
							callbackData.data = countResp.getCount();
						}else{
							callbackData.data = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}			
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore() - error, e=" + e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(BmobConfig.TAG, "getCountByPassLevelAndChallengeLevelAndScore() - statusCode=" + statusCode);
					callbackData.message = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	

}
