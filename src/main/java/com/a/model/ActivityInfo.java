/*
 * Holds one activity period parsed from JSON and keeps its remaining-seconds countdown in the
 * shared ExpiryCache, keyed by term. Parsing a single object stores that countdown by default.
 * List parsing skips the store and sorts the result with TermComparator.
 */
package com.a.model;

import com.a.sort.TermComparator;
import com.app.data.ExpiryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInfo
{
	public int id;

	public int type;

	public int status;

	public String term;

	public int leftTs;

	public String number;

	/**
	 * Returns null, not an empty list, for a null or empty array, and drops entries that are not
	 * objects.
	 */
	public static List<ActivityInfo> listFromJson(JSONArray array)
	{
		List<ActivityInfo> list = null;
		if (array != null && array.length() > 0)
		{
			list = new ArrayList<ActivityInfo>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject data = array.optJSONObject(i);
				// Passing false keeps history entries from overwriting cached countdowns.
				ActivityInfo activity = ActivityInfo.fromJson(data, false);
				if (activity != null)
				{
					list.add(activity);
				}
			}
		}

		if (list != null)
		{
			Collections.sort(list, new TermComparator());
		}
		return list;
	}

	public static ActivityInfo fromJson(JSONObject data)
	{
		return fromJson(data, true);
	}

	public static ActivityInfo fromJson(JSONObject data, boolean saveLeftTs)
	{
		ActivityInfo activity = null;
		if (data != null)
		{
			activity = new ActivityInfo();
			int id = data.optInt("id");
			int type = data.optInt("type");
			int status = data.optInt("status");
			int leftTs = data.optInt("left_ts");
			String number = data.optString("number");
			String term = data.optString("term");

			activity.id = id;
			activity.type = type;
			activity.status = status;
			activity.leftTs = leftTs;
			activity.number = number;
			activity.term = term;

			if (saveLeftTs)
			{
				activity.saveLeftTs();
			}
		}

		return activity;
	}

	public void saveLeftTs()
	{
		// Term 123 maps to key ssc_Activity_123, and loadLeftTs must build the same key to read
		// the value back.
		ExpiryCache.getInstance().setDuration(String.format("ssc_Activity_%s", term), leftTs);
	}

	public long loadLeftTs()
	{
		return ExpiryCache.getInstance().getRemainingSeconds(String.format("ssc_Activity_%s", term));
	}
}
