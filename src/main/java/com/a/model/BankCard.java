/*
 * Serializable bank card record built from server JSON, either singly or as a list.
 */
package com.a.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCard implements Serializable
{
	public int id;

	public String name;

	public String cardNo;

	public boolean isDefault;

	public static BankCard fromJson(JSONObject data)
	{
		BankCard bankCard = null;
		if (data != null)
		{
			bankCard = new BankCard();
			// A missing id becomes 0 and missing strings become empty, following optInt and
			// optString.
			bankCard.id = data.optInt("id");
			bankCard.name = data.optString("name");
			bankCard.cardNo = data.optString("card_no");
			// A missing default key leaves the card non-default.
			bankCard.isDefault = data.optBoolean("default", false);
		}

		return bankCard;
	}

	/**
	 * Always returns a list, which is empty for a null or empty array; non-object entries are
	 * skipped because fromJson returns null for them.
	 */
	public static List<BankCard> listFromJson(JSONArray array)
	{
		List<BankCard> list = new ArrayList<BankCard>();
		if (array != null)
		{
			if (array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.optJSONObject(i);
					BankCard bankCard = BankCard.fromJson(data);
					if (bankCard != null)
					{
						list.add(bankCard);
					}
				}
			}
		}

		return list;
	}
}
