/*
 * Single-group play type in which each picked number is one bet, reached through a single static
 * instance. createInfo builds a random one-number order priced with PlayManager's default multiple
 * and unit and sorted with BetOrderComparator. The overridden countCombinations replaces the base
 * product with the size of the first group.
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

public class SingleDieBet extends BetOption {

    public static final SingleDieBet INSTANCE=new SingleDieBet();

    public static SingleDieBet getInstance(){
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
        int[] numbers=MathUtils.randomDistinct(1,1,6);
        for (int num:numbers){
            rule.add(num+"");
        }
        // Sorted with BetOrderComparator, as the other dice play types do; with a single number
        // the order cannot change.
        Collections.sort(rule,new BetOrderComparator());
        info.selections=toSingleGroup(rule);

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
        // Only the first group is read and any further groups are ignored; for example, three
        // picked numbers give 3 bets.
        List<String> texts = items.get(0).numbers;
        if (texts==null||texts.size()<1){
            return count;
        }
        count= texts.size();
        return count;
    }
}
