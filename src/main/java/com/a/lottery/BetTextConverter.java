/*
 * Converts between the Chinese bet labels and one-letter codes, and turns draw numbers into
 * display text. toShortCode and toFullName are inverse maps over the same six pairs and return any
 * other input unchanged, null included. The index methods give positions for the labels handled by
 * sizeParityIndex and dragonTigerIndex, with -1 for anything else. formatNumbers splits a
 * comma-separated draw and pads single digits for the types LotteryTypes reports as 11选5 or PK10.
 */
package com.a.lottery;

import android.text.TextUtils;

public class BetTextConverter {

    /**
     * Example: "龙" becomes "d", while "x" is returned as "x".
     */
    public static String toShortCode(String text) {
        if (TextUtils.equals("大", text)) {
            text = "b";
        } else if (TextUtils.equals("小", text)) {
            text = "s";
        } else if (TextUtils.equals("单", text)) {
            text = "o";
        } else if (TextUtils.equals("双", text)) {
            text = "e";
        } else if (TextUtils.equals("龙", text)) {
            text = "d";
        } else if (TextUtils.equals("虎", text)) {
            text = "t";
        }
        return text;
    }

    public static String toFullName(String text) {
        if (TextUtils.equals("b", text)) {
            text = "大";
        } else if (TextUtils.equals("s", text)) {
            text = "小";
        } else if (TextUtils.equals("o", text)) {
            text = "单";
        } else if (TextUtils.equals("e", text)) {
            text = "双";
        } else if (TextUtils.equals("d", text)) {
            text = "龙";
        } else if (TextUtils.equals("t", text)) {
            text = "虎";
        }
        return text;
    }

    public static int sizeParityIndex(String code) {
        // The check comes first because a switch on a null string throws; null and "" both return
        // -1.
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "大":
                    return 0;
                case "小":
                    return 1;
                case "单":
                    return 2;
                case "双":
                    return 3;
            }
        }
        return -1;
    }

    public static int dragonTigerIndex(String code) {
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "龙":
                    return 0;
                case "虎":
                    return 1;
            }
        }
        return -1;
    }

    public static String toSizeParity(String number) {
        // Throws NumberFormatException when number is not an integer. Values below 5 count as "小"
        // and the rest as "大"; "7" gives "大单" and "4" gives "小双".
        int n = Integer.parseInt(number);
        return (n < 5 ? "小" : "大") + (n % 2 == 0 ? "双" : "单");
    }

    public static String formatNumbers(int lotteryType, String numbers) {
        String[] values = splitNumbers(lotteryType, numbers);
        String result;
        if (values.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String v : values) {
                // Every value, the last one included, is followed by two spaces, so "1,2" for a
                // type without padding gives "1  2  ".
                builder.append(v).append("  ");
            }
            result = builder.toString();
        } else {
            // Reached for null or "" input, and also for input made only of commas, which split
            // into an empty array.
            result = "";
        }
        return result;
    }

    /**
     * For 11选5 and PK10 types, single-digit balls get a leading zero, so "3,11" becomes "03"
     * and "11". Other types are only split on commas.
     */
    private static String[] splitNumbers(int lotteryType, String numbers) {
        String[] strings = null;
        if (TextUtils.isEmpty(numbers)) {
            strings = new String[0];
        } else {
            strings = numbers.split(",");
            if (LotteryTypes.isEleven5Type(lotteryType) || LotteryTypes.isPk10Type(lotteryType)) {
                // Only entries of exactly one character are padded, so an entry with a leading
                // space keeps its form.
                for (int i = 0; i < strings.length; i++) {
                    // 格式化球号
                    if (strings[i].length() == 1) {
                        // 一位数，前补零
                        strings[i] = "0" + strings[i];
                    }
                }
            }
        }
        return strings;
    }
}
