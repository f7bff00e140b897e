/*
 * Turns draw results from two JSON shapes into DrawResult objects. A flat object per activity type
 * gives only the latest draw, and an object keyed by type gives each type's draw history. The two
 * paths fill different fields, so latest is null on keyed results and history is null on flat
 * ones.
 */
package com.a.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawResult
{
	public int type;

	public DrawNumber latest;

	public List<DrawNumber> history;

	public static DrawResult fromJson(JSONObject data)
	{
		DrawResult drawResult = null;
		if (data != null)
		{
			drawResult = new DrawResult();
			drawResult.type = data.optInt("type");
			DrawNumber latest = new DrawNumber();
			latest.term = data.optString("term");
			latest.number = data.optString("number");
			// The flat shape carries the time under announce_at, while nested DrawNumber entries
			// use time.
			latest.time = data.optString("announce_at");
			drawResult.latest = latest;
		}

		return drawResult;
	}

	public static List<DrawResult> listFromJson(JSONArray array)
	{
		List<DrawResult> list = new ArrayList<DrawResult>();
		if (array != null)
		{
			if (array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.optJSONObject(i);
					// Non-object entries are skipped here, so no null results are added.
					if (data != null)
					{
						DrawResult drawResult = DrawResult.fromJson(data);
						list.add(drawResult);
					}
				}
			}
		}

		return list;
	}

	/**
	 * json must be non-null, and the list order follows the keys() iterator.
	 */
	public static List<DrawResult> listFromKeyedJson(JSONObject json)
	{
		List<DrawResult> list = new ArrayList<DrawResult>();

		Iterator<String> iterator = json.keys();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			DrawResult drawResult = fromKeyedJson(json, key);
			list.add(drawResult);
		}

		return list;
	}

	public static DrawResult fromKeyedJson(JSONObject data, String key)
	{
		DrawResult drawResult = null;
		if (data != null)
		{
			drawResult = new DrawResult();
			// Every key must be a decimal integer; a key such as abc throws NumberFormatException
			// out through listFromKeyedJson.
			drawResult.type = Integer.parseInt(key);

			// For {"1":[{"term":"a"}]} this yields type 1 with one DrawNumber whose number and
			// time are empty.
			drawResult.history = DrawNumber.listFromJson(data.optJSONArray(key));
		}

		return drawResult;
	}

	public static class DrawNumber
	{
		public String term;

		public String number;

		public String time;

		public static DrawNumber fromJson(JSONObject data)
		{
			DrawNumber drawNumber = null;
			if (data != null)
			{
				drawNumber = new DrawNumber();
				drawNumber.term = data.optString("term");
				drawNumber.number = data.optString("number");
				drawNumber.time = data.optString("time");
			}

			return drawNumber;
		}

		public static List<DrawNumber> listFromJson(JSONArray array)
		{
			List<DrawNumber> list = new ArrayList<DrawNumber>();
			if (array != null)
			{
				if (array.length() > 0)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject data = array.optJSONObject(i);
						DrawNumber drawNumber = DrawNumber.fromJson(data);
						if (drawNumber != null)
						{
							list.add(drawNumber);
						}
					}
				}
			}

			return list;
		}
	}
}
