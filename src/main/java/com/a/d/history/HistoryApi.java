/*
 * Requests the most recent activity history from the server and hands the parsed, sorted
 * ActivityInfo list to a caller's callback. One eagerly created instance is shared, and each
 * fetchHistory call starts its own GetTask.
 */
package com.a.d.history;

import android.content.Context;
import android.net.Uri;

import com.a.http.BaseHttpTask;
import com.a.http.GetTask;
import com.a.http.ResultCallback;
import com.a.model.ActivityInfo;

import java.util.List;

import org.json.JSONObject;

public class HistoryApi
{
	private static HistoryApi instance = new HistoryApi();

	public static HistoryApi getInstance()
	{
		return instance;
	}

	public void fetchHistory(Context context, int last_n, final HistoryCallback callback)
	{
		// With last_n of 10 the query ends in ?last_n=10&status=3, and the status filter is always
		// the same fixed value.
		String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/activity/cq_ssc/history/").buildUpon().appendQueryParameter("last_n", String.valueOf(last_n)).appendQueryParameter("status", "3").build().toString();

		GetTask task = new GetTask(context, url, new ResultCallback()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onResult(int code, String msg, JSONObject data)
			{
				// Only a zero code reaches the callback, and any other code ends the request
				// without notice. On success, history stays null when data is null or its list is
				// absent or empty.
				if (code == 0)
				{
					List<ActivityInfo> history = null;
					if (data != null)
					{
						history = ActivityInfo.listFromJson(data.optJSONArray("list"));
					}

					if (callback != null)
					{
						callback.onHistoryLoaded(history);
					}
				}
			}
		});

		task.execute();
	}

	public interface HistoryCallback
	{
		void onHistoryLoaded(List<ActivityInfo> list);
	}
}
