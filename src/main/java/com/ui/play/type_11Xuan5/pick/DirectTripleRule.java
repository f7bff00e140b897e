/*
 * Counts and packages bets for the rule that takes one number for each of three positions. Picks
 * collect in the inherited bets of one shared instance. getRules prices them, getBetRule prices a
 * generated set of three single-number positions, and validate accepts only a positive count. All
 * three go through calculateTotal.
 */
package com.ui.play.type_11Xuan5.pick;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule with three positional selections; the bet count is the number of triples of different
 * numbers taken one from each.
 */
public class DirectTripleRule extends BetSlip {

    private static final DirectTripleRule instance = new DirectTripleRule();

    public static DirectTripleRule getInstance() {
        return instance;
    }

    @Override
    protected int getMinCount() {
        // The value 3 is both the order's playMode and the number of positions getBetRule fills.
        return 3;
    }

    @Override
    public Order getRules() {
        // Returns null when checkBets fails, so no order exists until the picks pass that check.
        if (!checkBets()) {
            return null;
        }
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();//类型
        order.multiplier = PlayManager.getInstance().getMultiple();
        order.times = PlayManager.getInstance().getUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (null == order.selections) {
            order.selections = new ArrayList<>();
        }
        // Each call starts from an empty list and the rule's bets at that moment, so repeated
        // calls do not accumulate selections.
        order.selections.clear();
        for (Selection selection : bets) {
            order.selections.add(selection.copy());
        }
        order.amount = calculateTotal(order.selections);//投注数量
        // The price scales the count, so 24 bets at multiplier 1 and times 2 give 48.
        order.setPrice(order.amount * order.multiplier * order.times);//投注价格
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();//类型
        // Default multiple and unit are used here, independent of what the user has set.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (null == order.selections) {
            order.selections = new ArrayList<>();
        }
        // Indexes 0, 1 and 2 are read, so the array must hold at least three entries. Each becomes
        // a one-number selection whose code is its position.
        final int[] randomArray = MathUtils.randomDistinct(3, 1, 11);
        for (int i = 0; i < getMinCount(); i++) {
            Selection selection = new Selection();
            selection.code = i;
            List<String> numbers = new ArrayList<>();
            numbers.add(String.valueOf(randomArray[i]));
            selection.numbers = numbers;
            order.selections.add(selection);
        }
        order.amount = calculateTotal(order.selections);//投注数量
        order.setPrice(order.amount * order.multiplier * order.times);//投注价格
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        // Needs exactly three selections, all non-empty. The three positions hold different
        // numbers, so only triples with no repeated number count: sizes 2, 3 and 4 with no number
        // in common give 24. Any other number of selections gives 0.
        long total = 0;
        if (null != selections && selections.size() == 3) {
            List<String> firstNumbers = selections.get(0).numbers;
            List<String> secondNumbers = selections.get(1).numbers;
            List<String> thirdNumbers = selections.get(2).numbers;
            if (null != firstNumbers && !firstNumbers.isEmpty()
                    && null != secondNumbers && !secondNumbers.isEmpty()
                    && null != thirdNumbers && !thirdNumbers.isEmpty()) {
                for (String first : firstNumbers) {
                    for (String second : secondNumbers) {
                        for (String third : thirdNumbers) {
                            // All three comparisons are needed. With first {1}, second {2} and
                            // third {1, 3}, the triple 1-2-1 fails only on first against third,
                            // leaving 1 bet.
                            if (!first.equals(second) && !first.equals(third) && !second.equals(third)) {
                                total++;
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    @Override
    public boolean validate(Context context) {
        // True only when at least one triple counts; the context is not used.
        long total = calculateTotal(bets);
        if (total > 0) {
            return true;
        }
        return false;
    }
}
