/*
 * Two-group play type with one group of doubled numbers and one of single numbers, shared through
 * a single static instance. createInfo builds a random order using PlayManager's default multiple
 * and unit. The inherited countCombinations multiplies the two group sizes, and because the
 * minimum count is 2, both groups must be present.
 */
package com.ui.play.type_kuai_3.combo;

import com.a.model.Order;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class DoubleSingleBet extends BetOption {

    public static final DoubleSingleBet INSTANCE=new DoubleSingleBet();

    public static DoubleSingleBet getInstance(){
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

        // The first number becomes the pair and the second the single; multiplying by 11 writes a
        // digit twice, so 4 becomes "44".
        int[] numbers=MathUtils.randomDistinct(2,1,6);
        int doubleNum=numbers[0];
        int singleNum=numbers[1];

        new ArrayList<>();
        new Selection();

        List<String> doubles = new ArrayList<>();
        doubles.add(String.valueOf(doubleNum*11));
        List<String> singles = new ArrayList<>();
        singles.add(String.valueOf(singleNum));

        info.selections=toTwoGroups(doubles,singles);

        // With one number in each group the count is 1 × 1 = 1, so the price equals multiple times
        // unit.
        info.amount=countCombinations(info.selections);
        info.setPrice(info.amount*info.multiplier* info.times);
        return info;
    }

    @Override
    protected int getMinSelectCount() {
        return 2;
    }
}
