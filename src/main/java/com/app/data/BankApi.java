/*
 * Wraps the bank list and user bank card endpoints through a shared, eagerly created instance.
 * Each method builds a URL under BaseHttpTask.SERVER, optionally a JSON body, and runs one GET,
 * POST, PUT or DELETE task. Every task reports to an inline ResultCallback that turns code 0 into
 * callback.onResult and any other code into callback.onError with the server message. onStart is
 * never forwarded here, so callers get no start notice.
 */
package com.app.data;

import android.content.Context;

import com.a.http.BaseHttpTask;
import com.a.http.DeleteTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.PostTask;
import com.a.http.PutTask;
import com.a.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BankApi {
	private static final BankApi instance = new BankApi();
	
	public static BankApi getInstance(){
		return instance;
	}
	
	public void queryBanks(Context context, final ErrorAwareCallback callback){
		GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/bank", new ResultCallback() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onResult(int code, String errorMsg, JSONObject data) {
				// A null callback is allowed, and the response is then dropped without notice.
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
	
	public void queryUserBanks(Context context, final ErrorAwareCallback callback){
		GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/user/bank", new ResultCallback() {
			@Override
			public void onStart() {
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
	
	public void addUserBank(Context context, int bankId, String cardNo, boolean defaultBank, final ErrorAwareCallback callback){
		JSONObject json = new JSONObject();
		try{
			json.put("bank_id", bankId);
			json.put("card_no", cardNo);
			json.put("default", defaultBank);
		}catch(Exception e){
			
		}
		
		// Posts to the same path that queryUserBanks reads, sending bank_id, card_no and default.
		// For example, bankId 3 with defaultBank true sends bank_id 3 and default true.
		PostTask task = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/user/bank", json.toString(), new ResultCallback() {
			@Override
			public void onStart() {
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
	
	public void setDefaultUserBank(Context context, int bankId, final ErrorAwareCallback callback){
		JSONObject json = new JSONObject();
		
		try {
			json.put("default", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// bankId becomes a path segment, so 7 gives .../api/v1/user/bank/7. The body only sets
		// default to true, so this call can mark a card as default but never clears the flag.
		String url = String.format(BaseHttpTask.SERVER + "/api/v1/user/bank/%d", bankId);
		PutTask task = new PutTask(context, url, json.toString(), new ResultCallback() {
			@Override
			public void onStart() {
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
	
	public void deleteUserBank(Context context, int bankId, final ErrorAwareCallback callback){
		// Uses the same per-card URL as setDefaultUserBank, sent as a DELETE with no body.
		String url = String.format(BaseHttpTask.SERVER + "/api/v1/user/bank/%d", bankId);
		
		DeleteTask task = new DeleteTask(context, url, new ResultCallback() {
			@Override
			public void onStart() {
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
