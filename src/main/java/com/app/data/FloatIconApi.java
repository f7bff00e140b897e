/*
 * Fetches the preset float icon data with one GET through a shared eager instance, forwarding
 * onStart and splitting the reply into onResult for code 0 and onError otherwise.
 */
package com.app.data;

import android.content.Context;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.ResultCallback;

import org.json.JSONObject;

public class FloatIconApi {
	public static final FloatIconApi instance = new FloatIconApi();
	
	public static FloatIconApi getInstance(){
		return instance;
	}
	
	// queryFloatIcon 获取图标
	public void queryFloatIcon(Context context, final ErrorAwareCallback callback){
		GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/preset/float_icon", new ResultCallback() {
			@Override
			public void onStart() {
				// Unlike the BankApi calls, the start is forwarded, so callers can show progress
				// before the reply.
				if(callback != null){
					callback.onStart();
				}
			}
			
			@Override
			public void onResult(int code, String errorMsg, JSONObject data) {
				if(callback != null){
					if(code == 0){
						callback.onResult(code, errorMsg, data);
					}else{
						callback.onError(code, errorMsg);
					}
				}
			}
		});
		
		task.execute();
	}
}
