/*
 * Parses menu entries, each an image and a command read from the cmd key; only the list parser is
 * public.
 */
package com.a.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItem
{
	public String image;

	public String command;

	private static MenuItem fromJson(JSONObject data)
	{
		MenuItem menuItem = null;
		if (data != null)
		{
			String image = data.optString("image");
			String command = data.optString("cmd");

			menuItem = new MenuItem();
			menuItem.command = command;
			menuItem.image = image;
		}

		return menuItem;
	}

	public static List<MenuItem> listFromJson(JSONArray array)
	{
		// Returns null for a null array but an empty list for an empty one. Non-object entries are
		// added as null elements, so callers must handle nulls.
		List<MenuItem> list = null;

		if (array != null)
		{
			list = new ArrayList<MenuItem>();
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject data = array.optJSONObject(i);
				MenuItem menuItem = MenuItem.fromJson(data);
				list.add(menuItem);
			}
		}

		return list;
	}
}
