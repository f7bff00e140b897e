/*
 * Play type in which bets are pairs of numbers drawn from one group, shared through a single
 * static instance. createInfo picks two random numbers with bounds 1 and 6, sorts them with
 * BetOrderComparator and prices the order with PlayManager's default multiple and unit.
 * countCombinations asks MathUtils.combinations how many pairs the first group allows.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.model.Order;
import com.a.model.Selection;
import com.a.sort.BetOrderComparator;
import com.app.utils.MathUtils;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwoDiceBet extends BetOption {

    public static final TwoDiceBet INSTANCE=new TwoDiceBet();

    public static TwoDiceBet getInstance(){
        return INSTANCE;
    }

    @Override
    public Order createInfo() {
        Order info=new Order();
        info.playMode=getMinSelectCount();
        info.activityType= PlayManager.getInstance().getLotteryType();
        info.multiplier= PlayManager.getInstance().getDefaultMultiple();
        info.times=PlayManager.getInstance().getDefaultUnit();
        info.betTypeInfo= PlayManager.getInstance().getConfig();

        List<String> rule=new ArrayList<>();
        int[] numbers=MathUtils.randomDistinct(2,1,6);
        for (int num:numbers){
            rule.add(num+"");
        }
        Collections.sort(rule,new BetOrderComparator());
        info.selections=toSingleGroup(rule);

        // With exactly two random numbers, the size check below passes and the count comes from
        // choosing 2 of 2.
        info.amount=countCombinations(info.selections);
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }

    @Override
    public long countCombinations(List<Selection> items) {
        long count=0;
        if (items==null||items.isEmpty()){
            return count;
        }
        List<String> texts = items.get(0).numbers;
        // A single number cannot form a pair, so 0 is returned and isValid, which calls this
        // override, rejects the picks.
        if (texts==null||texts.size()<2){
            return count;
        }
        count= MathUtils.combinations(texts.size(),2);
        return count;
    }
}
