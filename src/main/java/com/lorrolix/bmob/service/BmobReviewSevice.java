/*
 * Posts a review to the Bmob REST service asynchronously through Gdx.net, using the endpoint, app
 * id and REST key from BmobConfig.SETTINGS, and reports the outcome once through an optional
 * BmobCallback with the new record's objectId as data.
 */
package com.lorrolix.bmob.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.bmob.BmobCallback;
import com.lorrolix.bmob.BmobConfig;
import com.lorrolix.bmob.entity.Review;
import com.lorrolix.bmob.entity.resps.InsertResp;
import com.google.gson.Gson;

public class BmobReviewSevice {
	/**
	 * Lookup key for the review endpoint in BmobConfig.SETTINGS.
	 */
	public static final String URL_KEY="URL_REVIEW";
	
	/**
	 * 保存评价
	 * @param review - 要保存的评价实体
	 * @param callback - 回调函数,可以为null
	 */
	public void saveReview(final Review review,final BmobCallback callback){
		Gdx.app.log(BmobConfig.TAG, "saveReview() - review="+review);
		HttpRequest req=new HttpRequest(HttpMethods.POST);
		req.setUrl(BmobConfig.SETTINGS.getUrl(URL_KEY));
		req.setHeader("X-Bmob-Application-Id", BmobConfig.SETTINGS.getAppId());
		req.setHeader("X-Bmob-REST-API-Key", BmobConfig.SETTINGS.getRestApiKey());
		req.setHeader("Content-Type", "application/json");
		req.setTimeOut(BmobConfig.TIMEOUT);
		String json=new Gson().toJson(review);
		req.setContent(json);
		// Seeded as a failure, so the failed and cancelled paths only need to set their message.
		final BmobCallback.Result callbackData=new BmobCallback.Result();
		callbackData.success=false;
		callbackData.message="error";
		Gdx.net.sendHttpRequest(req,new HttpResponseListener(){
			public void handleHttpResponse(HttpResponse resp) {
				String resultJson=resp.getResultAsString();
				int statusCode=resp.getStatus().getStatusCode();
				// Any 2xx status, such as 201, is parsed; other statuses report
				// "failed,statusCode=" followed by the code.
				if(statusCode>=200&&statusCode<300){
					try{
						InsertResp insertResp=new Gson().fromJson(resultJson,InsertResp.class);
						// If Gson returns null for an empty body, getObjectId throws and the catch
						// reports failure instead.
						callbackData.data=insertResp.getObjectId();
						callbackData.success=true;
						callbackData.message="success";
						if(callback!=null){
							callback.callback(callbackData);
						}
					}catch(Exception e){
						Gdx.app.error(BmobConfig.TAG,"saveReview() - error, e="+e.getMessage(),e);
						// With success set, only the callback can have thrown; it is not called again.
						if(callbackData.success)return;
						callbackData.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.callback(callbackData);
						}
					}
				}else{
					Gdx.app.error(BmobConfig.TAG, "saveReview() - statusCode="+statusCode);
					callbackData.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.callback(callbackData);
					}
				}
			}
			// Transport errors are reported with "failed,msg=" followed by the throwable's text.
			public void failed(Throwable t) {
				Gdx.app.error(BmobConfig.TAG, "saveReview.failed() - t="+t.getMessage(),t);
				callbackData.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.callback(callbackData);
				}
			}
			// Cancellation is reported as a failure with message "cancelled" and no data.
			public void cancelled() {
				Gdx.app.error(BmobConfig.TAG, "saveReview.cancelled()");
				callbackData.message="cancelled";
				if(callback!=null){
					callback.callback(callbackData);
				}
			}});
	}
}
