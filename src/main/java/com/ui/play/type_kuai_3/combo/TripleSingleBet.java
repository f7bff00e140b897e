/*
 * Builds a random default order for the single-triple option: one three-of-a-kind string in a
 * single group, priced from the shared PlayManager defaults.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.model.Order;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random pick of one triple, written as a three-digit string.
 */
public class TripleSingleBet extends BetOption {

    /**
     * Eager singleton returned by getInstance; Kuai3PlayManager reaches it for type 2.
     */
    public static final TripleSingleBet INSTANCE=new TripleSingleBet();

    public static TripleSingleBet getInstance(){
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
        // nextInt(6)+1 lies in 1..6. Times 111 this gives "111" to "666", so 4 becomes "444".
        int number=new Random().nextInt(6)+1;
        rule.add(number*111+"");
        info.selections=toSingleGroup(rule);
        // One entry in one group gives an amount of 1.
        info.amount=countCombinations(info.selections);
        // Price is amount × default multiple × default unit, so amount 1, multiple 2 and unit 1
        // give 2.
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }
}
