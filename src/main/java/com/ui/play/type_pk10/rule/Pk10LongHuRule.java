/*
 * Bet slip for the PK10 dragon-tiger play, shared through one static instance. getRules copies the
 * slip's current bets into an order only when checkBets passes, using the current multiple and
 * unit. getBetRule builds a random order of one 龙 or 虎 pick with the default multiple and unit.
 * Both fix activityType at 12 and playMode at getMinCount, and price by amount × multiplier ×
 * times using the inherited calculateTotal.
 */
package com.ui.play.type_pk10.rule;

import java.util.ArrayList;
import java.util.List;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

public class Pk10LongHuRule extends BetSlip {
    /**
     * Shared single instance. getInstance() returns this same object and creates nothing new.
     */
    public static Pk10LongHuRule instance = new Pk10LongHuRule();


    public static Pk10LongHuRule getInstance() {
        return instance;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        Order rule = null;
        // checkBets is not overridden here, so BetSlip decides when a slip produces an order.
        if (checkBets()) {
            rule = new Order();
            rule.playMode = getMinCount();
            rule.activityType = 12;
            rule.multiplier = PlayManager.getInstance().getMultiple();
            rule.times = PlayManager.getInstance().getUnit();
            rule.betTypeInfo = PlayManager.getInstance().getConfig();
            if (rule.selections == null) {
                rule.selections = new ArrayList<Selection>();
            }
            // Clearing before copying makes the order hold exactly the current bets, once each.
            rule.selections.clear();
            for (Selection bet : bets) {
                rule.selections.add(bet.copy());
            }
            rule.amount = calculateTotal(rule.selections);
            // Price is amount × multiplier × times. For example, amount 3, multiplier 2 and times
            // 1 give 6.
            rule.setPrice(rule.amount * rule.multiplier * rule.times );
        }
        return rule;
    }

    // Builds a random single-number bet for each required position.
    @Override
    public Order getBetRule() {
        Order rule = new Order();
        rule.playMode = getMinCount();
        rule.activityType = 12;
        rule.multiplier = PlayManager.getInstance().getDefaultMultiple();
        rule.times = PlayManager.getInstance().getDefaultUnit();
        rule.betTypeInfo = PlayManager.getInstance().getConfig();
        if (rule.selections == null) {
            rule.selections = new ArrayList<Selection>();
        }
        // getMinCount() is 1, so this makes exactly one selection, with code 0.
        for(int index=0;index<getMinCount();index++){
            Selection select = new Selection();
            select.code = index;
            List<String> numbers = new ArrayList<>();
            // Math.random() lies in [0,1), so each side has an even chance.
            numbers.add(Math.random() < 0.5 ? "龙" : "虎");
            select.numbers = numbers;
            rule.selections.add(select);
        }
        rule.amount = calculateTotal(rule.selections);
        rule.setPrice(rule.amount * rule.multiplier * rule.times);
        return rule;
    }

}
