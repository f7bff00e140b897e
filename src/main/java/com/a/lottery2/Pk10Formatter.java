/*
 * Converts Pk10 selections to display text and stored text, and parses stored text back into an
 * Order. When betType is 6, formatDisplay and formatStored both return formatPositions, a fixed
 * ten-slot layout keyed by selection code. Otherwise there must be exactly count selections,
 * sorted by code in place, and each is rendered through formatList. Display rewrites numbers to
 * full names with BetTextConverter and pads single digits with a zero. Storage rewrites them to
 * short codes and strips the leading zero, so both methods change the caller's Selection lists.
 * parseInto splits stored text into one selection per group.
 */
package com.a.lottery2;

import android.text.TextUtils;

import com.a.lottery.BetTextConverter;
import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.LogUtils;
import com.app.utils.MathUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 北京赛车选号信息格式化类
 *
 */
public class Pk10Formatter extends NumberFormatter {
    /**
     * playType is kept as betType; value 6 switches both formats to the fixed ten-position
     * layout.
     */
    public Pk10Formatter(int playType, int count, List<Selection> selections) {
        this.count = count;
        this.selections = selections;
        this.betType = playType;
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
        // Type 6 skips the size check, so any subset of the ten positions may be chosen.
        if (betType == 6) {
            return formatPositions();
        }

        // 号码与号码用逗号隔开，组之间用"｜"隔开
        if (n != count) {
            return "";
        }

        // 排序
        sortSelections();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // fill=true pads each value, e.g. "5" is shown as "05".
            sb.append(formatList(toFullSelection(selections.get(i)).numbers, true));

            // 数字与数字之间
            if (i < count -1) {
                sb.append("｜");
            }
        }

        LogUtils.debug("pk10", "number: " + sb.toString());
        return sb.toString();
    }

    /**
     * 按位置格式化号码，未选中的位置留空
     */
    private String formatPositions() {
        StringBuilder sb = new StringBuilder();
        // Always writes nine "|" separators, e.g. a single selection with code 2 gives
        // "||x|||||||", where x is its joined numbers.
        for (int i = 0; i < 10; i++) {
            Selection selection = Selection.findByCode(selections, i);
            if (selection != null) {
                // Uses the base joinValues, so values here are neither padded nor stripped.
                sb.append(joinValues(toFullSelection(selection).numbers));
            }
            if (i < 9) {
                sb.append("|");
            }
        }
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

        if (betType == 6) {
            return formatPositions();
        }

        // 号码与号码用逗号隔开，组之间用"|"隔开
        if (n != count) {
            return "";
        }

        // 排序
        sortSelections();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // fill=false strips a leading zero, e.g. "05" is stored as "5".
            sb.append(formatList(toShortSelection(selections.get(i)).numbers, false));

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
        if (!TextUtils.isEmpty(selections)) {
            // split drops trailing empty strings, so the ten-slot text "||3|||||||" yields three
            // groups, the first two empty.
            String[] groups = selections.split("\\|");

            // 组数
            order.playMode = groups.length;

            // 遍历每个位置的号码
            for (int i = 0; i < groups.length; i++) {
                Selection sel = new Selection();
                // An empty group becomes a one-element list holding "", and Arrays.asList gives a
                // fixed-size list.
                sel.numbers = Arrays.asList(groups[i].split(","));
                sel.code = i;

                // Appends to order.selections, which must already exist; any earlier entries stay.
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
        if (values == null || values.isEmpty()) {
            return "";
        }

        // 排序
        sortValues(values);

        final int count = values.size();
        // A single value is returned without commas; several are joined with ",".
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
        // The byte length uses the platform default charset, so a one-byte number such as "7"
        // becomes "07" and longer values come back as they are.
        byte[] bytes = number.getBytes();
        if (bytes.length == 1) {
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
        // Only values that start with "0" and are longer than one character change, e.g. "05"
        // becomes "5", while "0" and "10" stay as they are. replace removes every "0" in the
        // value.
        if (number.startsWith("0") && number.length() > 1) {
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
        Collections.sort(values, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String item1 = (String)o1;
                String item2 = (String)o2;

                return compareValues(item1, item2);
            }

            public int compareValues(String item1, String item2) {
                // If MathUtils.isNumeric rejects either value, the two compare as equal.
                if (!MathUtils.isNumeric(item1) || !MathUtils.isNumeric(item2)) {
                    return 0;
                }

                // Numeric values compare as text, so "02" precedes "10" but "10" precedes "2".
                if (item1.compareToIgnoreCase(item2) > 0) {
                    return 1;
                } else if (item1.compareToIgnoreCase(item2) < 0) {
                    return -1;
                }

                return 0;
            }
        });
    }

    /**
     * 将选中的缩写改为全称
     */
    private Selection toFullSelection(Selection selection) {
        if (selection.numbers != null && !selection.numbers.isEmpty()) {
            for (int i = 0; i < selection.numbers.size(); i++) {
                // Replaces each entry in place, so the Selection passed in is changed as well as
                // returned, and its list must support set.
                selection.numbers.set(i, BetTextConverter.toFullName(selection.numbers.get(i)));
            }
        }
        return selection;
    }

    /**
     * 将选中的全称改为缩写
     */
    private Selection toShortSelection(Selection selection) {
        if (selection.numbers != null && !selection.numbers.isEmpty()) {
            for (int i = 0; i < selection.numbers.size(); i++) {
                selection.numbers.set(i, BetTextConverter.toShortCode(selection.numbers.get(i)));
            }
        }
        return selection;
    }
}
