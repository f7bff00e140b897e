/*
 * Builds orders for a play where one selection of three or more numbers is bet as every unordered
 * group of three. getRules copies the bets held by BetSlip into an order priced with PlayManager's
 * current multiple and unit. getBetRule draws three different label positions at random and prices
 * them with PlayManager's defaults. calculateTotal supplies the bet count for both, and validate
 * accepts bets only when that count is above zero.
 */
package com.ui.play.type_cq_ssc.combo;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class ComboThreePlay extends BetSlip {
    public static ComboThreePlay getInstance() {
        return INSTANCE;
    }

    /**
     * One shared instance, so every caller of getInstance sees the same bets.
     */
    public static ComboThreePlay INSTANCE = new ComboThreePlay();

    @Override
    public Order getRules() {
        Order order = null;
        // Without valid bets from checkBets() the method returns null.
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
            // amount is the number of three-number groups, so 5 picked numbers give 10 bets before
            // multiplier and unit are applied.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick takes its factors from getDefaultMultiple() and getDefaultUnit() instead
        // of getMultiple() and getUnit().
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<>();
        }
        // Only one selection is built, matching getMinCount() of 1; selection.code is not assigned
        // here.
        Selection selection = new Selection();
        int recentRandom = (int) (Math.random() * 10);
        List<String> list = new ArrayList<>();
        int recentRandom2 = (int) (Math.random() * 10);
        // Each draw is 0 to 9; rerolling until unequal leaves three different label positions.
        while (recentRandom == recentRandom2) {
            recentRandom2 = (int) (Math.random() * 10);
        }
        int recentRandom3 = (int) (Math.random() * 10);
        /*randomize third number that it won't be equal to recentRandom and recentRandom2*/
        while (recentRandom == recentRandom3 || recentRandom2 == recentRandom3) {
            recentRandom3 = (int) (Math.random() * 10);
        }
        list.add(String.valueOf(labels[recentRandom]));
        list.add(String.valueOf(labels[recentRandom2]));
        list.add(String.valueOf(labels[recentRandom3]));
        selection.numbers = list;
        order.selections.add(selection);
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public boolean validate(Context context) {
        return calculateTotal(bets) > 0;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        if (selections != null && selections.size() == 1) {
            Selection selection = selections.get(0);
            // Needs exactly one selection with at least three numbers; anything else counts as 0
            // bets.
            if (selection.numbers != null && selection.numbers.size() >= 3) {
                int product = 1;
                int n = selection.numbers.size();
            /*calculate nCr*/
                for (int i = n; i >= n - 2; i--) {
                    product = product * i;
                }
                // The loop multiplies n, n − 1 and n − 2, so dividing by 6 gives n choose 3: for n
                // = 5 the product is 60 and the result 10. A product of three consecutive integers
                // is always divisible by 6, so nothing is lost to rounding.
                return product / 6;
            }
        }
        return 0;
    }
}
