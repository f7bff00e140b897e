/*
 * Builds orders for a play where one selection holds numbers whose bet counts are added together.
 * getRules copies BetSlip's bets into an order priced with PlayManager's current multiple and
 * unit. getBetRule picks one random label and prices it with the defaults. calculateTotal parses
 * each number, maps it through mapDigitValue and sums the results.
 */
package com.ui.play.type_cq_ssc.combo;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class SumValuePlay extends BetSlip {
    public static SumValuePlay getInstance() {
        return INSTANCE;
    }

    public static SumValuePlay INSTANCE = new SumValuePlay();

    @Override
    public Order getRules() {
        Order order = null;
        // Returns null when checkBets() fails.
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<>();
        }
        for (int j = 0; j < getMinCount(); j++) {
            // Draws a label position from 0 to 18, nineteen positions in all.
            int recentRandom = (int) (Math.random() * 19);
            Selection selection = new Selection();
            selection.code = j;
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(labels[recentRandom]));
            selection.numbers = list;
            order.selections.add(selection);
        }
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        if (selections != null && selections.size() == 1) {
            Selection selection = selections.get(0);
            // Needs exactly one selection with at least one number; otherwise the count is 0.
            if (selection.numbers != null && selection.numbers.size() > 0) {
                int sum = 0;
                for (String s : selection.numbers) {
                    // Each number must parse as an int, or Integer.parseInt throws
                    // NumberFormatException. Picks "1" and "10" add 2 and 9, for 11 bets.
                    sum = sum + mapDigitValue(Integer.parseInt(s));
                }
                return sum;
            }
        }
        return 0;
    }

    /**
     * Returns how many ordered pairs of digits 0 to 9 add up to the value: 0 → 1, 3 → 4 (0+3, 1+2,
     * 2+1, 3+0), 9 → 10, 10 → 9, 18 → 1.
     */
    private int mapDigitValue(int digit) {
        if (digit <= 9) {
            return digit + 1;
        }
        return 19 - digit;
    }
}
