/*
 * Parses withdrawal records, either singly or as a list, whose payee details sit in a nested info
 * object.
 */
package com.a.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Withdrawal
{
	public String bankName;

	public String bankNo;

	public String zfbAccount;

	public String name;

	public String mobile;

	public String price;

	public String time;

	public int status;

	public int targetType;

	public static Withdrawal fromJson(JSONObject data)
	{
		Withdrawal withdrawal = null;
		if (data != null)
		{
			withdrawal = new Withdrawal();

			JSONObject info = data.optJSONObject("info");
			// Without info, bankName, bankNo, zfbAccount, name and mobile stay null rather than
			// empty, unlike the top-level fields.
			if (info != null)
			{
				withdrawal.bankName = info.optString("bankname");
				withdrawal.bankNo = info.optString("no");
				withdrawal.zfbAccount = info.optString("zfb");
				withdrawal.name = info.optString("name");
				withdrawal.mobile = info.optString("mobile");
			}

			withdrawal.time = data.optString("time");
			withdrawal.status = data.optInt("status");
			withdrawal.targetType = data.optInt("target_type");
			// price stays a string and is empty when absent.
			withdrawal.price = data.optString("price");
		}

		return withdrawal;
	}

	/**
	 * Always returns a list, which is empty for a null or empty array; non-object entries are
	 * skipped.
	 */
	public static List<Withdrawal> listFromJson(JSONArray array)
	{
		List<Withdrawal> list = new ArrayList<Withdrawal>();
		if (array != null)
		{
			if (array.length() > 0)
			{
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.optJSONObject(i);
					Withdrawal withdrawal = Withdrawal.fromJson(data);
					if (withdrawal != null)
					{
						list.add(withdrawal);
					}
				}
			}
		}

		return list;
	}
}
