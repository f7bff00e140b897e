/*
 * Bet slip for a five-position play that the controller maps to type 4, held as one shared
 * instance. getRules copies the user's picks into an order priced with the current multiple and
 * unit. getBetRule builds a sample with one random label at each of positions 0 to 4, priced with
 * the default multiple and unit. In both methods the amount comes from calculateTotal and the
 * price from amount × multiplier × times.
 */
package com.ui.play.type_cq_ssc.combo;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

//五星玩法
public class Ball5Play extends BetSlip {

    /**
     * The controller uses this object for type 4, so picks added there are the ones read back
     * here.
     */
    public static Ball5Play instance = new Ball5Play();

    public static Ball5Play getInstance() {
        return instance;
    }

    @Override
    public Order getRules() {
        // When the inherited check rejects the picks, getRules returns null instead of an order.
        if (!checkBets()) {
            return null;
        }
        Order bet = new Order();
        bet.playMode = getMinCount();
        bet.activityType = PlayManager.getInstance().getLotteryType();
        bet.multiplier = PlayManager.getInstance().getMultiple();
        bet.times = PlayManager.getInstance().getUnit();
        bet.betTypeInfo  = PlayManager.getInstance().getConfig();
        //生成bet所需的一系列条件
        if (bet.selections == null) {
            bet.selections = new ArrayList<>();
        }
        bet.selections.clear();
        // Copies each pick in slip order into the freshly cleared order list.
        for (Selection helper : bets) {
            Selection code = helper.copy();
            bet.selections.add(code);
        }
        //金额
        bet.amount = calculateTotal(bet.selections);//注单注数
        // For example, 3 counted bets at multiplier 2 and unit 2 give a price of 12.
        bet.setPrice(bet.amount * bet.multiplier * bet.times);
        return bet;
    }

    @Override
    protected int getMinCount() {
        // Fixes playMode at 5 and the count of positions getBetRule fills.
        return 5;
    }


    @Override
    public Order getBetRule() {
        Order bet = new Order();
        bet.playMode = getMinCount();
        bet.activityType = PlayManager.getInstance().getLotteryType();
        bet.multiplier = PlayManager.getInstance().getDefaultMultiple();
        bet.times = PlayManager.getInstance().getDefaultUnit();
        bet.betTypeInfo  = PlayManager.getInstance().getConfig();
        //生成bet所需的一系列条件
        if (bet.selections == null) {
            bet.selections = new ArrayList<>();
        }

        for (int i = 0; i < getMinCount(); i++) {
            // Each of the five positions draws a label from indices 0 to 9 on its own, so repeated
            // labels are possible.
            int index = (int) (Math.random() * 10);
            int code = i;
            Selection helper = new Selection();
            helper.code = code;
            List<String> numbers = new ArrayList<>();
            String s1 = String.valueOf(labels[index]);
            numbers.add(s1);
            helper.numbers = numbers;
            bet.selections.add(helper);
        }
        //金额
        bet.amount = calculateTotal(bet.selections);//注单注数
        bet.setPrice(bet.amount * bet.multiplier * bet.times);
        return bet;
    }


}
