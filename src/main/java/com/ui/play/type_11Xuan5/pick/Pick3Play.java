/*
 * Builds priced orders for a play that counts bets as groups of three chosen numbers, from the
 * inherited bets list or from a random selection. Both builders copy PlayManager settings into a
 * new Order and count bets with calculateTotal. Each sets the price to count times multiplier
 * times times. getMinCount returns 1, so playMode is 1 in both builders whatever number
 * calculateTotal needs. Callers share one instance and its bets.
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

public class Pick3Play extends BetSlip {

    /**
     * Made once at class load; getInstance returns this same object each time.
     */
    private static final Pick3Play INSTANCE = new Pick3Play();

    public static Pick3Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Remains null unless checkBets() passes.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Handles an Order created with null selections; clear() empties any list it already
            // had.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            // Only the first copied selection counts toward amount; with amount 4, multiplier 1
            // and times 2, the price is 8.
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
        // The random pick uses getDefaultMultiple and getDefaultUnit, not getMultiple and getUnit.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(3, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // A list of fewer than three numbers from randomDistinct gives amount 0 and price 0.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // Zero is returned for a null or empty list, null numbers or fewer than three numbers; six
        // numbers give combinations(6, 3).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 3) {
                count = MathUtils.combinations(first.numbers.size(), 3);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Context is unused; false whenever calculateTotal on bets returns 0.
        return calculateTotal(bets) > 0;
    }
}
