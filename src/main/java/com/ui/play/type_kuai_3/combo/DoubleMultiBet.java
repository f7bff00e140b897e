/*
 * Builds a random default order for the option Kuai3PlayManager uses as type 5. Each number from
 * MathUtils.randomDistinct is written as eleven times itself followed by "*". The entries are
 * sorted and placed in one group, and the order is priced from the shared PlayManager defaults.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.model.Order;
import com.a.sort.BetOrderComparator;
import com.app.utils.MathUtils;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single group of triple entries, each written as the doubled digit followed by "*".
 */
public class DoubleMultiBet extends BetOption {

    /**
     * Eager singleton returned by getInstance.
     */
    public static final DoubleMultiBet INSTANCE=new DoubleMultiBet();

    public static DoubleMultiBet getInstance(){
        return INSTANCE;
    }

    @Override
    public Order createInfo() {
        // Each call creates a new Order and draws a new random pick.
        Order info=new Order();
        info.playMode=getMinSelectCount();
        info.activityType= PlayManager.getInstance().getLotteryType();
        info.multiplier= PlayManager.getInstance().getDefaultMultiple();
        info.times=PlayManager.getInstance().getDefaultUnit();
        info.betTypeInfo= PlayManager.getInstance().getConfig();

        List<String> rule=new ArrayList<>();
        int[] numbers=MathUtils.randomDistinct(1,1,6);
        for (int num:numbers){
            // For example, 3 becomes "33*".
            rule.add((11*num)+"*");
        }
        // Sorting with BetOrderComparator fixes the entry order before the list becomes the single
        // group.
        Collections.sort(rule,new BetOrderComparator());
        info.selections=toSingleGroup(rule);

        // One entry in one group gives an amount of 1.
        info.amount=countCombinations(info.selections);
        // Price is amount × default multiple × default unit; amount 1, multiple 2 and unit 1 give
        // 2.
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }


}
