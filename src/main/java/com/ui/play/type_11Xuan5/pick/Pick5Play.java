/*
 * Builds orders for a play that needs five or more chosen numbers, either from the inherited bets
 * list or from a random selection. Both builders read lottery type, multiplier, times and config
 * from PlayManager and count bets with calculateTotal. Only the first selection in the order
 * counts. The price is set to count times multiplier times times. All callers share one instance
 * and therefore the same inherited bets.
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

public class Pick5Play extends BetSlip {

    /**
     * Instantiated at class load; getInstance always returns this instance.
     */
    private static final Pick5Play INSTANCE = new Pick5Play();

    public static Pick5Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Returned as null when checkBets() fails.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Guards a null selections list on a new Order; clear() empties any list already
            // present.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // Example: amount 6, multiplier 2, times 1 give price 12.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // Uses getDefaultMultiple and getDefaultUnit, not the getMultiple and getUnit that getRules
        // reads.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(5, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // If randomDistinct returns fewer than five numbers, amount and price are 0.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // The count stays 0 for null or empty data, null numbers or fewer than five numbers; eight
        // numbers give combinations(8, 5).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 5) {
                count = MathUtils.combinations(first.numbers.size(), 5);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Ignores context; true only for a positive count from the current bets.
        return calculateTotal(bets) > 0;
    }
}
