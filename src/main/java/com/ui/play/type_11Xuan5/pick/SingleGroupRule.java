/*
 * Counts and packages bets for a rule with one selection in which each chosen number is its own
 * bet. Picks collect in the inherited bets of one shared instance. getRules prices them with the
 * user's multiple and unit, and getBetRule prices a generated selection with the defaults. Both
 * rely on calculateTotal, as does validate.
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

public class SingleGroupRule extends BetSlip {

    private static final SingleGroupRule instance = new SingleGroupRule();

    public static SingleGroupRule getInstance() {
        return instance;
    }

    @Override
    protected int getMinCount() {
        return 1;
    }

    @Override
    public Order getRules() {
        // Returns null when checkBets fails; no order is built from the current picks.
        if (!checkBets()) {
            return null;
        }
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();//类型
        order.multiplier = PlayManager.getInstance().getMultiple();
        order.times = PlayManager.getInstance().getUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (null == order.selections) {
            order.selections = new ArrayList<>();
        }
        order.selections.clear();
        for (Selection selection : bets) {
            order.selections.add(selection.copy());
        }
        order.amount = calculateTotal(order.selections);//投注数量
        order.setPrice(order.amount * order.multiplier * order.times);//投注价格
        return order;
    }

    @Override
    public Order getBetRule() {
        Order order = new Order();
        order.playMode = getMinCount();
        order.activityType = PlayManager.getInstance().getLotteryType();//类型
        order.multiplier = PlayManager.getInstance().getDefaultMultiple();
        order.times = PlayManager.getInstance().getDefaultUnit();
        order.betTypeInfo = PlayManager.getInstance().getConfig();
        if (null == order.selections) {
            order.selections = new ArrayList<>();
        }
        // All values returned go into one selection with no code set, so an array of n values
        // prices as n bets.
        final int[] randomArray = MathUtils.randomDistinct(1, 1, 11);
        Selection selection = new Selection();
        final List<String> numbers = new ArrayList<>();
        for (int value : randomArray) {
            numbers.add(String.valueOf(value));
        }
        selection.numbers = numbers;
        order.selections.add(selection);
        order.amount = calculateTotal(order.selections);//投注数量
        order.setPrice(order.amount * order.multiplier * order.times);//投注价格
        return order;
    }

    @Override
    public long calculateTotal(List<Selection> selections) {
        long total = 0;
        // The bet count is the number of entries in the first selection; other selections are
        // ignored. For example, 3 numbers give 3 bets, which at multiplier 2 and times 1 price at
        // 6.
        if (null != selections && !selections.isEmpty()) {
            Selection selection = selections.get(0);
            final List<String> numbers = selection.numbers;
            // An empty number list falls through and counts 0.
            if (null != numbers && numbers.size() >= 1) {
                return numbers.size();
            }
        }
        return total;
    }

    @Override
    public boolean validate(Context context) {
        // True only when the first selection holds at least one number; the context is not used.
        long total = calculateTotal(bets);
        if (total > 0) {
            return true;
        }
        return false;
    }
}
