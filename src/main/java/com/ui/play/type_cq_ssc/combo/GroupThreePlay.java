/*
 * Builds orders for a play of three single-number selections where exactly two of the three values
 * are equal. getRules copies BetSlip's bets into an order priced with PlayManager's current
 * multiple and unit. getBetRule builds three random selections from two distinct label positions,
 * one of them repeated, and prices them with the defaults. calculateTotal counts one bet only for
 * that pattern, and validate relies on it.
 */
package com.ui.play.type_cq_ssc.combo;

import android.content.Context;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupThreePlay extends BetSlip {
    public static GroupThreePlay getInstance() {
        return INSTANCE;
    }

    public static GroupThreePlay INSTANCE = new GroupThreePlay();

    @Override
    public Order getRules() {
        Order order = null;
        // Null is returned when checkBets() fails.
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
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<>();
        }
        // Holds three label positions: two distinct draws plus a repeat of the first, such as [4,
        // 7, 4], which the shuffle may reorder to [7, 4, 4].
        List<Integer> duplicates = new ArrayList<>(3);
        int recentRandom = (int) (Math.random() * 10);
        int recentRandom2 = (int) (Math.random() * 10);
        /*select two integers randomly*/
        while (recentRandom == recentRandom2) {
            recentRandom2 = (int) (Math.random() * 10);
        }
        duplicates.add(recentRandom);
        duplicates.add(recentRandom2);
        /*make one of them duplicate*/
        duplicates.add(duplicates.get(0));
        /*shuffle them*/
        Collections.shuffle(duplicates);
        // getMinCount() is 3 here, so the loop reads all three shuffled positions and gives each
        // selection code j and one label.
        for (int j = 0; j < getMinCount(); j++) {
            Selection selection = new Selection();
            selection.code = j;
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(labels[duplicates.get(j)]));
            selection.numbers = list;
            order.selections.add(selection);
        }
        order.amount = calculateTotal(order.selections);
        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    protected int getMinCount() {
        // Three selections are required, matching the size check in calculateTotal.
        return 3;
    }

    @Override
    public boolean validate(Context context) {
        return calculateTotal(bets) > 0;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        // Any count other than three selections gives 0 bets.
        if (selections != null && selections.size() == 3) {
            Set<String> numberSet = new HashSet<>();
            for (Selection selection : selections) {
                // A selection with no list, or with other than exactly one number, makes the whole
                // order count as 0.
                if (selection.numbers == null || selection.numbers.size() != 1) {
                    return 0;
                } else
                    numberSet.add(selection.numbers.get(0));
            }

            // Two distinct values mean one pair plus one other: "3","3","8" gives 1 bet, while
            // "3","3","3" or "1","2","3" give 0.
            return numberSet.size() == 2 ? 1 : 0;
        }
        return 0;
    }
}
