/*
 * Play type in which bets are sets of three numbers drawn from one group, shared through a single
 * static instance. createInfo picks three random numbers with bounds 1 and 6, sorts them with
 * BetOrderComparator and prices the order with PlayManager's defaults. countCombinations asks
 * MathUtils.combinations how many triples the first group allows.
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

public class ThreeDiceBet extends BetOption {

    public static final ThreeDiceBet INSTANCE=new ThreeDiceBet();

    public static ThreeDiceBet getInstance(){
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

        int[] numbers=MathUtils.randomDistinct(3,1,6);

        List<String> select=new ArrayList<>();
        for (int num:numbers){
            select.add(num+"");
        }
        Collections.sort(select,new BetOrderComparator());
        info.selections=toSingleGroup(select);

        // With exactly three random numbers, the size check in countCombinations passes and the
        // count comes from choosing 3 of 3.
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
        // Fewer than three numbers cannot form a triple, so 0 is returned and isValid, which calls
        // this override, rejects the picks.
        if (texts==null||texts.size()<3){
            return count;
        }
        count= MathUtils.combinations(texts.size(),3);
        return count;
    }
}
