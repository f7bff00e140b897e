/*
 * Routes every pk10 betting call to one slip singleton, chosen by the stored play type.
 * selectPlayType must run first: it records the BetType in playInfo and empties that type's slip,
 * and applyBall then feeds picks into the same slip. getDisplay and getRules read orders back, the
 * first from the player's picks and the second from a random pick, while getRate and getPayout
 * report the slip's total. State lives in two places, playInfo on this singleton and the picks
 * inside each rule singleton. All of these are static singletons, so every caller shares them.
 */
package com.ui.play.type_pk10;

import com.a.model.BetType;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.PlayManager;
import com.ui.play.type_pk10.rule.Pk10DingWeiDanRule;
import com.ui.play.type_pk10.rule.Pk10LongHuRule;
import com.ui.play.type_pk10.rule.Pk10Type1Rule;
import com.ui.play.type_pk10.rule.Pk10Type2Rule;
import com.ui.play.type_pk10.rule.Pk10Type3Rule;
import com.ui.play.type_pk10.rule.Pk10Type4Rule;
import com.ui.play.type_pk10.rule.Pk10Type5Rule;
import com.ui.play.type_pk10.rule.Pk10Type7Rule;
import com.ui.play.type_pk10.rule.Pk10Type8Rule;
import com.ui.play.type_pk10.rule.Pk10Type9Rule;

/**
 * Shared instance that hands every call to the slip of the selected play type. Types 1–5 and 7–9
 * go to the numbered rules, 6 goes to Pk10DingWeiDanRule and 10 goes to Pk10LongHuRule. With no
 * type or any other type, calls do nothing or return null or 0.
 */
public class Pk10PlayManager extends PlayManager {
    /**
     * Built once when the class loads. This static getInstance hides the one in PlayManager rather
     * than overriding it, so the PlayManager.getInstance() calls in getPayout reach the base
     * class's method, not this one.
     */
    public static final Pk10PlayManager INSTANCE = new Pk10PlayManager();

    public static Pk10PlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * The pk10 play type last given to selectPlayType; null until then.
     */
    private BetType playInfo;

    /**
     * Adds one pick to the current play type's slip, passing the Selection on unchanged. With no
     * type selected yet, or a type outside 1–10, the pick is dropped silently.
     */
    public void applyBall(Selection ball) {
        if (playInfo != null) {
            switch (playInfo.type) {
                case 1:
                    Pk10Type1Rule.getInstance().addBet(ball);
                    break;
                case 2:
                    Pk10Type2Rule.getInstance().addBet(ball);
                    break;
                case 3:
                    Pk10Type3Rule.getInstance().addBet(ball);
                    break;
                case 4:
                    Pk10Type4Rule.getInstance().addBet(ball);
                    break;
                case 5:
                    Pk10Type5Rule.getInstance().addBet(ball);
                    break;
                case 6:
                    Pk10DingWeiDanRule.getInstance().addBet(ball);
                    break;
                case 7:
                    Pk10Type7Rule.getInstance().addBet(ball);
                    break;
                case 8:
                    Pk10Type8Rule.getInstance().addBet(ball);
                    break;
                case 9:
                    Pk10Type9Rule.getInstance().addBet(ball);
                    break;
                case 10:
                    Pk10LongHuRule.getInstance().addBet(ball);
                    break;
            }
        }
    }

    /**
     * A null betType is ignored, and the previous type stays in force. Any other value replaces
     * playInfo even when its type is outside 1–10, after which every routed call does nothing or
     * returns null or 0.
     */
    public void selectPlayType(BetType betType) {
        if (betType != null) {
            this.playInfo = betType;
            // Only the newly selected type's slip is cleared. Picks left in the previously
            // selected slip stay in its singleton and are discarded when that type is selected
            // again.
            switch (betType.type) {
                case 1:
                    Pk10Type1Rule.getInstance().clear();
                    break;
                case 2:
                    Pk10Type2Rule.getInstance().clear();
                    break;
                case 3:
                    Pk10Type3Rule.getInstance().clear();
                    break;
                case 4:
                    Pk10Type4Rule.getInstance().clear();
                    break;
                case 5:
                    Pk10Type5Rule.getInstance().clear();
                    break;
                case 6:
                    Pk10DingWeiDanRule.getInstance().clear();
                    break;
                case 7:
                    Pk10Type7Rule.getInstance().clear();
                    break;
                case 8:
                    Pk10Type8Rule.getInstance().clear();
                    break;
                case 9:
                    Pk10Type9Rule.getInstance().clear();
                    break;
                case 10:
                    Pk10LongHuRule.getInstance().clear();
                    break;
            }
        }
    }

    @Override
    public Order getOptions() {
        // Builds the order from the player's picks and then, only when one was built, calls
        // selectPlayType with the same type to empty the slip for the next entry. The order is
        // built before the clear, so its selections come from the picks as they stood. A null
        // result, as when the slip's checkBets fails, leaves the picks untouched.
        Order order = getDisplay();
        if (order != null) {
            selectPlayType(playInfo);
        }
        return order;
    }

    @Override
    public Order getDisplay() {
        Order order = null;
        if (playInfo != null) {
            switch (playInfo.type) {
                case 1:
                    order = Pk10Type1Rule.getInstance().getRules();
                    break;
                case 2:
                    order = Pk10Type2Rule.getInstance().getRules();
                    break;
                case 3:
                    order = Pk10Type3Rule.getInstance().getRules();
                    break;
                case 4:
                    order = Pk10Type4Rule.getInstance().getRules();
                    break;
                case 5:
                    order = Pk10Type5Rule.getInstance().getRules();
                    break;
                case 6:
                    order = Pk10DingWeiDanRule.getInstance().getRules();
                    break;
                case 7:
                    order = Pk10Type7Rule.getInstance().getRules();
                    break;
                case 8:
                    order = Pk10Type8Rule.getInstance().getRules();
                    break;
                case 9:
                    order = Pk10Type9Rule.getInstance().getRules();
                    break;
                case 10:
                    order = Pk10LongHuRule.getInstance().getRules();
                    break;
            }
        }
        return order;
    }

    @Override
    public Order getRules() {
        Order order = null;
        if (playInfo != null) {
            switch (playInfo.type) {
                case 1:
                    order = Pk10Type1Rule.getInstance().getBetRule();
                    break;
                case 2:
                    order = Pk10Type2Rule.getInstance().getBetRule();
                    break;
                case 3:
                    order = Pk10Type3Rule.getInstance().getBetRule();
                    break;
                case 4:
                    order = Pk10Type4Rule.getInstance().getBetRule();
                    break;
                case 5:
                    order = Pk10Type5Rule.getInstance().getBetRule();
                    break;
                case 6:
                    order = Pk10DingWeiDanRule.getInstance().getBetRule();
                    break;
                case 7:
                    order = Pk10Type7Rule.getInstance().getBetRule();
                    break;
                case 8:
                    order = Pk10Type8Rule.getInstance().getBetRule();
                    break;
                case 9:
                    order = Pk10Type9Rule.getInstance().getBetRule();
                    break;
                case 10:
                    order = Pk10LongHuRule.getInstance().getBetRule();
                    break;
            }
        }
        return order;
    }

    @Override
    public long getRate() {
        long total = 0;

        if (playInfo != null) {
            switch (playInfo.type) {
                case 1:
                    total = Pk10Type1Rule.getInstance().getTotal();
                    break;
                case 2:
                    total = Pk10Type2Rule.getInstance().getTotal();
                    break;
                case 3:
                    total = Pk10Type3Rule.getInstance().getTotal();
                    break;
                case 4:
                    total = Pk10Type4Rule.getInstance().getTotal();
                    break;
                case 5:
                    total = Pk10Type5Rule.getInstance().getTotal();
                    break;
                case 6:
                    total = Pk10DingWeiDanRule.getInstance().getTotal();
                    break;
                case 7:
                    total = Pk10Type7Rule.getInstance().getTotal();
                    break;
                case 8:
                    total = Pk10Type8Rule.getInstance().getTotal();
                    break;
                case 9:
                    total = Pk10Type9Rule.getInstance().getTotal();
                    break;
                case 10:
                    total = Pk10LongHuRule.getInstance().getTotal();
                    break;
            }
        }
        return total;
    }

    @Override
    public long getPayout() {
        long total = 0;

        if (playInfo != null) {
            switch (playInfo.type) {
                case 1:
                    total = Pk10Type1Rule.getInstance().getTotal();
                    break;
                case 2:
                    total = Pk10Type2Rule.getInstance().getTotal();
                    break;
                case 3:
                    total = Pk10Type3Rule.getInstance().getTotal();
                    break;
                case 4:
                    total = Pk10Type4Rule.getInstance().getTotal();
                    break;
                case 5:
                    total = Pk10Type5Rule.getInstance().getTotal();
                    break;
                case 6:
                    total = Pk10DingWeiDanRule.getInstance().getTotal();
                    break;
                case 7:
                    total = Pk10Type7Rule.getInstance().getTotal();
                    break;
                case 8:
                    total = Pk10Type8Rule.getInstance().getTotal();
                    break;
                case 9:
                    total = Pk10Type9Rule.getInstance().getTotal();
                    break;
                case 10:
                    total = Pk10LongHuRule.getInstance().getTotal();
                    break;
            }
            // For example, a total of 3 with multiple 2 and unit 1 gives 3 × 2 × 1 = 6. The
            // scaling runs whenever any type is stored, so an unknown type still yields 0.
            total = total * PlayManager.getInstance().getMultiple() * PlayManager.getInstance().getUnit();
        }
        return total;
    }
}
