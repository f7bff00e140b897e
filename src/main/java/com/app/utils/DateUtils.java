/*
 * Produces and compares calendar dates as yyyy-MM-dd strings: today, a week, one month or three
 * months back, a fixed lower bound, a relative label for a date, and a same-day test. Every method
 * parses and formats through one shared formatter. Month steps use Calendar.add, which keeps the
 * day of month where it can; from March 31, lastMonth gives the last day of February.
 */
package com.app.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Shared by every method; it formats dates only and drops the time of day.
	 */
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 今天
	 * @return 比如2015-01-30
	 */
	public static String today() {
		return sDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 一周前
	 * @return 比如2015-01-24
	 */
	public static String lastWeek() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -7);
		return sDateFormat.format(calendar.getTime());
	}

	/**
	 * 一个月前
	 * @return 比如2014-12-31
	 */
	public static String lastMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		return sDateFormat.format(calendar.getTime());
	}

	/**
	 * 三个月前
	 * @return 比如2014-10-31
	 */
	public static String lastThreeMonths() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -3);
		return sDateFormat.format(calendar.getTime());
	}

	/**
	 * 某个最小日期
	 * @return 比如1970-01-01
	 */
	public static String minDate() {
		return "1970-01-01";
	}

	/**
	 * 提取相对的日期标签，无则为空
	 * @param date 比如2015-01-30
	 * @return 比如今天，昨天，或"MM月\ndd"格式的日期
	 */
	public static String relativeDayLabel(String date) {
		try {
			// The parsed date is midnight of that day in the default time zone.
			Date other = sDateFormat.parse(date);
			Calendar now = Calendar.getInstance();
			Calendar otherCal = Calendar.getInstance(); otherCal.setTime(other);
			// Year plus day-of-year identifies a calendar day regardless of the time of day.
			if(now.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR)
					&& now.get(Calendar.DAY_OF_YEAR) == otherCal.get(Calendar.DAY_OF_YEAR))
				return "今天";
			if(now.after(otherCal)) {
				// Shifting the parsed date forward one day detects yesterday: for 2015-01-29 with
				// now on 2015-01-30, the shifted date falls on today.
				otherCal.add(Calendar.DAY_OF_YEAR, 1);
				boolean isYest = (now.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR)
						&& now.get(Calendar.DAY_OF_YEAR) == otherCal.get(Calendar.DAY_OF_YEAR));
				// Older past dates become month and day separated by a newline.
				return isYest ? "昨天" : new SimpleDateFormat("MM月\ndd").format(other);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached for dates after today and for unparseable input, giving null.
		return null;
	}

	/**
	 * 是否同一天
	 * @param lastdate 格式严格为yyyy-MM-dd
	 * @param currentdate 格式严格为yyyy-MM-dd
	 */
	public static boolean isSameDay(String lastdate, String currentdate) {
		boolean isSameDay = false;
		if (!TextUtils.isEmpty(lastdate) && !TextUtils.isEmpty(currentdate)) {
			try {
				// Parsing then reformatting normalises both strings, so lenient input such as
				// "2015-1-5" matches "2015-01-05"; a parse failure leaves the result false.
				Date lastParse = sDateFormat.parse(lastdate);
				Date currentParse = sDateFormat.parse(currentdate);
				String last = sDateFormat.format(lastParse);
				String current = sDateFormat.format(currentParse);
				isSameDay = last.equals(current);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return isSameDay;
	}

}
