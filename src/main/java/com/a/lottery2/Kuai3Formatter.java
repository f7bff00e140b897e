/*
 * Converts Kuai3 selections to a display string and a stored string, and parses a stored string
 * back into an Order. formatDisplay and formatStored both need exactly count selections and sort
 * them by code in place. Each then writes one group per selection. Display joins numbers through
 * the base joinValues and separates groups with full-width "｜". Storage writes short codes through
 * formatCodes and separates groups with ASCII "|". parseInto reverses the stored form with
 * buildSelections, which expands each short code by bet type, so formatCodes and buildSelections
 * must change together.
 */
package com.a.lottery2;

import android.text.TextUtils;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快三号码信息格式化类
 *
 */
public class Kuai3Formatter extends NumberFormatter {
    public Kuai3Formatter(int type, int posCount, List<Selection> selections) {
        this.betType = type;
        this.count = posCount;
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
        // Any size other than count yields "" instead of a partial list of groups.
        if (n != count) {
            return "";
        }

        // 排序
        sortSelections();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // joinValues sorts each selection's numbers in place before joining them with commas,
            // and returns a single number on its own.
            sb.append(joinValues(selections.get(i).numbers));

            // 组与组之间
            if (i < count -1) {
                sb.append("｜");
            }
        }
        LogUtils.debug("kuai3", "number: " + sb.toString());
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
        if (n != count) {
            return "";
        }

        // 排序
        sortSelections();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // formatCodes does not sort, so numbers keep their list order within a group.
            sb.append(formatCodes(selections.get(i).numbers));

            // 组与组之间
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
        // For bet types 8 and 3 the stored text is ignored and the order gets one selection
        // holding the play name. For other types, an empty string leaves the order unchanged.
        if (betType != 8 && betType != 3) {
            if (!TextUtils.isEmpty(selections)) {
                String[] groups = selections.split("\\|");

                // 组数
                order.playMode = groups.length;
                // playMode is the count of "|"-separated groups, e.g. "1,2|3" gives 2.
                order.selections = buildSelections(betType, groups);
            }
        } else {
            order.playMode = 1;
            order.selections = buildSelections(betType, null);
        }
    }

    /**
     * 根据号码构造选区信息
     * @param type 类型
     * @param groups 各组号码
     * @return 选区列表
     */
    private static List<Selection> buildSelections(int type, String[] groups) {
        List<Selection> items = new ArrayList<>();

        // Type 4 needs at least two groups, e.g. "1,2|5" becomes code 0 with "11","22" and code 1
        // with "5".
        if (type == 4) {
            // 第一组号码重复两次，第二组原样保留
            Selection first = new Selection();
            first.code = 0;
            List<String> doubles = new ArrayList<>();
            for (String number : groups[0].split(",")) {
                doubles.add(String.format("%s%s", number, number));
            }
            first.numbers = doubles;
            items.add(first);

            Selection second = new Selection();
            second.code = 1;
            List<String> singles = new ArrayList<>();
            for (String number : groups[1].split(",")) {
                singles.add(number);
            }
            second.numbers = singles;
            items.add(second);
        } else {
            List<String> codes = new ArrayList<>();
            // Types 8 and 3 read no groups and store the play name found at index type in
            // LotteryTypes.kuai3PlayNames.
            if (type != 8 && type != 3) {
                if (type == 2) {
                    for (String number : groups[0].split(",")) {
                        // Each stored digit is tripled, so "3" becomes "333", the inverse of
                        // formatCodes keeping only the first character.
                        codes.add(String.format("%s%s%s", number, number, number));
                    }
                } else if (type == 5) {
                    for (String number : groups[0].split(",")) {
                        // "4" becomes "44*".
                        codes.add(String.format("%s%s*", number, number));
                    }
                } else {
                    // Arrays.asList returns a fixed-size list backed by the split array, so add or
                    // remove on these numbers throws UnsupportedOperationException.
                    codes = Arrays.asList(groups[0].split(","));
                }
            } else {
                // 直接取文字
                codes.add(LotteryTypes.kuai3PlayNames[type]);
            }

            Selection selection = new Selection();
            selection.code = 0;
            selection.numbers = codes;
            items.add(selection);
        }

        return items;
    }

    /**
     * 将选中的号码转换成存储格式
     * @param numbers 选中的号码
     * @return 存储格式
     */
    private String formatCodes(List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numbers.size(); i++) {
            String code = numbers.get(i);

            // Types 2, 5 and 4 store only the first character, e.g. "333", "44*" and "11" become
            // "3", "4" and "1". Other types store the number unchanged.
            if (betType != 8 && betType != 3) {
                // 只取第一位数字
                if (betType == 2 || betType == 5 || betType == 4) {
                    code = code.substring(0, 1);
                }
            } else {
                // Types 8 and 3 store no digits, so a group of three numbers becomes just ",,".
                code = "";
            }

            // 号码之间的','
            sb.append(code);
            if (i < numbers.size() -1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }
}
