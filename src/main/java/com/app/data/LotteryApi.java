/*
 * Client for the per-lottery endpoints: results, history pages, orders, payment, cancellation,
 * tracks, stats and reward presets. Each method maps the numeric lottery type to a path tag
 * through lotteryTags, fills a URL under BaseHttpTask.SERVER with String.format and Uri.Builder
 * query parameters, and runs one GetTask or PostTask. Most calls adapt ResultCallback to
 * ErrorAwareCallback, routing code 0 to onResult and other codes to onError. Three methods instead
 * parse the JSON into model objects for their own callback interfaces. buildBuyListJson shares
 * payOrder's body layout without sending it.
 */
package com.app.data;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.PostTask;
import com.a.http.ResultCallback;
import com.a.model.ActivityInfo;
import com.a.model.Order;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryApi {
	public static final LotteryApi instance = new LotteryApi();
	/**
	 * Maps lottery type numbers 1 to 12 to the tag used in URL paths. It is filled once in the
	 * static block and only read afterwards, and SparseArray.get returns null for a type with no
	 * entry.
	 */
	private static final SparseArray<String> lotteryTags = new SparseArray<String>();
	
	static {
		lotteryTags.put(1, "cq_ssc");
		lotteryTags.put(3, "js_ks");
		lotteryTags.put(2, "hn_yfc");
		lotteryTags.put(4, "sd_11x5");
		lotteryTags.put(12, "bj_pk10");
		lotteryTags.put(7, "xj_ssc");
		lotteryTags.put(6, "tj_ssc");
		lotteryTags.put(5, "hn_wfc");
		lotteryTags.put(8, "jx_11x5");
		lotteryTags.put(9, "gd_11x5");
		lotteryTags.put(10, "sh_11x5");
		lotteryTags.put(11, "gx_ks");
	}
	
	public static LotteryApi getInstance(){
		return instance;
	}
	
	// queryLatestActivity
	public void queryLatestActivity(Context context, int lotteryType, final LatestActivityCallback callback){
		String path = "api/v1/activity/%s/latest";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		// The format string has no leading slash, so one is added here; type 1 gives SERVER +
		// "/api/v1/activity/cq_ssc/latest".
		String url = BaseHttpTask.SERVER + "/" + path;
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onResult(int code, String errorMsg, JSONObject data) {
				// acty stays null on a non-zero code, but the callback always runs and gets the
				// code, so it can tell a failure from an empty parse.
				ActivityInfo acty = null;
				if(code == 0){
					acty = ActivityInfo.fromJson(data);
				}
				if(callback != null){
					callback.onResult(code, acty);
				}
			}
		});
		
		task.execute();
	}
	
	/**
	 * Receives the raw result code and the parsed activity, which is null whenever code is not 0.
	 */
	public static interface LatestActivityCallback{
		public void onResult(int code, ActivityInfo activity);
	}
	
	// queryActivityHistory
	public void queryActivityHistory(Context context, int lotteryType, final HistoryListCallback callback){
		String path = "api/v1/activity/%s/history";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// Asks for the last 10 entries with status 2 or 3, while queryActivityHistoryPage pages
		// through status 3 only.
		builder.appendQueryParameter("last_n", "10");
		builder.appendQueryParameter("status", "2,3");
		
		url = builder.build().toString();
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onResult(int code, String errorMsg, JSONObject data) {
				// On a non-zero code the callback is never called and a short toast is shown
				// instead, so callers get no reply for errors.
				if(code == 0){
					List<ActivityInfo> list = null;
					if(data != null){
						// History items are read from the "list" array, whereas queryRecentOrders
						// reads a "data" array.
						JSONArray arr = data.optJSONArray("list");
						list = ActivityInfo.listFromJson(arr);
					}
					if(callback != null){
						callback.onResult(list);
					}
				}else{
					Toast.makeText(context.getApplicationContext(), "开奖数据获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		task.execute();
	}
	
	/**
	 * Receives null when the response carried no data object.
	 */
	public static interface HistoryListCallback{
		public void onResult(List<ActivityInfo> list);
	}
	
	/**
	 * Unlike queryActivityHistory, this method forwards onStart and reports failures through
	 * onError instead of a toast.
	 */
	public void queryActivityHistoryPage(Context context, int lotteryType, int page, final ErrorAwareCallback callback){
		String path = "api/v1/activity/%s/history";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// page is passed through as given, size is fixed at 10, and only status 3 is requested.
		builder.appendQueryParameter("page", String.valueOf(page));
		builder.appendQueryParameter("size", String.valueOf(10));
		builder.appendQueryParameter("status", "3");
		
		url = builder.build().toString();
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// queryRecentOrders
	public void queryRecentOrders(Context context, int lotteryType, final OrderListCallback callback){
		String path = "api/v1/record/order/%s";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;

		Uri.Builder builder = Uri.parse(url).buildUpon();
		// Asks for at most 5 orders. queryTrackRecords uses the same path with page, size 20 and
		// track_id.
		builder.appendQueryParameter("size", "5");
		url = builder.build().toString();

		GetTask task = new GetTask(context, url, new ResultCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onResult(int code, String errorMsg, JSONObject data) {
				// list stays null on a non-zero code, a null data object or a missing "data"
				// array. The callback runs in every case, so callers must handle null.
				List<Order> list = null;
				if (code == 0) {
					if (data != null) {
						JSONArray arr = data.optJSONArray("data");
						if (arr != null) {
							list = Order.listFromJson(arr);
						}
					}
				}
				if (callback != null) {
					callback.onResult(list);
				}
			}
		});

		task.execute();
	}
	
	public static interface OrderListCallback{
		public void onResult(List<Order> list);
	}
	
	// payOrder
	public void payOrder(Context context, int lotteryType, String term, List<Order> buyList, boolean autoMode, boolean upDownSide, int span, int times, final ErrorAwareCallback callback){
		// Builds one buy_list entry per order, carrying the shared term, the order's display
		// subtitle as number, its effective bet type, and its multiplier as unit.
		JSONObject json = new JSONObject();
		String body = "";
		
		try{
			JSONArray arr = new JSONArray();
			
			int total = buyList.size();
			for(int i=0; i<total; i++){
				Order order = buyList.get(i);
				JSONObject objX = new JSONObject();
				objX.put("term", term);
				objX.put("number", order.getDisplaySubtitle());
				objX.put("bet_type", order.getEffectiveBetType());
				objX.put("unit", order.multiplier);
				// Auto mode sends the given times, uses span as term_count, and sets type 4 when
				// upDownSide is set or 2 otherwise. Manual mode scales each order's own times and
				// sends a single term with type 1; order.times 2 with times 3 sends 6.
				if(autoMode){
					objX.put("times", times);
					objX.put("term_count", span);
					objX.put("type", upDownSide ? 4 : 2);
				}else{
					objX.put("times", order.times * times);
					objX.put("term_count", 1);
					objX.put("type", 1);
				}
				
				arr.put(objX);
			}
			json.put("buy_list", arr);
			
			body = json.toString();
		}catch(Exception e){
			
		}
		
		// The pay path ends with a slash, unlike the other order paths; type 4 gives
		// .../api/v1/order/sd_11x5/pay/.
		String path = "api/v1/order/%s/pay/";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		
		PostTask task = new PostTask(context, url, body, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	/**
	 * Produces the same buy_list layout as payOrder plus activity_type on each entry, and returns
	 * it instead of posting. It returns an empty string when building throws, which includes a
	 * null buyList.
	 */
	public static String buildBuyListJson(int lotteryType, String term, List<Order> buyList, boolean autoMode, boolean upDownSide, int span, int times){
		JSONObject json = new JSONObject();
		String body = "";
		
		try{
			JSONArray arr = new JSONArray();
			
			int total = buyList.size();
			for(int i=0; i<total; i++){
				Order order = buyList.get(i);
				JSONObject objX = new JSONObject();
				objX.put("term", term);
				objX.put("number", order.getDisplaySubtitle());
				objX.put("bet_type", order.getEffectiveBetType());
				objX.put("unit", order.multiplier);
				
				objX.put("activity_type", lotteryType);
				
				if(autoMode){
					objX.put("times", times);
					objX.put("term_count", span);
					objX.put("type", upDownSide ? 4 : 2);
				}else{
					objX.put("times", order.times * times);
					objX.put("term_count", 1);
					objX.put("type", 1);
				}
				
				arr.put(objX);
			}
			json.put("buy_list", arr);
			
			body = json.toString();
		}catch(Exception e){
			
		}
		return body;
	}
	
	public void queryOrderDetail(Context context, int lotteryType, int orderId, final ErrorAwareCallback callback){
		String path = "api/v1/order/%s/%s";
		String tag = lotteryTags.get(lotteryType);
		// Both placeholders are %s, so the int orderId is formatted as its decimal text; type 12
		// with orderId 305 gives order/bj_pk10/305.
		path = String.format(path, tag, orderId);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// cancelOrders
	public void cancelOrders(Context context, int lotteryType, List<String> orderIdList, final ErrorAwareCallback callback){
		JSONObject json = new JSONObject();
		String body = "";
		
		try{
			// Ids are sent as strings in order_ids, such as ["101","102"], and an empty list posts
			// an empty array.
			JSONArray arr = new JSONArray();
			int total = orderIdList.size();
			for(int i=0; i<total; i++){
				arr.put(orderIdList.get(i));
			}
			json.put("order_ids", arr);
			
			body = json.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		String path = "api/v1/order/%s/cancel";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		
		// Cancels all listed orders in one POST, reporting through onStart, onResult or onError
		// like the other ErrorAwareCallback calls.
		PostTask task = new PostTask(context, url, body, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// queryTrackRecords
	public void queryTrackRecords(Context context, int lotteryType, int page, String trackId, final ErrorAwareCallback callback){
		String path = "api/v1/record/order/%s";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("page", String.valueOf(page));
		builder.appendQueryParameter("size", "20");
		// Uses the same record path as queryRecentOrders, but pages 20 at a time and adds the
		// track_id parameter.
		builder.appendQueryParameter("track_id", trackId);
		
		url = builder.build().toString();
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// queryActivityStats
	public void queryActivityStats(Context context, int lotteryType, int kind, final ErrorAwareCallback callback){
		// kind becomes the last path segment; type 3 with kind 2 gives activity/js_ks/stats/2.
		String path = "api/v1/activity/%s/stats/%s";
		String tag = lotteryTags.get(lotteryType);
		path = String.format(path, tag, kind);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// queryPresetReward
	public void queryPresetReward(Context context, int lotteryType, int playId, String term, final ErrorAwareCallback callback){
		// Only this call skips lotteryTags: it sends the numeric type as activity_type and playId
		// as bet_type in the query string.
		String url = BaseHttpTask.SERVER + "/" + "api/v1/preset/reward";
		
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("activity_type", String.valueOf(lotteryType));
		builder.appendQueryParameter("bet_type", String.valueOf(playId));
		builder.appendQueryParameter("term", term);
		
		url = builder.build().toString();
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
	
	// queryTrackDetail
	public void queryTrackDetail(Context context, int lotteryType, String trackId, final ErrorAwareCallback callback){
		String path = "api/v1/track/%s/%s";
		String tag = lotteryTags.get(lotteryType);
		// Builds track/<tag>/<trackId>; type 12 with trackId "T1" gives track/bj_pk10/T1.
		path = String.format(path, tag, trackId);
		
		String url = BaseHttpTask.SERVER + "/" + path;
		
		GetTask task = new GetTask(context, url, new ResultCallback() {
			
			@Override
			public void onStart() {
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
