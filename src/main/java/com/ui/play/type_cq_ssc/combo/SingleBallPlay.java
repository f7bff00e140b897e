/*
 * Bet slip for a play in which picks may sit at several positions and every picked number counts
 * as one bet. It is held as one shared instance that the controller uses for type 12. It overrides
 * calculateTotal to sum the numbers across all selections, and checkBets accepts the slip when
 * that sum is above 0. getRules therefore builds an order whenever at least one number is picked.
 * getBetRule makes a single random selection at one random position.
 */
package com.ui.play.type_cq_ssc.combo;

import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

//一星
public class SingleBallPlay extends BetSlip {

    public static SingleBallPlay instance = new SingleBallPlay();

    /**
     * The controller uses this object for type 12, so picks added there are the ones counted here.
     */
    public static SingleBallPlay getInstance() {
        return instance;
    }

    @Override
    protected int getMinCount() {
        // Sets the order's playMode to 1; unlike the other slips, getBetRule here does not loop on
        // this count.
        return 1;
    }

    @Override
    public Order getRules() {
        // Uses the overridden checkBets below, so the only rejection is a slip with no numbers
        // picked.
        if (!checkBets()) {
            return null;
        }
        Order bet = new Order();
        bet.playMode = getMinCount();
        bet.activityType = PlayManager.getInstance().getLotteryType();
        bet.multiplier = PlayManager.getInstance().getMultiple();
        bet.times = PlayManager.getInstance().getUnit();
        bet.betTypeInfo = PlayManager.getInstance().getConfig();
        //生成bet所需的一系列条件
        if (bet.selections == null) {
            bet.selections = new ArrayList<>();
        }
        bet.selections.clear();
        for (Selection helper : bets) {
            Selection code = helper.copy();
            bet.selections.add(code);
        }
        //金额
        bet.amount = calculateTotal(bet.selections);//注单注数
        // For example, 3 picked numbers at multiplier 2 and unit 1 give a price of 6.
        bet.setPrice(bet.amount * bet.multiplier * bet.times);
        return bet;
    }

    @Override
    public Order getBetRule() {
        Order bet = new Order();
        bet.playMode = getMinCount();
        bet.activityType = PlayManager.getInstance().getLotteryType();
        bet.multiplier = PlayManager.getInstance().getDefaultMultiple();
        bet.times = PlayManager.getInstance().getDefaultUnit();
        bet.betTypeInfo = PlayManager.getInstance().getConfig();
        //生成bet所需的一系列条件
        if (bet.selections == null) {
            bet.selections = new ArrayList<>();
        }
        //随机一个位置
        //0~3
        int[] pos = MathUtils.randomDistinct(1, 0, 4);
        // Draws the label index from 0 to 9, independently of the chosen position.
        int index = (int) (Math.random() * 10);
        // The position comes from the single value in pos, so the sample holds exactly one
        // selection.
        int code = pos[0];
        Selection helper = new Selection();
        helper.code = code;
        List<String> numbers = new ArrayList<>();
        String s1 = String.valueOf(labels[index]);
        numbers.add(s1);
        helper.numbers = numbers;
        bet.selections.add(helper);
        //金额
        bet.amount = calculateTotal(bet.selections);//注单注数
        bet.setPrice(bet.amount * bet.multiplier * bet.times);
        return bet;
    }

    /**
     * Sums the sizes of the number lists and skips selections whose list is null or empty. For
     * example, positions holding 3 and 2 numbers give 5, while a null or empty input gives 0.
     */
    @Override
    public long calculateTotal(List<Selection> bets) {
        long count = 0;
        if (bets == null || bets.isEmpty()) {
            return count;
        }

        for (Selection selection : bets) {
            if (selection.numbers != null && !selection.numbers.isEmpty()) {
                count += selection.numbers.size();
            }
        }
        return count;
    }
    @Override
    public boolean checkBets() {
        return calculateTotal(bets) > 0;
    }
}
