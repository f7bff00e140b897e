package com.a.lottery2;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.a.model.Selection;
import com.a.sort.BetOrderComparator;
import com.a.sort.ByCodeComparator;

import java.util.Collections;
import java.util.List;

/**
 * 选号信息格式化抽象类
 *
 * 用于格式化选中的号码信息，有两种格式：
 * 1、显示的格式，主要用于显示选中的号码时所采用的格式；
 * 2、存储时的格式.
 * 3、可以将存储的格式化字符串重新转换为订单类
 *
 */
public abstract class NumberFormatter {
    // 需要选择的位置数
    protected int count;

    // 选中的号码
    protected List<Selection> selections;

    /**
     * Play-type code; subclasses switch their layout on specific values of it.
     */
    protected int betType;

    /**
     * Sorts the caller's list in place first; a single value is returned as is, and several are
     * comma-joined.
     */
    protected String joinValues(List<String> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }

        // 排序
        sortValues(values);

        final int count = values.size();
        if (count == 1) {
            // 单独显示
            return values.get(0);
        } else {
            //  用逗号隔开
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(values.get(i));

                // 数字与数字之间
                if (i < count -1) {
                    sb.append(",");
                }
            }

            return sb.toString();
        }
    }

    /**
     * 格式化显示号码
     */
    public abstract String formatDisplay();

    /**
     * 格式化存储号码
     */
    public abstract String formatStored();

    /**
     * 将存储的号码解析后存入订单
     */
    public abstract void parseInto(Order order, String selections);

    /**
     * 创建对应的格式实例
     * @param lotteryType 彩种
     * @param betType 玩法
     * @param count 位数
     * @param selections 选中号码
     * @return 格式实例
     */
    public static NumberFormatter create(int lotteryType, int betType, int count, List<Selection> selections) {
        // Checks run in this order and the first match wins; an unmatched lotteryType returns null,
        // so callers must check.
        if (LotteryTypes.isSscType(lotteryType)) {
            return new SscFormatter(betType, count, selections);  // 时时彩
        } else if (LotteryTypes.isKuai3Type(lotteryType)) {
            return new Kuai3Formatter(betType, count, selections);    // 快三
        } else if (LotteryTypes.isEleven5Type(lotteryType)) {
            // 11x5 takes no type; its layout depends only on count.
            return new Eleven5Formatter(count, selections);   // 11选5
        } else if (LotteryTypes.isPk10Type(lotteryType)) {
            return new Pk10Formatter(betType, count, selections);
        }

        return null;
    }

    /**
     * 排序
     */
    protected void sortSelections() {
        // Sorts the shared selections list in place, so the caller sees the new order.
        Collections.sort(selections, new ByCodeComparator());
    }

    /**
     * 号码排序
     */
    protected void sortValues(List<String> values) {
        // Subclasses override this when values need their own ordering.
        Collections.sort(values, new BetOrderComparator());
    }
}
