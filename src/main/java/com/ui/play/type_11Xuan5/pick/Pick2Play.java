/*
 * Prices orders for a play that needs at least two chosen numbers, built either from the inherited
 * bets list or from a random selection. Both builders take lottery type, multiplier, times and
 * config from PlayManager and let calculateTotal count the first selection's bets. They multiply
 * that count by multiplier and times to get the price. The single shared instance keeps the bets
 * state that all callers see.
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

public class Pick2Play extends BetSlip {

    /**
     * Built when the class loads and handed out by every getInstance call.
     */
    private static final Pick2Play INSTANCE = new Pick2Play();

    public static Pick2Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        Order order = null;
        // Null is returned whenever checkBets() rejects the current bets.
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
            // Each bet goes in through copy(), not as the entry held in bets.
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // Example: amount 10, multiplier 3 and times 2 give a price of 60.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick takes getDefaultMultiple as multiplier and getDefaultUnit as times,
        // unlike getRules.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(2, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // Fewer than two generated numbers leave amount and price at 0.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // A null or empty list, a null numbers list or fewer than two numbers keep the count at 0;
        // five numbers give combinations(5, 2).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 2) {
                count = MathUtils.combinations(first.numbers.size(), 2);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // True only when the current bets give a positive count; context is not used.
        return calculateTotal(bets) > 0;
    }

}
