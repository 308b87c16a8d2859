/*
 * Stores and queries ad game rows through the Bmob REST API using libGDX networking. Both methods
 * build a request with the configured endpoint URL, application id, REST key and timeout, then
 * send it asynchronously and return before any reply arrives. Each call creates its own
 * BmobCallback.Result, which starts as success=false and message=error, and the anonymous listener
 * fills it from the status code and the Gson-parsed body. The callback is skipped when null.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobCallback;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.AdGame;
import com.lorrolix.bmob.entity.resps.GetAdGameResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BmobAdGameSevice {

	/**
	 * Key passed to BmobConfig.config.getUrl to pick this service's endpoint; both methods send to
	 * that URL.
	 */
	public static final String URL_KEY = "URL_AD_GAME";
	
	/**
	 * Serializes the whole game with Gson as the POST body; after a 2xx reply, data holds the
	 * objectId read from the reply.
	 */
	public void saveAdGame(AdGame game,final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveAdGame() - game=" + game);
		
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		request.setUrl(BmobConfig.config.getUrl(URL_KEY));
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		request.setContent(new Gson().toJson(game));
	
		// These defaults are what every failure path reports unless it overwrites them; the
		// variable is final so the listener can fill it in after this method has returned.
		final BmobCallback.Result callbackData = new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					// Any status from 200 to 299 counts as success, e.g. 201; a 404 takes the else
					// branch and reports message failed,statusCode=404.
					if(statuscode>=200 && statuscode<300){
						try {
							// A body that parses to null makes getObjectId throw before success is
							// set, so the catch reports it as a failure.
							InsertResp response =new Gson().fromJson(respResult, InsertResp.class);
							callbackData.data=response.getObjectId();
							callbackData.success=true;
							callbackData.message ="success";
							if(callback!=null)callback.callback(callbackData);
							
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"saveAdGame() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"saveAdGame() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				// Transport errors arrive here with success still false; the message carries the
				// throwable's text.
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"saveAdGame.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"saveAdGame.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}
	
	/**
	 * Lists the ad games whose platform field equals the given value; on a 2xx reply data is the
	 * parsed List of AdGame, or null when nothing matched.
	 */
	public void findAdGames(String platform,final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG, "findAdGames()");
		
		HttpRequest request = new HttpRequest(HttpMethods.GET);
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		request.setTimeOut(BmobConfig.TIMEOUT);
		// Query by platform through the "where" parameter
		Map<String,String> condition=new HashMap<String,String>();
		condition.put("platform", platform);
		String jsonCondition=new Gson().toJson(condition);
		// Example: platform android gives the JSON {"platform":"android"}, sent as
		// where=%7B%22platform%22%3A%22android%22%7D.
		request.setUrl(BmobConfig.config.getUrl(URL_KEY) + "?where="+URLEncoder.encode(jsonCondition));
	
		final BmobCallback.Result callbackData = new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					if(statuscode>=200 && statuscode<300){
						try {
							GetAdGameResp response =new Gson().fromJson(respResult, GetAdGameResp.class);
							Gdx.app.log(BmobConfig.TAG, "findAdGames() - resp=" + response);
							// success is set before the emptiness check, so an empty or null
							// result still reports success, with data null and message left at
							// error.
							callbackData.success=true;
							if(response==null || response.getResults()==null || response.getResults().size()==0){
								callbackData.data=null;
							}else{
								callbackData.message ="success";
								callbackData.data=response.getResults();
							}

							if(callback!=null)callback.callback(callbackData);
	
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"findAdGames() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"findAdGames() - statusCode=" + statuscode);
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"findAdGames.failed() - t=" + t.getMessage(),t);
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"findAdGames.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}
}
