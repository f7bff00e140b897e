/*
 * Produces priced orders for a play needing at least four chosen numbers, either from the
 * inherited bets list or from a random selection. getRules copies the bets into a new Order, while
 * getBetRule builds one selection from generated numbers. Both fill the Order from PlayManager and
 * count bets with calculateTotal. Both set the price as count times multiplier times times. One
 * shared instance carries the bets state for all callers.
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

public class Pick4Play extends BetSlip {

    /**
     * Eagerly created; every getInstance call returns it.
     */
    private static final Pick4Play INSTANCE = new Pick4Play();

    public static Pick4Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Null signals that checkBets() rejected the bets; no partial order is returned.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Needed if a new Order has null selections; clear() removes whatever a non-null list
            // held.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            // The order gets copy() of each entry, not the entries of bets.
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // Amount 5 with multiplier 2 and times 3 gives a price of 30.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick's multiplier and times come from getDefaultMultiple and getDefaultUnit
        // instead of getMultiple and getUnit.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(4, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // Amount is 0 if fewer than four numbers are generated.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // Null or empty data, null numbers or fewer than four numbers keep the count at 0; seven
        // numbers give combinations(7, 4).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 4) {
                count = MathUtils.combinations(first.numbers.size(), 4);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Passes only when the bets yield a positive count; context plays no part.
        return calculateTotal(bets) > 0;
    }
}
