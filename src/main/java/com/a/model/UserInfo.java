/*
 * Holds the signed-in user's profile parsed from JSON, writes it back out as JSON under the same
 * keys, and converts the balance strings to numbers. Bit flag constants are defined alongside.
 */
package com.a.model;

import android.text.TextUtils;

import com.app.utils.LogUtils;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable
{
	/**
	 * Each flag is a single bit, combined with | and tested with &. FLAG_TRADE_PASSWORD_SET is 2
	 * and FLAG_PHONE_BOUND is 8, so a value of 10 has both set. FLAG_ID_BOUND and
	 * FLAG_BANKCARD_BOUND are aliases for bits 1 and 4.
	 */
	public static int FLAG_0 = 0;
	public static int FLAG_1 = 1 << 0;
	public static int FLAG_TRADE_PASSWORD_SET = 1 << 1;
	public static int FLAG_4 = 1 << 2;
	public static int FLAG_PHONE_BOUND = 1 << 3;
	public static int FLAG_1024 = 1 << 10;
	public static int FLAG_ID_BOUND = FLAG_1;
	public static int FLAG_BANKCARD_BOUND = FLAG_4;

	public String userName;

	public String phone;

	public String avatar;

	public String balance;

	private String id;

	private String token;

	public String citizenId;

	public String realName;

	public String withdrawable;

	public int status;

	public String getToken()
	{
		return token;
	}

	public String getId()
	{
		return id;
	}

	public static UserInfo fromJson(JSONObject data)
	{
		if (data != null)
		{
			try
			{
				UserInfo userInfo = new UserInfo();
				userInfo.userName = data.optString("user_name");
				userInfo.phone = data.optString("phone");
				userInfo.avatar = data.optString("avatar");
				userInfo.balance = data.optString("balance");
				userInfo.id = data.optString("id");
				userInfo.token = data.optString("token");
				if (!TextUtils.isEmpty(userInfo.userName))
				{
					// Decodes percent escapes and plus signs, so a%20b+c becomes "a b c". A
					// malformed escape throws, and the whole object is then dropped.
					userInfo.userName = URLDecoder.decode(userInfo.userName, "UTF-8");
				}
				userInfo.realName = data.optString("name");
				userInfo.citizenId = data.optString("citizen_id");
				userInfo.withdrawable = data.optString("withdraw");
				userInfo.status = data.optInt("status");

				return userInfo;
			}
			catch (Exception e)
			{
				// Any failure is logged and null is returned rather than a partial object.
				LogUtils.warn("UserInfo", e);
			}
		}

		return null;
	}

	@Override
	public String toString()
	{
		String json = null;
		try
		{
			JSONObject root = new JSONObject();
			root.put("user_name", userName);
			root.put("avatar", avatar);
			root.put("balance", balance);
			root.put("phone", phone);
			root.put("id", id);
			root.put("token", token);
			root.put("citizen_id", citizenId);
			root.put("name", realName);
			root.put("withdraw", withdrawable);
			root.put("status", status);
			json = root.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns 0 when balance is null or not a number; getWithdrawableAmount applies the same rule
	 * to withdrawable.
	 */
	public double getBalanceAmount()
	{
		double value = 0;
		try
		{
			value = Double.parseDouble(balance);
		}
		catch (Exception e)
		{
		}

		return value;
	}

	public double getWithdrawableAmount()
	{
		double value = 0;
		try
		{
			value = Double.parseDouble(withdrawable);
		}
		catch (Exception e)
		{
		}

		return value;
	}
}
