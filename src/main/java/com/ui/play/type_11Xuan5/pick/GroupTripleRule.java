/*
 * Counts and packages bets for a rule with a single selection whose numbers are combined in
 * threes. Picks live in the inherited bets of one shared instance. getRules prices them and
 * getBetRule prices a generated selection of three values; both, and validate, depend on
 * calculateTotal.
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

public class GroupTripleRule extends BetSlip {

    private static final GroupTripleRule instance = new GroupTripleRule();

    public static GroupTripleRule getInstance() {
        return instance;
    }

    @Override
    protected int getMinCount() {
        // playMode is 1 here even though numbers combine in threes: it reflects the single
        // selection, not the group size.
        return 1;
    }

    @Override
    public Order getRules() {
        // Returns null when checkBets fails, so Xuan5Router returns no order and keeps the picks.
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
        // Three values from MathUtils.randomDistinct go into one selection with no code set.
        final int[] randomArray = MathUtils.randomDistinct(3, 1, 11);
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
    public long calculateTotal(List<Selection> selections) { // 组合数 C(n, 3)
        long total = 0;
        // Only the first selection is read. Fewer than three numbers count 0. Otherwise the count
        // is MathUtils.combinations of the size and 3, for example (4, 3) for four numbers.
        // Repeated strings still count toward the size.
        if (null != selections && !selections.isEmpty()) {
            Selection selection = selections.get(0);
            final List<String> numbers = selection.numbers;
            if (null != numbers && numbers.size() >= 3) {
                return MathUtils.combinations(numbers.size(), 3);
            }
        }
        return total;
    }

    @Override
    public boolean validate(Context context) {
        // True only for a positive combination count; the context is not used.
        long total = calculateTotal(bets);
        if (total > 0) {
            return true;
        }
        return false;
    }
}
