/*
 * Saves and loads remote configuration records through the Bmob REST service, using libGDX's
 * asynchronous Gdx.net. Both methods read the endpoint, app id and REST key from
 * BmobConfig.SETTINGS, using URL_KEY for the endpoint. Each seeds a BmobCallback.Result as a
 * failure, and one listener method then overwrites and delivers it. saveRemoteConig POSTs a
 * RemoteConfig as JSON and returns the new objectId. loadAllRemoteConfigs GETs the endpoint with
 * no filter and returns the full list of results.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobCallback;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.RemoteConfig;
import com.lorrolix.bmob.entity.resps.GetRemoteConfigResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

public class BmobRemoteConfigSevice{
	/**
	 * Lookup key for the remote-config endpoint in BmobConfig.SETTINGS.
	 */
	public static final String URL_KEY="URL_REMOTE_CONFIG";

	/**
	 * 保存远程配置信息到云端
	 * @param bean 要保存的配置对象
	 * @param callback 回调
	 */
	public void saveRemoteConig(final RemoteConfig bean, final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveRemoteConig() - bean="+bean);
		HttpRequest req=new HttpRequest(HttpMethods.POST);
		req.setUrl(BmobConfig.SETTINGS.getUrl(URL_KEY));
		req.setHeader("X-Bmob-Application-Id", BmobConfig.SETTINGS.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.SETTINGS.getRestApiKey());
		req.setHeader("Content-Type", "application/json");
		req.setTimeOut(BmobConfig.TIMEOUT);
		String json=new Gson().toJson(bean);
		req.setContent(json);
		// Created for each call and captured by the listener, starting as success=false with
		// message "error", so each path only fills in what changes.
		final BmobCallback.Result callbackData=new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req,new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					try{
						InsertResp insertResp=new Gson().fromJson(resultJson,InsertResp.class);
						// The id comes from getObjectId; an empty body makes insertResp null,
						// which sends control to the catch.
						callbackData.data=insertResp.getObjectId();
						callbackData.success=true;
						callbackData.message="success";
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"saveRemoteConig() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "saveRemoteConig() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "saveRemoteConig.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "saveRemoteConig.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}

	/**
	 * 加载所有远程配置
	 * @param callback 回调
	 */
	public void loadAllRemoteConfigs(final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG,"loadAllRemoteConfigs()");
		// The request has no where clause and no body, so it asks for every record the endpoint
		// returns.
		HttpRequest req=new HttpRequest(HttpMethods.GET);
		req.setHeader("X-Bmob-Application-Id", BmobConfig.SETTINGS.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.SETTINGS.getRestApiKey());
		req.setUrl(BmobConfig.SETTINGS.getUrl(URL_KEY));
		final BmobCallback.Result callbackData=new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req,new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					try{
						GetRemoteConfigResp remoteConfigResp=new Gson().fromJson(resultJson,GetRemoteConfigResp.class);
						Gdx.app.log(BmobConfig.TAG,"loadAllRemoteConfigs() - resp="+remoteConfigResp);
						// Any parsed 2xx response counts as success. With zero results data is
						// null; otherwise data is the whole results list rather than a single
						// record.
						callbackData.success=true;
						if(remoteConfigResp==null||remoteConfigResp.getResults()==null||remoteConfigResp.getResults().size()<=0){
							callbackData.data=null;
						}else{
							callbackData.message="success";
							callbackData.data=remoteConfigResp.getResults();
						}
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"loadAllRemoteConfigs() - error="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "loadAllRemoteConfigs() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			// Connection errors come here and report "failed,msg=" followed by the throwable's
			// text.
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "loadAllRemoteConfigs.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			
			// A cancelled request is reported as a failure with message "cancelled" and no data.
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "loadAllRemoteConfigs.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
}
