/*
 * Converts chosen numbers into priced orders for a play that needs at least seven numbers, built
 * from the inherited bets list or from a random selection. Both builders copy PlayManager settings
 * into a new Order and count bets with calculateTotal. Only the first selection is counted. The
 * price is that count times multiplier times times. The one shared instance keeps the bets that
 * getRules and validate use.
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

public class Pick7Play extends BetSlip {

    /**
     * Created at class load and returned by each getInstance call.
     */
    private static final Pick7Play INSTANCE = new Pick7Play();

    public static Pick7Play getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Left null if checkBets() fails, so no order is built.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Covers a new Order with null selections; clear() empties any list it came with.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            // Adds copy() of each bet instead of the bets entry itself.
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // For amount 8, multiplier 1 and times 3, the price is 24.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick uses getDefaultMultiple and getDefaultUnit instead of the getMultiple and
        // getUnit used above.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(7, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // Amount is 0 when fewer than seven numbers are generated.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // Null or empty data, null numbers or fewer than seven numbers give 0; nine numbers give
        // combinations(9, 7).
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 7) {
                count = MathUtils.combinations(first.numbers.size(), 7);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Context is not read; true only when the bets produce a positive count.
        return calculateTotal(bets) > 0;
    }
}
