/*
 * Turns play type 9 picks into orders. getRules copies the player's bets into an order priced with
 * the current multiple and unit, or returns null when checkBets fails. getBetRule builds one
 * random pick among four labels, priced with the default multiple and unit.
 */
package com.ui.play.type_pk10.rule;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Slip for play type 9, with one shared instance returned by getInstance(). getMinCount() is
 * 1 and is also sent as playMode.
 */
public class Pk10Type9Rule extends BetSlip {

    public static Pk10Type9Rule INSTANCE = new Pk10Type9Rule();

    public static Pk10Type9Rule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int getMinCount() {
        // Also the loop count in getBetRule, so it makes exactly one pick, with code 0.
        return 1;
    }

    @Override
    public Order getRules() {
        Order order = null;
        // A null result here is what lets Pk10PlayManager.getOptions skip clearing the slip.
        if (checkBets()) {
            order = new Order();
            order.playMode = getMinCount();
            order.activityType = 12;
            order.multiplier = PlayManager.getInstance().getMultiple();
            order.times = PlayManager.getInstance().getUnit();
            order.betTypeInfo = PlayManager.getInstance().getConfig();
            if (order.selections == null) {
                order.selections = new ArrayList<Selection>();
            }
            // Emptied first, so the selections are exactly the current bets in bets order, each
            // added through copy().
            order.selections.clear();
            for (Selection bet : bets) {
                order.selections.add(bet.copy());
            }
            order.amount = calculateTotal(order.selections);

            // Price is amount × multiplier × times; for example, 4 × 1 × 2 = 8.
            order.setPrice(order.amount * order.multiplier * order.times);
        }
        return order;
    }

    @Override
    public Order getBetRule() {
        // Always returns a new order, leaves bets unused, and prices with the default multiple and
        // unit.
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
            // index is 19–22: 大, 小, 单 or 双.
            int index = (int) (Math.random() * 4) + 19;
            // With Math.random() at 0.9, the index above is (int) 3.6 + 19 = 22, the highest it
            // can reach.
            Selection selection = new Selection();
            selection.code = i;
            List<String> s = new ArrayList<>();
            s.add(String.valueOf(labels[index]));
            selection.numbers = s;
            order.selections.add(selection);
        }
        order.amount = calculateTotal(order.selections);

        order.setPrice(order.amount * order.multiplier * order.times);
        return order;
    }

}
