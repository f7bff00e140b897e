/*
 * Bet slip for a two-position play whose sample picks come from labels 19 to 22 rather than the
 * digit labels 0 to 9. It is held as one shared instance that the controller uses for type 10.
 * getRules copies the user's picks into an order priced with the current multiple and unit.
 * getBetRule fills positions 0 and 1 with random labels from that range, using the default
 * multiple and unit. It also replaces the error message with its own toast.
 */
package com.ui.play.type_cq_ssc.combo;

import android.content.Context;
import android.widget.Toast;

import com.a.model.Order;
import com.a.model.Selection;
import com.ui.R;
import com.ui.play.base.BetSlip;
import com.ui.play.base.PlayManager;

import java.util.ArrayList;
import java.util.List;

public class OddEvenPlay extends BetSlip {

    public static OddEvenPlay instance = new OddEvenPlay();

    public static OddEvenPlay getInstance() {
        return instance;
    }

    /**
     * Fixes playMode at 2 and makes getBetRule fill positions 0 and 1.
     */
    @Override
    protected int getMinCount() {
        return 2;
    }

    /**
     * With a null context nothing is shown; otherwise a short toast uses this play's own message
     * resource.
     */
    @Override
    protected void showError(Context context) {
        if (context == null)
            return;
        Toast.makeText(context, R.string.bet_error_tips_no_oddeve, Toast.LENGTH_SHORT).show();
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
        bet.betTypeInfo = PlayManager.getInstance().getConfig();
        //生成bet所需的一系列条件
        if (bet.selections == null) {
            bet.selections = new ArrayList<>();
        }
        bet.selections.clear();
        // Each pick is added as its copy(), in slip order, into the cleared list.
        for (Selection helper : bets) {
            Selection code = helper.copy();
            bet.selections.add(code);
        }
        //金额
        bet.amount = calculateTotal(bet.selections);//注单注数
        // For example, 4 counted bets at multiplier 1 and unit 2 give a price of 8.
        bet.setPrice(bet.amount * bet.multiplier * bet.times);
        return bet;
    }


    /**
     * The sample order ignores the user's picks and takes the default multiple and unit rather
     * than the current ones.
     */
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

        // Makes one pick for each of positions 0 and 1. (int)(random × 4) truncates to 0 to 3, so
        // labels must hold at least 23 entries.
        for (int i = 0; i < getMinCount(); i++) {
            // 下标 19~22: 大, 小, 单, 双
            int index = (int) (Math.random() * 4) + 19;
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
