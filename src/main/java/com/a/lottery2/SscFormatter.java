/*
 * Converts Ssc selections to display text and stored text, and parses stored text back into an
 * Order. Bet type 12 uses formatPositions, a fixed five-slot layout keyed by selection code, for
 * both display and storage. Other types need exactly count selections, sorted by code in place.
 * Display rewrites numbers to full names and separates groups with "｜". Storage rewrites them to
 * short codes and separates groups with "|", or with "," for bet type 6, and parseInto splits the
 * same way.
 */
package com.a.lottery2;

import android.text.TextUtils;

import com.a.lottery.BetTextConverter;
import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 时时彩选号信息格式化类
 *
 */
public class SscFormatter extends NumberFormatter {
    public SscFormatter(int betType, int posCount, List<Selection> selections) {
        this.betType = betType;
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
        if (betType == 12) {
            return formatPositions();
        } else {
            // 号码与号码用逗号隔开，组之间用"｜"隔开
            if (n != count) {
                return "";
            }

            // 排序
            sortSelections();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // toFullSelection rewrites the caller's list before joinValues sorts and
                // comma-joins it.
                sb.append(joinValues(toFullSelection(selections.get(i)).numbers));

                // 数字与数字之间
                if (i < count -1) {
                    sb.append("｜");
                }
            }

            LogUtils.debug("SSC", "number: " + sb.toString());
            return sb.toString();
        }
    }

    /**
     * 按位置格式化号码，未选中的位置留空
     */
    private String formatPositions() {
        StringBuilder sb = new StringBuilder();
        // Always writes four "|" separators and leaves a slot empty when no selection has that
        // code.
        for (int i = 0; i < 5; i++) {
            Selection selection = Selection.findByCode(selections, i);
            if (selection != null) {
                sb.append(joinValues(toFullSelection(selection).numbers));
            }
            if (i < 4) {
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

        if (betType == 12) {
            return formatPositions();
        } else {
            // 号码与号码用逗号隔开，组之间用"|"隔开
            if (n != count) {
                return "";
            }

            // 排序
            sortSelections();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(joinValues(toShortSelection(selections.get(i)).numbers));

                // 数字与数字之间
                if (i < count - 1) {
                    // For type 6, groups and numbers share ",", so three single-number groups are
                    // stored as "1,2,3".
                    if (betType == 6) {
                        sb.append(",");
                    } else {
                        sb.append("|");
                    }
                }
            }

            return sb.toString();
        }
    }

    /**
     * 将存储的号码解析后存入订单
     */
    @Override
    public void parseInto(Order order, String selections) {
        if (!TextUtils.isEmpty(selections)) {
            String[] groups = null;
            if (betType == 6) {
                // Splitting type 6 text on "," makes each stored number its own selection, e.g.
                // "1,2,3" gives codes 0, 1 and 2 with one number each.
                groups = selections.split(",");
            } else {
                groups = selections.split("\\|");
            }

            // 组数
            order.playMode = groups.length;

            // 遍历每个位置的号码
            for (int i = 0; i < groups.length; i++) {
                Selection sel = new Selection();
                // Arrays.asList gives a fixed-size list, and entries are appended to
                // order.selections, which must already exist.
                sel.numbers = Arrays.asList(groups[i].split(","));
                sel.code = i;

                order.selections.add(sel);
            }
        }
    }

    /**
     * 将选中的缩写改为全称
     */
    private Selection toFullSelection(Selection selection) {
        if (selection.numbers != null && !selection.numbers.isEmpty()) {
            for (int i = 0; i < selection.numbers.size(); i++) {
                // Replaces entries in place, so the caller's Selection is changed as well as
                // returned.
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
