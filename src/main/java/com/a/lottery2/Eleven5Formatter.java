/*
 * Turns per-position Selection lists into a display string and a stored string, and parses a
 * stored string back into an Order. Both formatters need exactly count selections. They sort the
 * selections with the inherited sortSelections. Each position then goes through formatList, which
 * sorts its numbers numerically in place, pads or strips them and joins them with commas. Display
 * separates positions with the full-width bar. Storage uses the ASCII bar, which is the one
 * parseInto splits on, so only the stored form can be parsed back. Because sorting is in place,
 * formatting reorders the numbers lists the caller passed in.
 */
package com.a.lottery2;

import android.text.TextUtils;

import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.LogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 11选5选号信息格式化类
 *
 */
public class Eleven5Formatter extends NumberFormatter {
    /**
     * No play type is kept, so both formats depend only on count.
     */
    public Eleven5Formatter(int count, List<Selection> selections) {
        // Both fields are inherited, and the list is kept by reference, not copied.
        this.count = count;
        this.selections = selections;
    }

    /**
     * 格式化显示号码
     */
    @Override
    public String formatDisplay() {
        if (selections == null || selections.isEmpty()) {
            return "";
        }

        final int n = selections.size();

        // 号码与号码用逗号隔开，组之间用"｜"隔开
        if (n != count) {
            // One selection per position is required, or an empty string is returned.
            return "";
        }

        // 排序
        sortSelections();

        // Suppose the first position holds ["3","1"] and the second holds ["7"], in that order
        // after sortSelections. The result is then "01,03｜07".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Display pads to two digits: '3' shows as '03'.
            sb.append(formatList(selections.get(i).numbers, true));

            // 数字与数字之间
            if (i < count -1) {
                sb.append("｜");
            }
        }

        LogUtils.debug("11x5", "number: " + sb.toString());
        return sb.toString();
    }

    /**
     * 格式化存储号码
     */
    @Override
    public String formatStored() {
        if (selections == null || selections.isEmpty()) {
            return "";
        }

        final int n = selections.size();

        // 号码与号码用逗号隔开，组之间用"|"隔开
        if (n != count) {
            return "";
        }

        // 排序
        sortSelections();

        // The same two positions store as "1,3|7", which parseInto splits back into two groups.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Storage strips zeros: '03' stores as '3'.
            sb.append(formatList(selections.get(i).numbers, false));

            // 数字与数字之间
            if (i < count -1) {
                sb.append("|");
            }
        }

        return sb.toString();
    }

    /**
     * 将存储的号码解析后存入订单
     */
    @Override
    public void parseInto(Order order, String selections) {
        // A null or empty string leaves the order untouched, playMode included.
        if (!TextUtils.isEmpty(selections)) {
            // Groups split on the ASCII bar and numbers on commas; the group index becomes the
            // code.
            String[] groups = selections.split("\\|");

            // 组数
            order.playMode = groups.length;

            // 遍历每个位置的号码
            for (int i = 0; i < groups.length; i++) {
                // Each Selection keeps the raw split strings, with no padding, stripping or
                // sorting.
                Selection sel = new Selection();
                // Fixed-size list: set works, but add and remove throw.
                sel.numbers = Arrays.asList(groups[i].split(","));
                // Codes run from 0 to groups − 1 in string order. For "1,3|7", [1,3] gets code 0
                // and [7] gets code 1.
                sel.code = i;

                // order.selections must already be non-null.
                order.selections.add(sel);
            }
        }
    }

    /**
     * 将每个位置上选中的号码拼接成字符串
     * @param values 号码
     * @param fill 是否补零
     * @return 拼接成的字符串
     */
    private String formatList(List<String> values, boolean fill) {
        // A null or empty position gives an empty string, which leaves an empty slot between two
        // bars.
        if (values == null || values.isEmpty()) {
            return "";
        }

        // 排序
        sortValues(values);

        // This local count shadows the field and holds the number of values in one position.
        final int count = values.size();
        // The single-value branch returns the same text the loop would give for one value.
        if (count == 1) {
            // 单独显示
            return fill ? padZero(values.get(0)) : stripZero(values.get(0));
        } else {
            // 有多个号码的，号码与号码用逗号隔开
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(fill ? padZero(values.get(i)) : stripZero(values.get(i)));

                // 数字与数字之间
                if (i < count -1) {
                    sb.append(",");
                }
            }

            return sb.toString();
        }
    }

    /**
     * 单个数字补零
     * @param number 数字
     * @return 补零后的字符串
     */
    public String padZero(String number) {
        // Counts characters, so '7' becomes '07' and '11' is unchanged.
        if (number.length() == 1) {
            return "0" + number;
        }
        return number;
    }

    /**
     * 删除数字前的0
     * @param number 数字
     * @return 删除0后的字符串
     */
    public String stripZero(String number) {
        // A string without a leading zero, and a lone "0", are returned unchanged.
        if (number.startsWith("0") && number.length() > 1) {
            // replace drops every '0'; '05' becomes '5'.
            return number.replace("0", "");
        }
        return number;
    }

    /**
     * 排序
     * @param values 待排序的数组
     */
    @Override
    public void sortValues(List<String> values) {
        // Sorts in place, which also works on the fixed-size lists that parseInto builds.
        Collections.sort(values, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String item1 = (String)o1;
                String item2 = (String)o2;

                return compareValues(item1, item2);
            }

            public int compareValues(String item1, String item2) {
                // Numeric order puts '2' before '10'; any value that is not an integer throws
                // NumberFormatException.
                int v1 = Integer.parseInt(item1);
                int v2 = Integer.parseInt(item2);

                // Returns -1, 0 or 1 rather than the difference. For example, "10" against "2"
                // gives 1.
                if (v1 > v2) {
                    return 1;
                } else if (v1 < v2) {
                    return -1;
                }

                return 0;
            }
        });
    }
}
