/*
 * Creates priced orders for a play counting bets in groups of six chosen numbers, either from the
 * inherited bets list or from a random selection. Both builders fill a new Order from PlayManager
 * and count only the first selection with calculateTotal. Each then sets the price as count times
 * multiplier times times. The single instance from getInstance holds the bets that validate and
 * getRules read.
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

public class Pick6Play extends BetSlip {

    /**
     * Constructed when the class is loaded and shared through getInstance.
     */
    private static final Pick6Play INSTANCE = new Pick6Play();

    public static Pick6Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Null whenever checkBets() does not accept the bets.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Handles a null selections list on a new Order; clear() removes anything it already
            // held.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            // Copies through copy() so the order is not handed the bets entries themselves.
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // With amount 7, multiplier 2 and times 2, the price is 28.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick reads getDefaultMultiple and getDefaultUnit rather than getMultiple and
        // getUnit.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(6, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // Fewer than six generated numbers result in amount 0.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // Null or empty data, null numbers or under six numbers give 0; seven numbers give
        // combinations(7, 6).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 6) {
                count = MathUtils.combinations(first.numbers.size(), 6);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Context is unused; false when calculateTotal on bets is 0.
        return calculateTotal(bets) > 0;
    }
}
