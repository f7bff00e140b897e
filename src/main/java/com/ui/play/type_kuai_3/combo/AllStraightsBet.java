/*
 * Builds the default order for the option at kuai3PlayNames[8]: that one fixed name in a single
 * group, priced from the shared PlayManager defaults.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed pick: always the single entry kuai3PlayNames[8].
 */
public class AllStraightsBet extends BetOption {

    /**
     * Eager singleton returned by getInstance; Kuai3PlayManager reaches it for type 8.
     */
    public static final AllStraightsBet INSTANCE=new AllStraightsBet();

    public static AllStraightsBet getInstance(){
        return INSTANCE;
    }

    @Override
    public Order createInfo() {
        Order info=new Order();
        // playMode takes getMinSelectCount from BetOption, not the number of entries.
        info.playMode=getMinSelectCount();
        info.activityType= PlayManager.getInstance().getLotteryType();
        info.multiplier= PlayManager.getInstance().getDefaultMultiple();
        info.times=PlayManager.getInstance().getDefaultUnit();
        info.betTypeInfo= PlayManager.getInstance().getConfig();

        List<String> rule=new ArrayList<>();
        // One group with one entry gives an amount of 1 through the base countCombinations.
        rule.add(LotteryTypes.kuai3PlayNames[8]);
        info.selections=toSingleGroup(rule);
        info.amount=countCombinations(info.selections);
        // With an amount of 1, the price is the default multiple times the default unit; for
        // example, 2 and 1 give 2.
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }
}
