/*
 * Parses history entries that hold a time, price, title and status.
 */
package com.a.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryItem
{
	public String time;

	public double price;

	public String title;

	public int status;

	public static HistoryItem fromJson(JSONObject data)
	{
		HistoryItem item = null;
		if (data != null)
		{
			item = new HistoryItem();
			item.time = data.optString("time");
			// optDouble yields NaN when price is missing or not numeric, so display code may see
			// NaN rather than 0.
			item.price = data.optDouble("price");
			item.title = data.optString("title");
			item.status = data.optInt("status");
		}

		return item;
	}

	/**
	 * Always returns a list, which is empty for a null or empty array; non-object entries are
	 * skipped.
	 */
	public static List<HistoryItem> listFromJson(JSONArray array)
	{
		List<HistoryItem> list = new ArrayList<HistoryItem>();
		if (array != null)
		{
			if (array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.optJSONObject(i);
					HistoryItem item = HistoryItem.fromJson(data);
					if (item != null)
					{
						list.add(item);
					}
				}
			}
		}

		return list;
	}
}
