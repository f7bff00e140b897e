/*
 * Parses a category together with its nested bet types; sort is never set by parsing.
 */
package com.a.model;

import java.util.List;

import org.json.JSONObject;

public class Category
{
	public int type;

	public boolean enabled = true;

	public List<BetType> betTypes;

	public String mark;

	public int sort;

	public static Category fromJson(JSONObject data)
	{
		Category category = null;
		if (data != null)
		{
			category = new Category();
			category.type = data.optInt("type");
			category.enabled = data.optBoolean("enable", true);
			category.mark = data.optString("mark");
			// Never null after parsing, because a missing array yields an empty list.
			category.betTypes = BetType.listFromJson(data.optJSONArray("bet_types"));
		}

		return category;
	}
}
