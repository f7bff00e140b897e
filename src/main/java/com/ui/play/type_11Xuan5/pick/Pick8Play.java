/*
 * Produces priced orders for a play needing eight or more chosen numbers, from the inherited bets
 * list or from a random selection. getRules copies the current bets, and getBetRule builds a
 * single generated selection. Both fill an Order from PlayManager and count the first selection
 * with calculateTotal. Both price it as count times multiplier times times. Callers share one
 * instance and its bets.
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

public class Pick8Play extends BetSlip {

    /**
     * Made when the class loads; getInstance hands back this object every time.
     */
    private static final Pick8Play INSTANCE = new Pick8Play();

    public static Pick8Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Stays null unless checkBets() passes.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Needed when a new Order has null selections; clear() drops any entries already
            // there.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // Example: amount 9, multiplier 2 and times 2 make a price of 36.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick takes getDefaultMultiple and getDefaultUnit, not getMultiple and getUnit.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(8, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        order.amount = calculateTotal(order.selections);
        // Fewer than eight generated numbers leave amount and price at 0.
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // The count is 0 for null or empty data, null numbers or fewer than eight numbers; ten
        // numbers give combinations(10, 8).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 8) {
                count = MathUtils.combinations(first.numbers.size(), 8);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Ignores context and is true only for a positive count over bets.
        return calculateTotal(bets) > 0;
    }
}
