/*
 * Builds orders for a play where one selection of two or more numbers is bet as unordered pairs.
 * getRules copies BetSlip's bets into an order priced with PlayManager's current multiple and
 * unit. getBetRule builds a random two-label order priced with PlayManager's defaults, and both
 * count bets through calculateTotal. validate checks the bets itself and calls showError when they
 * fall short.
 */
package com.ui.play.type_cq_ssc.combo;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class ComboTwoPlay extends BetSlip {
    public static ComboTwoPlay getInstance() {
        return INSTANCE;
    }

    public static ComboTwoPlay INSTANCE = new ComboTwoPlay();

    @Override
    public Order getRules() {
        Order order = null;
        // Returns null when checkBets() fails.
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
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();
        // The random order uses PlayManager's default multiple and unit, not the current ones that
        // getRules reads.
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
            int recentRandom = (int) (Math.random() * 10);
            int recentRandom2 = (int) (Math.random() * 10);
            // Rerolls until the second position differs from the first, so the pair never repeats
            // a label position.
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
        boolean result = true;
        // Fails, with showError, when there is no bet list or fewer than getMinCount() (1)
        // selections.
        if (bets == null || bets.size() < getMinCount()) {
            result = false;
            showError(context);
        } else {
            for (Selection selection : bets) {
                // Every selection must hold at least two numbers. One short selection fails the
                // whole check, and showError is called once after the loop.
                if (selection.numbers == null || selection.numbers.size() < 2) {
                    result = false;
                }
            }
            if (!result) {
                showError(context);
            }
        }
        return result;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        if (selections != null && selections.size() == 1) {
            Selection selection = selections.get(0);
            if (selection.numbers != null && selection.numbers.size() >= 2) {
                // Counts unordered pairs, n × (n − 1) / 2: 4 numbers give 6 bets and 5 give 10.
                // The int product is divided as a long.
                return selection.numbers.size() * (selection.numbers.size() - 1) / 2L;
            }
        }
        return 0;
    }
}
