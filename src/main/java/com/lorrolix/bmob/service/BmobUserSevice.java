package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.bmob.a;
import com.lorrolix.bmob.b;
import com.lorrolix.bmob.entity.SocializeUser;
import com.lorrolix.bmob.entity.resps.CountResp;
import com.lorrolix.bmob.entity.resps.GetSocializeUserResp;
import com.lorrolix.bmob.entity.resps.GetUserRankPositionResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.d;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * REST client for the user table. Every public call returns at once and reports later through the
 * given callback, from the network listener's thread rather than the caller's. A null callback is
 * accepted everywhere, and the result is then dropped.
 */
public class BmobUserSevice{
	/**
	 * Every request in this class except the cloud rank call starts from the URL returned by a.c.d
	 * for this key.
	 */
	public static final String URL_KEY = "URL_USER";
	
	/**
	 * Sends the whole user object as the POST body. This differs from updateUser, which sends only
	 * non-null fields.
	 */
	public void saveUser(SocializeUser user,final b callback){
		Gdx.app.log(a.a, "saveUser() - user=" + user);
		Net.HttpRequest request = new Net.HttpRequest("POST");
		String url = a.c.d(URL_KEY);
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(a.b);
		
		d gson = new d();
		String json = gson.a(user);
		request.setContent(json);
		
		// Any path that does not overwrite these values reports a=false and "error" to the
		// callback.
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "saveUser.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "saveUser.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// Any non-2xx body is read but not used. Only the status code is logged.
				String resp = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						// A 2xx body that fails to parse falls into the catch below and is
						// reported like a network failure, with the parser message in b.
						InsertResp insertResp = (new d()).a(resp, InsertResp.class);
						callbackData.a = true;
						callbackData.b = "success";
						// The new record's objectId goes into c. updateUser, getUser and setCrack
						// all address a record by this id in the URL path.
						callbackData.c = insertResp.getObjectId();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(a.a, "saveUser() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "saveUser() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Partial update addressed by user.getObjectId(), so the id must be set. A null id would be
	 * concatenated as the text "null".
	 */
	public void updateUser(SocializeUser user,final b callback){
		Gdx.app.log(a.a, "updateUser() - user=" + user);
		Net.HttpRequest request = new Net.HttpRequest("PUT");
		
		String url = a.c.d(URL_KEY) + "/" + user.getObjectId();
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(a.b);
		
		// Only non-null fields are sent, so this call never clears a stored column. The keys must
		// match the column names exactly, including the spelling "channalCode".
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
		
		d gson = new d();
		String json = gson.a(params);
		
		request.setContent(json);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "updateUser.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "updateUser.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The response body is not read. Any 2xx status counts as success.
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					callbackData.a = true;
					callbackData.b = "success";
					if(callback!=null){
						callback.callback(callbackData);
					}
					
				}else{
					Gdx.app.error(a.a, "updateUser() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	public void getUser(String objectId,final b callback){
		Gdx.app.log(a.a, "getUser() - objectId=" + objectId);
		Map<String,Object> params = new HashMap<String, Object>();
		String url = a.c.d(URL_KEY) + "/" + objectId;
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getUser.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getUser.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						d gson = new d();
						SocializeUser user = gson.a(resp, SocializeUser.class);
						Gdx.app.log(a.a, "getUser() - resp=" + user);
						// A body that parses to null still reaches the callback, with the defaults
						// a=false and "error".
						if(user!=null){
							callbackData.a = true;
							callbackData.b = "success";
							callbackData.c = user;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}
						
					}catch(Exception e){
						Gdx.app.error(a.a, "getUser() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getUser() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Looks records up by equality on channalUserId. If several match, only the first is returned.
	 */
	public void findUser(String channalUserId,final b callback){
		Gdx.app.log(a.a, "findUser() - channalUserId=" + channalUserId);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("channalUserId", channalUserId);
		
		d gson = new d();
		String where = gson.a(params);
		
		// The where JSON holds braces and quotes, so it is URL-encoded before going into the query
		// string.
		String url = a.c.d(URL_KEY) + "?where=" + URLEncoder.encode(where);
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "findUser.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "findUser.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						GetSocializeUserResp getSocializeUserResp = (new d()).a(resp, GetSocializeUserResp.class);
						Gdx.app.log(a.a, "findUser() - resp=" + getSocializeUserResp);
						// a is true even when nothing matched. In that case c is null and b keeps
						// "error", so a hit is shown by c, not by a.
						callbackData.a = true;
						if(getSocializeUserResp!=null && getSocializeUserResp.getResults()!=null && getSocializeUserResp.getResults().size()>0){
							callbackData.b = "success";
							callbackData.c = getSocializeUserResp.getResults().get(0);							
						}else{
							callbackData.c = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(a.a, "findUser() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "findUser() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Pages through users in rank order. pageNum is 1-based: pageNum 3 with pageSize 20 gives
	 * limit=20&skip=40, which is rows 41 to 60. pageNum 0 would give a negative skip.
	 */
	public void getUserTopRank(int pageNum,int pageSize,boolean crack,final b callback){		
		String url = a.c.d(URL_KEY) + "?";
		// With crack false, only records whose crack is 1 are left out. Records with 0 or no crack
		// field stay in.
		if(!crack){
			url += "where={\"crack\":{\"$ne\":1}}&";
		}
		
		// Sorts descending on passLevel, then challengeLevel, then score. This is the same
		// precedence the rank-position counts use, so list position and computed rank agree except
		// among exact ties.
		String order = URLEncoder.encode("-passLevel,-challengeLevel,-score");
		url += "order=" + order;
		url += "&";
		url += "limit=" + pageSize;
		url += "&";
		url += "skip=" + (pageNum-1)*pageSize;
		
		Gdx.app.log(a.a, "getUserTopRank() - pageNum" + pageNum+",pageSize=" + pageSize +  ",crack="+crack+", url="+url);	
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		request.setUrl(url);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getUserTopRank.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getUserTopRank.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						GetSocializeUserResp getSocializeUserResp = (new d()).a(resp, GetSocializeUserResp.class);
						Gdx.app.log(a.a, "getUserTopRank() - resp=" + getSocializeUserResp);
						callbackData.a = true;
						callbackData.b = "success";
						// On success c holds the whole results list, which may be empty. c is null
						// only if the body parsed to null or had no results.
						if(getSocializeUserResp!=null && getSocializeUserResp.getResults()!=null){
							callbackData.c = getSocializeUserResp.getResults();							
						}else{
							callbackData.c = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(a.a, "getUserTopRank() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getUserTopRank() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	// Rank = number of users ahead (higher passLevel, then challengeLevel, then score) + 1
	public void getUserRankPosition(final int passLevel,final int challengeLevel,final int score,final boolean crack,final b finalCallback){
		// Holds the three partial counts, one per query step. An array is used because the
		// anonymous callbacks may capture only final locals but must store values.
		final int[] total = new int[3];
		
		// Only the last step sets a to true. Any failed step forwards this object unchanged, with
		// a false and no c.
		final b.a finalCallbackData = new b.a();
		finalCallbackData.a = false;
		
		// Declared before the callbacks that run earlier, because each earlier step needs a
		// reference to the next one. Worked example for passLevel 5, challengeLevel 3, score 100:
		// 10 users are above level 5, 4 are at level 5 with challengeLevel above 3, and 2 are at
		// 5/3 with score above 100, so count = 10+4+2+1 = 17. Users tied on all three values are
		// not counted, so they share a position.
		final b scoreLevelCallback = new b() {
			
			@Override
			public void callback(b.a data) {
				if(data.a){
					total[2] = (Integer)data.c;	
					finalCallbackData.a = true;
					
					GetUserRankPositionResp resp = new GetUserRankPositionResp();
					resp.setPassLevel(passLevel);
					resp.setChallengeLevel(challengeLevel);
					resp.setScore(score);
					resp.setCount(total[0]+total[1]+total[2]+1);
	
					finalCallbackData.c = resp;
				}
				if(finalCallback!=null){
					finalCallback.callback(finalCallbackData);
				}
			}
		};
		
		// Second step. It starts the score count only after the challengeLevel count succeeds.
		final b challengeLevelCallback = new b() {
			
			@Override
			public void callback(b.a data) {
				if(data.a){
					total[1] = (Integer)data.c;	
					
					getCountByPassLevelAndChallengeLevelAndScore(passLevel,challengeLevel,score,crack,scoreLevelCallback);			
				}else{
					if(finalCallback!=null){
						finalCallback.callback(finalCallbackData);
					}
				}
			}
		};
		

		// First step. The three queries run one after another, never in parallel, so the first
		// failure stops the chain and finalCallback is called once.
		getCountByPassLevel(passLevel,crack,new b() {			
			@Override
			public void callback(b.a data) {
				if(data.a){
					total[0] = (Integer)data.c;	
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
	 * Stores crack as 1 or 0. The ranking queries filter with "$ne":1, so only records set to 1
	 * are hidden when crack is false.
	 */
	public void setCrack(String objectId,boolean crack,final b callback){
		Gdx.app.log(a.a, "setCrack() - objectId=" + objectId + ",crack=" + crack);
		String url = a.c.d(URL_KEY) + "/" + objectId;
		Net.HttpRequest request = new Net.HttpRequest("PUT");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(a.b);
		
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("crack", crack?1:0);
		
		d gson = new d();
		String json = gson.a(map);
		request.setContent(json);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "setCrack.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "setCrack.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					callbackData.a = true;
					callbackData.b = "success";
					if(callback!=null){
						callback.callback(callbackData);
					}
				}else{
					Gdx.app.error(a.a, "setCrack() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
				
			}
			
		});
	}
	
	/**
	 * Asks a cloud function for one stored user's rank by objectId, instead of running the three
	 * count queries on the client. The server's answer is passed through as
	 * GetUserRankPositionResp.
	 */
	public void getUserRankPosition(final String objectId,final b callback){
		
		String url = "http://cloud.bmob.cn/" + a.c.c() + "/" + "getUserRankPosition";
		
		Net.HttpRequest request = new Net.HttpRequest("POST");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		// Unlike the JSON bodies of the other writes, this body is form-encoded and holds the
		// single pair objectId=<id>.
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setContent("objectId=" + objectId);
		request.setTimeOut(a.b);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getUserRankPosition.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getUserRankPosition.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resp = httpResponse.getResultAsString();
				Gdx.app.log(a.a, "getUserRankPosition() - objectId="+objectId+",resp="+resp);
				int statusCode = httpResponse.getStatus().getStatusCode();
				if(statusCode>=200 && statusCode<300){
					try{
						GetUserRankPositionResp getUserRankPositionResp = (new d()).a(resp, GetUserRankPositionResp.class);
						Gdx.app.log(a.a, "getUserRankPosition() - resp=" + getUserRankPositionResp);
						callbackData.a = true;
						callbackData.b = "success";
						callbackData.c = getUserRankPositionResp;
						if(callback!=null){
							callback.callback(callbackData);
						}						
					}catch(Exception e){
						Gdx.app.error(a.a, "getUserRankPosition() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getUserRankPosition() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			
		});
	}
	
	/**
	 * Counts users with a strictly higher passLevel, the first term of the rank sum.
	 * count=1&limit=0 asks for the total only, with no rows returned.
	 */
	private void getCountByPassLevel(int passLevel,boolean crack,final b callback){
		Gdx.app.log(a.a, "getCountByPassLevel() - passLevel=" + passLevel);

		String where = "where={\"passLevel\":" + "{" + "\"$gt\":" + passLevel + "}" + "}";
		// With crack false, the crack condition is added inside the same where object, so both
		// conditions must hold.
		if(!crack){
			where = "where={\"passLevel\":" + "{" + "\"$gt\":" + passLevel + "}," + "\"crack\":{\"$ne\":1}}";
		}
		
		where += "&";
		where += "count=1&limit=0";
		
		String url = a.c.d(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);		
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getCountByPassLevel.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getCountByPassLevel.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						CountResp countResp = (new d()).a(resp, CountResp.class);
						Gdx.app.log(a.a, "getCountByPassLevel() - resp=" + countResp);
						callbackData.a = true;
						if(countResp!=null){
							callbackData.b = "success";
							callbackData.c = countResp.getCount();
						}else{
							callbackData.c = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}		
					}catch(Exception e){
						Gdx.app.error(a.a, "getCountByPassLevel() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getCountByPassLevel() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	
	/**
	 * Counts users at exactly this passLevel with a strictly higher challengeLevel, the second
	 * term of the rank sum.
	 */
	private void getCountByPassLevelAndChallengeLevel(int passLevel,int challengeLevel,boolean crack,final b callback){
		Gdx.app.log(a.a, "getCountByPassLevelAndChallengeLevel() - passLevel=" + passLevel+",challengeLevel="+challengeLevel);
		
		String where = "where={\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + "{" + "\"$gt\":" + challengeLevel + "}" + "}";
		where += "&";
		where += "count=1&limit=0";
		
		// This branch rebuilds the whole string with the crack filter, so any change to the base
		// query must be made in both branches.
		if(!crack){
			where = "where={\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + "{" + "\"$gt\":" + challengeLevel + "}," + "\"crack\":{\"$ne\":1}" + "}";
			where += "&";
			where += "count=1&limit=0";			
		}
		
		String url = a.c.d(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevel.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevel.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						CountResp countResp = (new d()).a(resp, CountResp.class);
						Gdx.app.log(a.a, "getCountByPassLevelAndChallengeLevel() - resp=" + countResp);
						callbackData.a = true;
						if(countResp!=null){
							callbackData.b = "success";
							callbackData.c = countResp.getCount();
						}else{
							callbackData.c = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}			
					}catch(Exception e){
						Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevel() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevel() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	
	/**
	 * Counts users tied on passLevel and challengeLevel with a strictly higher score, the third
	 * term of the rank sum. Equal scores are not counted.
	 */
	private void getCountByPassLevelAndChallengeLevelAndScore(int passLevel,int challengeLevel,int score,boolean crack,final b callback){
		Gdx.app.log(a.a, "getCountByPassLevelAndChallengeLevelAndScore() - passLevel=" + passLevel+",challengeLevel="+challengeLevel);
		
		String where = "where={\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + challengeLevel + "," + "\"score\":" +"{" + "\"$gt\":" + score + "}" + "}";
		where += "&";
		where += "count=1&limit=0";
		
		// This branch rebuilds the whole string with the crack filter, so the base query and this
		// one must be kept in step.
		if(!crack){
			where = "where={\"passLevel\":" + passLevel +"," + "\"challengeLevel\":" + challengeLevel + "," + "\"score\":" +"{" + "\"$gt\":" + score + "},"+ "\"crack\":{\"$ne\":1}" + "}";
			where += "&";
			where += "count=1&limit=0";			
		}

		String url = a.c.d(URL_KEY) + "?" + where;
		
		Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		request.setHeader("X-Bmob-Application-Id", a.c.a());
		request.setHeader("X-Bmob-REST-API-Key", a.c.b());
		request.setTimeOut(a.b);
		
		final b.a callbackData = new b.a();
		callbackData.a = false;
		callbackData.b = "error";
		
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener(){

			@Override
			public void cancelled() {
				Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevelAndScore.cancelled()");
				callbackData.b = "cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevelAndScore.failed() - t=" + t.getMessage(),t);
				callbackData.b = "failed,msg=" + t.getMessage();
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
						CountResp countResp = (new d()).a(resp, CountResp.class);
						Gdx.app.log(a.a, "getCountByPassLevelAndChallengeLevelAndScore() - resp=" + countResp);
						callbackData.a = true;
						if(countResp!=null){
							callbackData.b = "success";
							callbackData.c = countResp.getCount();
						}else{
							callbackData.c = null;
						}
						if(callback!=null){
							callback.callback(callbackData);
						}			
					}catch(Exception e){
						Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevelAndScore() - error, e=" + e.getMessage(),e);
						callbackData.b = "failed,msg=" + e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}					
				}else{
					Gdx.app.error(a.a, "getCountByPassLevelAndChallengeLevelAndScore() - statusCode=" + statusCode);
					callbackData.b = "failed,statusCode=" + statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}			

		});
	}
	

}
