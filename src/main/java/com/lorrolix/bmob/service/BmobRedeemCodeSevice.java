/*
 * Wraps the redeem-code and redeem-history endpoints of the Bmob REST service in five asynchronous
 * calls that share one pattern. Each call builds a libGDX HttpRequest with the app id and REST key
 * headers, hands it to Gdx.net, and turns whichever listener method runs into a
 * ResponseCallback.CallbackResult. The saves POST an entity as JSON and return the new id. The
 * finds GET with a URL-encoded where clause and return the first match or null, and redeem PUTs a
 * one-field update. Every method returns at once, and results arrive only through the callback,
 * which may be null.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.resps.GetRedeemCodeResp;
import com.lorrolix.bmob.entity.resps.GetRedeemHistoryResp;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

import app.service.ResponseCallback;
import cn.lorrolix.restful.entity.RedeemCode;
import cn.lorrolix.restful.entity.RedeemHistory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BmobRedeemCodeSevice {
	/**
	 * Key handed to BmobConfig.config.getUrl; saveRedeemCode, findRedeemCode and redeem all
	 * resolve their endpoint from it, and redeem appends "/" plus the id to the resolved URL.
	 */
	public static final String URL_KEY_REDEEM_CODE="URL_REDEEM_CODE";
	/**
	 * Key for the history endpoint, shared by saveRedeemHistory and findUserRedeemHistory.
	 */
	public static final String URL_KEY_REDEEM_HISTORY="URL_REDEEM_HISTORY";
	
	/**
	 * 保存兑换码到云端
	 * @param redeemCode 要保存的兑换码
	 * @param callback 回调函数
	 */
	public void saveRedeemCode(final RedeemCode redeemCode,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveRedeemCode() - redeemCode="+redeemCode);
		HttpRequest req=new HttpRequest(HttpMethods.POST);
		req.setUrl(BmobConfig.config.getUrl(URL_KEY_REDEEM_CODE));
		req.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		req.setHeader("Content-Type", "application/json");
		req.setTimeOut(BmobConfig.TIMEOUT);
		// The whole RedeemCode as Gson serialises it becomes the request body, so any field added
		// to the entity is sent as well.
		String json=new Gson().toJson(redeemCode);
		req.setContent(json);
		// One result object per call, captured by the anonymous listener; it starts as a failure
		// with message "error", so each outcome path only overwrites what differs.
		final ResponseCallback.CallbackResult callbackData=new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req,new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				// Any 2xx status counts as success: 201 goes on to parsing, while 404 takes the
				// else branch and reports "failed,statusCode=404".
				if(statusCode>=200&&statusCode<300){
					try{
						// If the body is empty, Gson yields null and getId throws, so the catch
						// reports failure with success still false.
						InsertResp insertResp=new Gson().fromJson(resultJson,InsertResp.class);
						// data carries the id of the inserted record, as read from the insert
						// response.
						callbackData.data=insertResp.getId();
						callbackData.success=true;
						callbackData.message="success";
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"saveRedeemCode() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "saveRedeemCode() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			// Transport errors land here instead of in handleHttpResponse; the message embeds the
			// throwable's text and data stays unset.
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "saveRedeemCode.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			// Reached when the request is cancelled through Gdx.net; it is reported as a failure
			// with message "cancelled".
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "saveRedeemCode.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
	
	/**
	 * 查找兑换码
	 * @param code 兑换码
	 * @param callback 回调
	 */
	public void findRedeemCode(final int code,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "findRedeemCode() - objectId="+code);
		// Builds the where filter as JSON and URL-encodes it into the query string, so code 42
		// becomes ?where=%7B%22id%22%3A42%7D.
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("id",code);
		String paramsJson=new Gson().toJson(params);
		String urlWithParams=BmobConfig.config.getUrl(URL_KEY_REDEEM_CODE)+"?where="+URLEncoder.encode(paramsJson);
		// No Content-Type header is set here because this GET sends no body.
		HttpRequest req=new HttpRequest(HttpMethods.GET);
		req.setUrl(urlWithParams);
		req.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		req.setTimeOut(BmobConfig.TIMEOUT);
		final ResponseCallback.CallbackResult callbackData=new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req, new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					try{
						GetRedeemCodeResp redeemCodeResp=new Gson().fromJson(resultJson, GetRedeemCodeResp.class);
						Gdx.app.log(BmobConfig.TAG,"findRedeemCode() - resp="+redeemCodeResp);
						// success is set before the result check, so a query that matches nothing
						// is still a success with data null; to tell found from missing, callers
						// must test data, not success.
						callbackData.success=true;
						callbackData.message="success";
						if(redeemCodeResp==null||redeemCodeResp.getResults()==null||redeemCodeResp.getResults().size()<=0){
							callbackData.data=null;
						}else{
							// Only the first match is passed on, and any further rows in results
							// are dropped.
							callbackData.data=redeemCodeResp.getResults().get(0);
						}
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"findRedeemCode() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "findRedeemCode() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "findRedeemCode.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "findRedeemCode.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
	
	/**
	 * 设置兑奖码已经兑换的状态
	 * @param objectId 兑换码的key
	 * @param callback 回调
	 */
	public void redeem(final int objectId,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "redeem() - objectId="+objectId);
		// Targets a single record by path, so objectId 7 gives the redeem-code URL followed by
		// "/7".
		HttpRequest req=new HttpRequest(HttpMethods.PUT);
		req.setUrl(BmobConfig.config.getUrl(URL_KEY_REDEEM_CODE)+"/"+objectId);
		req.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		req.setHeader("Content-Type", "application/json");
		req.setTimeOut(BmobConfig.TIMEOUT);
		Map<String,Object> params=new HashMap<String,Object>();
		// The body is {"valid":0}, and no other field of the record is sent.
		params.put("valid",0);
		String content=new Gson().toJson(params);
		req.setContent(content);
		final ResponseCallback.CallbackResult callbackData=new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req, new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				// The response body is never read; any 2xx status is a success and data stays
				// unset.
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					callbackData.success=true;
					callbackData.message="success";
					if(callback!=null){
						callback.callback(callbackData);
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "redeem() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "redeem.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "redeem.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
	
	/**
	 * 保存兑换历史到云端
	 * @param redeemHistory 要保存的兑换历史
	 * @param callback 回调函数
	 */
	public void saveRedeemHistory(final RedeemHistory redeemHistory,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveRedeemHistory() - history="+redeemHistory);
		HttpRequest req=new HttpRequest(HttpMethods.POST);
		req.setUrl(BmobConfig.config.getUrl(URL_KEY_REDEEM_HISTORY));
		req.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		req.setHeader("Content-Type", "application/json");
		req.setTimeOut(BmobConfig.TIMEOUT);
		// This follows the same flow as saveRedeemCode but posts to the history endpoint, and data
		// receives the id of the new history record.
		String json=new Gson().toJson(redeemHistory);
		req.setContent(json);
		final ResponseCallback.CallbackResult callbackData=new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req,new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					try{
						InsertResp insertResp=new Gson().fromJson(resultJson,InsertResp.class);
						callbackData.data=insertResp.getId();
						callbackData.success=true;
						callbackData.message="success";
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"saveRedeemHistory() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "saveRedeemHistory() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "saveRedeemHistory.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "saveRedeemHistory.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
	
	/**
	 * 查找用户某个兑换码的兑换历史
	 * @param userId 用户id
	 * @param redeemId 兑换码
	 * @param callback 回调
	 */
	public void findUserRedeemHistory(final Integer userId,final Integer redeemId,final ResponseCallback callback){
		Gdx.app.log(BmobConfig.TAG, "findUserRedeemHistory() - userId="+userId+",redeemId="+redeemId);
		// The filter holds both fields, so userId 3 and redeemId 42 produce a where object with
		// both keys; the key order comes from the HashMap and does not change the filter.
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("userId",userId);
		params.put("redeemId", redeemId);
		String paramsJson=new Gson().toJson(params);
		String urlWithParams=BmobConfig.config.getUrl(URL_KEY_REDEEM_HISTORY)+"?where="+URLEncoder.encode(paramsJson);
		HttpRequest req=new HttpRequest(HttpMethods.GET);
		req.setUrl(urlWithParams);
		req.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		req.setTimeOut(BmobConfig.TIMEOUT);
		final ResponseCallback.CallbackResult callbackData=new ResponseCallback.CallbackResult();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req, new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				if(statusCode>=200&&statusCode<300){
					try{
						GetRedeemHistoryResp redeemHistoryResp=new Gson().fromJson(resultJson, GetRedeemHistoryResp.class);
						Gdx.app.log(BmobConfig.TAG,"findUserRedeemHistory() - resp="+redeemHistoryResp);
						// As in findRedeemCode, no match still yields success with data null, so a
						// caller checking whether a user already redeemed a code must look at
						// data.
						callbackData.success=true;
						callbackData.message="success";
						if(redeemHistoryResp==null||redeemHistoryResp.getResults()==null||redeemHistoryResp.getResults().size()<=0){
							callbackData.data=null;
						}else{
							// Only the first matching history record is passed to the callback.
							callbackData.data=redeemHistoryResp.getResults().get(0);
						}
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"findUserRedeemHistory() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "findUserRedeemHistory() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "findUserRedeemHistory.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "findUserRedeemHistory.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
}
