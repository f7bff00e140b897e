/*
 * Builds lottery orders for a play where one selection of two or more numbers is bet as ordered
 * pairs. getRules turns the bets held by BetSlip into an order priced with PlayManager's current
 * multiple and unit. getBetRule makes a random order of two different labels priced with
 * PlayManager's defaults. Both count bets through calculateTotal, which validate also uses to
 * accept the bets.
 */
package com.ui.play.type_cq_ssc.combo;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class ArrangementTwoPlay extends BetSlip {
    public static ArrangementTwoPlay getInstance() {
        return INSTANCE;
    }

    /**
     * One shared instance, so every caller of getInstance works on the same bets.
     */
    public static ArrangementTwoPlay INSTANCE = new ArrangementTwoPlay();

    @Override
    public Order getRules() {
        // Stays null when checkBets() fails, so callers must handle a null order.
        Order order = null;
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
                // Each bet goes in as its copy() result rather than as the object held in bets.
                order.selections.add(selection.copy());
            }
            order.amount = calculateTotal(order.selections);
            // Price is bet count times multiplier times unit: 4 numbers give 12 bets, and with
            // multiplier 2 and unit 1 the price is 24.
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
        for (int j = 0; j < getMinCount(); j++) {
            Selection selection = new Selection();
            selection.code = j;
            List<String> list = new ArrayList<>();
            // Index 0 to 9 into labels; the loop below rerolls the second index until it differs,
            // so the two labels come from different positions.
            int recentRandom = (int) (Math.random() * 10);
            int recentRandom2 = (int) (Math.random() * 10);
            while (recentRandom == recentRandom2) {
                recentRandom2 = (int) (Math.random() * 10);
            }
            list.add(String.valueOf(labels[recentRandom]));
            list.add(String.valueOf(labels[recentRandom2]));
            selection.numbers = list;
            order.selections.add(selection);
        }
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
        // True only when calculateTotal finds at least one bet; no error is shown here when it
        // fails.
        return calculateTotal(bets) > 0;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        if (selections != null && selections.size() == 1) {
            Selection selection = selections.get(0);
            if (selection.numbers != null && selection.numbers.size() >= 2) {
                // Counts ordered pairs of distinct picks, n × (n − 1): 3 numbers give 6 bets and 5
                // give 20. Any selection count other than one, or fewer than two numbers, gives 0.
                return selection.numbers.size() * (selection.numbers.size() - 1);
            }
        }
        return 0;
    }
}
