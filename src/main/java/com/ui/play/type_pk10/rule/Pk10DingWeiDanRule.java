/*
 * Bet slip for a PK10 positional play. getRules copies the slip's current bets into an order when
 * any number is picked. getBetRule builds a random one-number order from labels. Both set
 * activityType to 12 and playMode to 1, and both price by amount × multiplier × times. getRules
 * uses the current multiple and unit, while getBetRule uses the defaults. calculateTotal counts
 * every picked number across positions, and checkBets compares the inherited getTotal with zero.
 */
package com.ui.play.type_pk10.rule;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Slip for play type 6, with one shared instance returned by getInstance(). It replaces both
 * calculateTotal and checkBets.
 */
public class Pk10DingWeiDanRule extends BetSlip {

    /**
     * This public field is not final, so reassigning it changes what getInstance returns.
     */
    public static Pk10DingWeiDanRule INSTANCE = new Pk10DingWeiDanRule();

    public static Pk10DingWeiDanRule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        Order order = null;
        // This goes through the checkBets() below, so an order exists only when getTotal() is
        // above zero.
        if (checkBets()) {
            order = new Order();
            // playMode records the minimum count of 1, not how many positions hold picks.
            order.playMode = getMinCount();
            order.activityType = 12;
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            // Ensures a list exists whether or not a new Order starts with one.
            if (order.selections == null) {
                order.selections = new ArrayList<Selection>();
            }
            order.selections.clear();
            for (Selection bet : bets) {
                // Each bet is added through copy() rather than by reference.
                order.selections.add(bet.copy());
            }
            // For two positions holding 3 and 2 numbers the amount is 5; with multiplier 2 and
            // unit 1 the price is 10.
            order.amount = calculateTotal(order.selections);

            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = 12;
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (order.selections == null) {
            order.selections = new ArrayList<Selection>();
        }
        for (int i = 0; i < getMinCount(); i++) {
            // index is 1–10, the cars. One position gets one label, so the amount of a random
            // pick is 1.
            int index = (int) (Math.random() * 10) + 1;
            Selection selection = new Selection();
            selection.code = i;
            List<String> s = new ArrayList<>();
            // index runs from 1 to 10, so labels must hold at least 11 entries.
            s.add(String.valueOf(labels[index]));
            selection.numbers = s;
            order.selections.add(selection);
        }
        order.amount = calculateTotal(order.selections);

        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> choosed) {
        long total = 0;
        // A null list, and any selection with null or empty numbers, add nothing, so an empty slip
        // totals 0.
        if (choosed != null && !choosed.isEmpty()) {
            for (Selection selection : choosed) {
                if (selection.numbers != null && !selection.numbers.isEmpty()) {
                    total += selection.numbers.size();
                }
            }
        }
        return total;
    }


    @Override
    public boolean checkBets() {
        return getTotal() > 0;
    }
}
