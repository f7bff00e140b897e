/*
 * Queries account transactions and order or track records with paged GET requests built by
 * Uri.Builder under BaseHttpTask.SERVER. Both methods go through a shared eager instance, forward
 * onStart, and route code 0 to onResult and other codes to onError.
 */
package com.app.data;

import android.content.Context;
import android.net.Uri;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.ResultCallback;

import org.json.JSONObject;

public class RecordApi {
	private static RecordApi instance = new RecordApi();
	
	public static RecordApi getInstance(){
		return instance;
	}
	
	// queryTransactions, 账户流水
	public void queryTransactions(Context context, int page, int type, String startDate, final ErrorAwareCallback callback){
		String url = BaseHttpTask.SERVER + "/api/v1/record/transaction";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// Pages hold twenty transactions, and startDate and type are passed through as given.
		builder.appendQueryParameter("page", String.valueOf(page));
		builder.appendQueryParameter("size", "20");
		builder.appendQueryParameter("type", String.valueOf(type));
		builder.appendQueryParameter("start_date", startDate);
		
		url = builder.build().toString();
		
		// onResult is declared before onStart here, but declaration order has no effect on when
		// either is called.
		GetTask task = new GetTask(context, url, new ResultCallback() {			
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
			
			@Override
			public void onStart() {
				if(callback != null){
					callback.onStart();
				}
			}
		});
		
		task.execute();
	}
	
	// queryOrderRecords, 投注、追号记录
	public void queryOrderRecords(Context context, int kind, int page, int status, String startDate, final ErrorAwareCallback callback){
		// kind 1 selects order records and any other value selects track records, both paged 10 at
		// a time.
		String url = kind == 1 ? BaseHttpTask.SERVER + "/api/v1/record/order" : BaseHttpTask.SERVER + "/api/v1/record/track";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("page", String.valueOf(page));
		builder.appendQueryParameter("size", "10");
		builder.appendQueryParameter("max_type", String.valueOf(12));
		builder.appendQueryParameter("start_date", startDate);
		
		// A status of 0 or less omits the status parameter entirely; 0 sends no status, while 2
		// adds status=2.
		if(status>0){
			builder.appendQueryParameter("status", String.valueOf(status));
		}
		
		url = builder.build().toString();
		
		GetTask task = new GetTask(context, url, new ResultCallback() {			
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
			
			@Override
			public void onStart() {
				if(callback != null){
					callback.onStart();
				}
			}
		});
		
		task.execute();
	}
}
