/*
 * Represents one bet order parsed from server JSON, holding the raw fields, amounts kept as
 * strings, and the parsed selections. A NumberFormatter chosen from the activity type and
 * effective bet type produces the display text, and during fromJson it also parses the raw number
 * string into the order. The price helpers turn the string price into whole numbers for per-unit
 * arithmetic.
 */
package com.a.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.a.lottery2.NumberFormatter;

public class Order implements Serializable
{
	public int id;

	public int activityType;

	public int type;

	public String term;

	public int betType;

	public long amount;

	public int betCount;

	public String price;

	public int times;

	public int status;

	public String winPrice;

	public String createdAt;

	public String updatedAt;

	public int unit;

	public String winNumber;

	public int leftTs;

	public int orderId;

	public int trackStatus;

	public String bonus;

	public String totalAmount;

	public String betAmount;

	public int totalCount;

	public String trackId;

	public BetType betTypeInfo;

	public List<Selection> selections;

	public int playMode;

	public String number;

	public int multiplier;

	@Override
	public String toString()
	{
		return getDisplayText();
	}

	public String getDisplayText()
	{
		// Uses betTypeInfo's type when it is present. getDisplaySubtitle builds the same formatter
		// but returns the stored form instead.
		NumberFormatter formatter = NumberFormatter.create(activityType, getEffectiveBetType(), playMode, selections);
		return formatter.formatDisplay();
	}

	public String getDisplaySubtitle()
	{
		NumberFormatter formatter = NumberFormatter.create(activityType, getEffectiveBetType(), playMode, selections);
		return formatter.formatStored();
	}

	public String getTotalPrize()
	{
		if (TextUtils.isEmpty(winPrice) || TextUtils.isEmpty(bonus))
		{
			// 有一为空，则显示为 --
			return "--";
		}

		try
		{
			// Parsed as doubles, so "1.50" and "2.00" give "3.5"; a non-numeric value falls to the
			// catch and shows --.
			double winPriceDouble = Double.parseDouble(winPrice);
			double bonusDouble = Double.parseDouble(bonus);

			return String.valueOf(winPriceDouble + bonusDouble);
		}
		catch (Exception e)
		{
			return "--";
		}
	}

	public static List<Order> listFromJson(JSONArray array)
	{
		// Returns null for a null or empty array rather than an empty list.
		List<Order> list = null;

		if (array != null)
		{
			int length = array.length();

			if (length > 0)
			{
				list = new ArrayList<Order>();
				for (int i = 0; i < length; i++)
				{
					JSONObject data = array.optJSONObject(i);
					Order order = Order.fromJson(data);
					if (order != null)
					{
						list.add(order);
					}
				}
			}
		}

		return list;
	}

	public int getEffectiveBetType()
	{
		return betTypeInfo != null ? betTypeInfo.type : betType;
	}

	public void setPrice(long price)
	{
		this.price = String.valueOf(price);
	}

	public long getPriceAsLong()
	{
		long priceLong = 0;

		try
		{
			// Truncates toward zero, so "12.9" gives 12. A null or unparsable price gives 0
			// because every exception is caught.
			priceLong = (long) Double.parseDouble(this.price);
		}
		catch (Exception e)
		{
		}

		return priceLong;
	}

	public int getPricePerUnit()
	{
		int result = 0;

		if (unit != 0 && times != 0)
		{
			// The cast applies to the long before dividing, so this is integer division: price 7,
			// unit 2, times 1 gives 3. A zero unit or times returns 0 without dividing.
			result = (int) getPriceAsLong() / unit / times;
		}

		return result;
	}

	public static Order fromJson(JSONObject data)
	{
		Order order = null;
		if (data != null)
		{
			int id = data.optInt("id");
			int activityType = data.optInt("activity_type");
			int type = data.optInt("type");
			String term = data.optString("term");
			int status = data.optInt("status");
			int betType = data.optInt("bet_type");
			String number = data.optString("number");
			String price = data.optString("price");
			int times = data.optInt("times");
			// Defaults to 0.00 when absent, so getTotalPrize shows -- only when winPrice or bonus
			// is present but empty, or not numeric.
			String winPrice = data.optString("win_price", "0.00");
			String createdAt = data.optString("created_at");
			String updatedAt = data.optString("updated_at");
			int unit = data.optInt("unit");
			String winNumber = data.optString("win_number");
			int leftTs = data.optInt("left_ts");
			int orderId = data.optInt("order_id");
			int trackStatus = data.optInt("track_status");
			// type is read twice. This second read, with default 1, overwrites order.type below,
			// so a missing type key yields 1.
			int orderType = data.optInt("type", 1);

			// playMode, multiplier, amount and betTypeInfo are not set by this parser.
			order = new Order();
			order.id = id;
			order.activityType = activityType;
			order.term = term;
			order.type = type;
			order.status = status;
			order.betType = betType;
			order.price = price;
			order.times = times;
			order.winPrice = winPrice;
			order.createdAt = createdAt;
			order.updatedAt = updatedAt;
			order.unit = unit;
			order.winNumber = winNumber;
			order.leftTs = leftTs;
			order.orderId = orderId;
			order.trackStatus = trackStatus;
			order.type = orderType;

			// selections must exist before parseInto, which receives the order and the raw number
			// string. The formatter here is built with play mode 0 and no selections.
			order.selections = new ArrayList<Selection>();
			NumberFormatter formatter = NumberFormatter.create(activityType, betType, 0, null);
			formatter.parseInto(order, number);

			order.totalAmount = data.optString("total_amount");
			order.betAmount = data.optString("bet_amount");
			order.totalCount = data.optInt("total_count");
			order.betCount = data.optInt("bet_count");
			order.trackId = data.optString("track_id");
			order.number = data.optString("number");
			order.bonus = data.optString("bonus", "0.00");
		}

		return order;
	}
}
