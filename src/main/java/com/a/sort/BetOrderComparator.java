/*
 * Orders bet result strings: the numerals "0" to "18" by numeric value, followed by "大", "小", "单",
 * "双" in that order. Any other string, null included, ranks 0, the same as "0", so it sorts
 * together with "0".
 */
package com.a.sort;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * 按类别给投注结果排序
 */
public class BetOrderComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be Strings or null; any other type throws ClassCastException.
        String lhs = (String) o1;
        String rhs = (String) o2;

        // Ranks lie in 0..22, so the difference cannot overflow. "大" against "5" gives 19 - 5 =
        // 14, so "大" sorts after "5".
        return toOrderIndex(lhs) - toOrderIndex(rhs);
    }

    private int toOrderIndex(String str) {
        // Unmatched strings keep this 0. Matching is exact text, so "018" or " 5" also get 0.
        int index = 0;
        if (TextUtils.equals("0", str))
            index = 0;
        else if (TextUtils.equals("1", str))
            index = 1;
        else if (TextUtils.equals("2", str))
            index = 2;
        else if (TextUtils.equals("3", str))
            index = 3;
        else if (TextUtils.equals("4", str))
            index = 4;
        else if (TextUtils.equals("5", str))
            index = 5;
        else if (TextUtils.equals("6", str))
            index = 6;
        else if (TextUtils.equals("7", str))
            index = 7;
        else if (TextUtils.equals("8", str))
            index = 8;
        else if (TextUtils.equals("9", str))
            index = 9;
        else if (TextUtils.equals("10", str))
            index = 10;
        else if (TextUtils.equals("11", str))
            index = 11;
        else if (TextUtils.equals("12", str))
            index = 12;
        else if (TextUtils.equals("13", str))
            index = 13;
        else if (TextUtils.equals("14", str))
            index = 14;
        else if (TextUtils.equals("15", str))
            index = 15;
        else if (TextUtils.equals("16", str))
            index = 16;
        else if (TextUtils.equals("17", str))
            index = 17;
        else if (TextUtils.equals("18", str))
            index = 18;
        else if (TextUtils.equals("大", str))
            index = 19;
        else if (TextUtils.equals("小", str))
            index = 20;
        else if (TextUtils.equals("单", str))
            index = 21;
        else if (TextUtils.equals("双", str))
            index = 22;
        return index;
    }
}
