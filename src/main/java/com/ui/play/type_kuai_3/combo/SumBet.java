/*
 * Builds a random default order for the sum option: one sum value in a single group, priced from
 * the shared PlayManager defaults.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.model.Order;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random pick of one sum value.
 */
public class SumBet extends BetOption {

    /**
     * Eager singleton returned by getInstance; Kuai3PlayManager reaches it for type 1.
     */
    public static final SumBet INSTANCE=new SumBet();

    public static SumBet getInstance(){
        return INSTANCE;
    }

    @Override
    public Order createInfo() {
        // Each call creates a new Order and a new Random, so repeated calls give independent
        // picks.
        Order info=new Order();
        info.playMode=getMinSelectCount();
        info.activityType= PlayManager.getInstance().getLotteryType();
        info.multiplier= PlayManager.getInstance().getDefaultMultiple();
        info.times=PlayManager.getInstance().getDefaultUnit();
        info.betTypeInfo= PlayManager.getInstance().getConfig();

        List<String> rule=new ArrayList<>();
        // nextInt(16) yields 0..15, so adding 3 gives a sum from 3 to 18, the range of three dice
        // at 1..6.
        int number=new Random().nextInt(16)+3;
        // The sum is stored as its decimal string; for example, 9 becomes "9".
        rule.add(number+"");
        info.selections=toSingleGroup(rule);
        // One entry in one group gives an amount of 1.
        info.amount=countCombinations(info.selections);
        // Price is amount × default multiple × default unit, so amount 1, multiple 2 and unit 1
        // give 2.
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }


}
