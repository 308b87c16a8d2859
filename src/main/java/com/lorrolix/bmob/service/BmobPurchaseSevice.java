/*
 * Saves one Purchase row through the Bmob REST API with an asynchronous libGDX POST that carries
 * the configured endpoint, application id, REST key and timeout. The outcome goes to a
 * BmobCallback.Result created per call, which starts as success=false and message=error. A 2xx
 * reply sets data to the objectId parsed from the body, while another status, a parse failure, a
 * transport failure or a cancel leaves success false and puts the cause in message. The callback
 * is skipped when null.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobCallback;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.Purchase;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

public class BmobPurchaseSevice {

	/**
	 * Key passed to BmobConfig.config.getUrl to pick the purchase endpoint.
	 */
	public static final String URL_KEY = "URL_PURCHASE";
	
	public void savePurchase(Purchase user,final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG, "savePurchase() - purchase=" + user);
		
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		request.setUrl(BmobConfig.config.getUrl(URL_KEY));
		request.setHeader("X-Bmob-Application-Id", BmobConfig.config.getAppId());
		request.setHeader("X-Bmob-REST-API-Key", BmobConfig.config.getApiKey());
		
		request.setHeader("Content-Type", "application/json");
		request.setTimeOut(BmobConfig.TIMEOUT);
		// The whole purchase object is serialized by Gson as the POST body.
		request.setContent(new Gson().toJson(user));
	
		// Defaults reported by every failure path unless overwritten; final so the listener can
		// fill it after this method has returned.
		final BmobCallback.Result callbackData = new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message ="error";
		
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
					
				public void handleHttpResponse(HttpResponse result) {
					String respResult = result.getResultAsString();
					int statuscode=result.getStatus().getStatusCode();

					if(statuscode>=200 && statuscode<300){
						try {
							InsertResp response =new Gson().fromJson(respResult, InsertResp.class);
							// data is assigned before success, so a null reply, which makes
							// getObjectId throw, is still reported as a failure by the catch.
							callbackData.data=response.getObjectId();
							callbackData.success=true;
							callbackData.message ="success";
							if(callback!=null)callback.callback(callbackData);
							
						} catch (Exception e) {
							Gdx.app.error(BmobConfig.TAG,"savePurchase() - error, e=" + e.getMessage(), e);
							// With success set, only the callback can have thrown; it is not called again.
							if(callbackData.success)return;
							callbackData.message ="failed,msg="+e.getMessage();
							if(callback!=null)callback.callback(callbackData);
						}
					}else{
						Gdx.app.error(BmobConfig.TAG,"savePurchase() - statusCode=" + statuscode);
						// Any status outside 200 to 299, e.g. 500, reports failed,statusCode=500
						// without reading the body.
						callbackData.message ="failed,statusCode="+statuscode;
						if(callback!=null)callback.callback(callbackData);
						
					}
					
				}
				
				public void failed(Throwable t) {
					Gdx.app.error(BmobConfig.TAG,"savePurchase.failed() - t=" + t.getMessage(),t);
					// Transport errors arrive here with success still false and the throwable's
					// text in message.
					callbackData.message ="failed,msg="+t.getMessage();
					if(callback!=null)callback.callback(callbackData);
				}
				

				public void cancelled() {
					Gdx.app.error(BmobConfig.TAG,"savePurchase.cancelled()");
					callbackData.message ="cancelled";
					if(callback!=null)callback.callback(callbackData);
				}
							
				
		});

	}
}
