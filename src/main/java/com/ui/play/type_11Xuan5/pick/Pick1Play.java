/*
 * Turns chosen numbers into priced orders for a play that needs at least one number, built either
 * from the inherited bets list or from a random selection. getRules and getBetRule both fill an
 * Order from PlayManager settings and let calculateTotal count the first selection's bets. They
 * then price the order as that count times multiplier times times. The one shared instance holds
 * the bets state that every caller reads.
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

public class Pick1Play extends BetSlip {

    /**
     * Created when the class loads and returned by every getInstance call.
     */
    private static final Pick1Play INSTANCE = new Pick1Play();

    public static Pick1Play getInstance() {
        return INSTANCE;
    }


    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Stays null when checkBets() fails, so callers get null rather than an order with no
        // bets.
        Order order = null;
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = PlayManager.getInstance().getLotteryType();
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Covers an Order whose selections start null; clear() then drops anything it started
            // with before the copies go in.
            if (order.selections == null) {
                order.selections = new ArrayList<>();
            }
            order.selections.clear();
            // Adds copy() of each entry rather than the entries of bets themselves.
            for (Selection selection : bets) {
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // For amount 3, multiplier 2 and times 1, the price is 3 * 2 * 1 = 6.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random pick uses getDefaultMultiple and getDefaultUnit, not the getMultiple and
        // getUnit used by getRules.
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        int[] nums = MathUtils.randomDistinct(1, 1, 11);
        Selection selection = new Selection();
        List<String> nos = new ArrayList<>();
        for (int no : nums) {
            nos.add(String.valueOf(no));
        }
        selection.numbers = nos;
        order.selections.add(selection);
        // If the generated list is empty, amount and price come out as 0.
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> data) {
        // Stays 0 for a null or empty list, or for a first selection with no numbers; selections
        // after the first never add to it.
        long count = 0;
        if (data != null && !data.isEmpty()) {
            Selection first = data.get(0);
            if (first.numbers != null && first.numbers.size() >= 1) {
                count = MathUtils.combinations(first.numbers.size(), 1);
            }
        }
        return count;
    }

    @Override
    public boolean validate(Context context) {
        // Ignores context, and is false whenever calculateTotal gives 0, including when bets is
        // null.
        return calculateTotal(bets) > 0;
    }

}
