/*
 * Parses bet type entries; name, label and selected are never filled here and are left for other
 * code to set.
 */
package com.a.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BetType
{
	public int type;

	public String name;

	public int index;

	public boolean enabled;

	public String mark;

	public boolean selected;

	public String label;

	public static BetType fromJson(JSONObject data)
	{
		BetType betType = null;
		if (data != null)
		{
			betType = new BetType();
			betType.type = data.optInt("type");
			// An absent enable key counts as enabled.
			betType.enabled = data.optBoolean("enable", true);
			betType.mark = data.optString("mark");
		}

		return betType;
	}

	public static List<BetType> listFromJson(JSONArray array)
	{
		List<BetType> list = new ArrayList<BetType>();
		if (array != null)
		{
			if (array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.optJSONObject(i);
					BetType betType = BetType.fromJson(data);
					if (betType != null)
					{
						// index is the position in the source array, so the numbers can have gaps
						// where an entry was not an object.
						betType.index = i;
						list.add(betType);
					}
				}
			}
		}

		return list;
	}
}
