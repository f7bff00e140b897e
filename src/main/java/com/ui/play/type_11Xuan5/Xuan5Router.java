/*
 * Routes bet work for the Eleven5 play types to one rule singleton per type, chosen by the type
 * number of the BetType held in the inherited config field. setPlayConfig stores that config and
 * clears the chosen rule, and applySelection feeds selections into that rule. getDisplay,
 * getRules, getRate and getPayout read an order, a generated order or a bet count back from the
 * same rule. getOptions reads the current order, then clears the rule for the next pick. A null
 * config or a type outside 1 to 13 makes each method do nothing and return null or 0.
 */
package com.ui.play.type_11Xuan5;

import com.a.model.BetType;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.PlayManager;
import com.ui.play.type_11Xuan5.pick.DirectPairRule;
import com.ui.play.type_11Xuan5.pick.DirectTripleRule;
import com.ui.play.type_11Xuan5.pick.GroupPairRule;
import com.ui.play.type_11Xuan5.pick.GroupTripleRule;
import com.ui.play.type_11Xuan5.pick.Pick1Play;
import com.ui.play.type_11Xuan5.pick.Pick2Play;
import com.ui.play.type_11Xuan5.pick.Pick3Play;
import com.ui.play.type_11Xuan5.pick.Pick4Play;
import com.ui.play.type_11Xuan5.pick.Pick5Play;
import com.ui.play.type_11Xuan5.pick.Pick6Play;
import com.ui.play.type_11Xuan5.pick.Pick7Play;
import com.ui.play.type_11Xuan5.pick.Pick8Play;
import com.ui.play.type_11Xuan5.pick.SingleGroupRule;

/**
 * 11选5：按当前玩法类型分发到对应的注单规则
 */

public class Xuan5Router extends PlayManager {

    /**
     * One shared router; its config and the static rule singletons it drives are state shared
     * across the process.
     */
    public static final Xuan5Router instance = new Xuan5Router();

    public static Xuan5Router getInstance() {
        return instance;
    }

    /**
     * Adds the selection to the rule for the current type; with no config or an unmapped type it
     * is dropped silently. The mapping is 1 to 7 for Pick2Play through Pick8Play, 8
     * SingleGroupRule, 9 DirectPairRule, 10 GroupPairRule, 11 DirectTripleRule, 12 GroupTripleRule
     * and 13 Pick1Play. It must stay identical in every switch here, or selections land in one
     * rule while orders and totals are read from another.
     */
    public void applySelection(Selection selection) {
        if (null != this.config) {
            final int type = this.config.type;
            switch (type) {
                case 1:
                    Pick2Play.getInstance().addBet(selection);
                    break;
                case 2:
                    Pick3Play.getInstance().addBet(selection);
                    break;
                case 3:
                    Pick4Play.getInstance().addBet(selection);
                    break;
                case 4:
                    Pick5Play.getInstance().addBet(selection);
                    break;
                case 5:
                    Pick6Play.getInstance().addBet(selection);
                    break;
                case 6:
                    Pick7Play.getInstance().addBet(selection);
                    break;
                case 7:
                    Pick8Play.getInstance().addBet(selection);
                    break;
                case 8:
                    SingleGroupRule.getInstance().addBet(selection);
                    break;
                case 9:
                    DirectPairRule.getInstance().addBet(selection);
                    break;
                case 10:
                    GroupPairRule.getInstance().addBet(selection);
                    break;
                case 11:
                    DirectTripleRule.getInstance().addBet(selection);
                    break;
                case 12:
                    GroupTripleRule.getInstance().addBet(selection);
                    break;
                case 13:
                    Pick1Play.getInstance().addBet(selection);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null betType is ignored and the previous config stays in force. Otherwise the new config
     * replaces the old one and only the newly chosen rule is cleared; the previous type's rule
     * keeps its bets.
     */
    public void setPlayConfig(BetType betType) {
        if (null != betType) {
            this.config = betType;
            final int type = this.config.type;
            // Because the chosen rule is cleared on every config change, switching to another type
            // and back discards the picks made under the first type.
            switch (type) {
                case 1:
                    Pick2Play.getInstance().clear();
                    break;
                case 2:
                    Pick3Play.getInstance().clear();
                    break;
                case 3:
                    Pick4Play.getInstance().clear();
                    break;
                case 4:
                    Pick5Play.getInstance().clear();
                    break;
                case 5:
                    Pick6Play.getInstance().clear();
                    break;
                case 6:
                    Pick7Play.getInstance().clear();
                    break;
                case 7:
                    Pick8Play.getInstance().clear();
                    break;
                case 8:
                    SingleGroupRule.getInstance().clear();
                    break;
                case 9:
                    DirectPairRule.getInstance().clear();
                    break;
                case 10:
                    GroupPairRule.getInstance().clear();
                    break;
                case 11:
                    DirectTripleRule.getInstance().clear();
                    break;
                case 12:
                    GroupTripleRule.getInstance().clear();
                    break;
                case 13:
                    Pick1Play.getInstance().clear();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the current order before setPlayConfig clears the rule. Swapping the two steps would
     * read the rule after its bets were emptied.
     */
    @Override
    public Order getOptions() {
        Order order = getDisplay();
        // The clear runs only when an order came back, so when the rule returns null the user's
        // picks stay in place.
        if (null != order) {
            setPlayConfig(this.config);
        }
        return order;
    }

    /**
     * Returns the rule's getRules result, an order built from the user's current picks. It is null
     * when there is no config, the type is unmapped, or the rule returns null.
     */
    @Override
    public Order getDisplay() {
        Order order = null;
        if (null != this.config) {
            final int type = this.config.type;
            // The router keeps no orders of its own; each rule's getRules creates a new Order from
            // its bets on every call.
            switch (type) {
                case 1:
                    order = Pick2Play.getInstance().getRules();
                    break;
                case 2:
                    order = Pick3Play.getInstance().getRules();
                    break;
                case 3:
                    order = Pick4Play.getInstance().getRules();
                    break;
                case 4:
                    order = Pick5Play.getInstance().getRules();
                    break;
                case 5:
                    order = Pick6Play.getInstance().getRules();
                    break;
                case 6:
                    order = Pick7Play.getInstance().getRules();
                    break;
                case 7:
                    order = Pick8Play.getInstance().getRules();
                    break;
                case 8:
                    order = SingleGroupRule.getInstance().getRules();
                    break;
                case 9:
                    order = DirectPairRule.getInstance().getRules();
                    break;
                case 10:
                    order = GroupPairRule.getInstance().getRules();
                    break;
                case 11:
                    order = DirectTripleRule.getInstance().getRules();
                    break;
                case 12:
                    order = GroupTripleRule.getInstance().getRules();
                    break;
                case 13:
                    order = Pick1Play.getInstance().getRules();
                    break;
                default:
                    break;
            }
        }
        return order;
    }

    /**
     * Despite the name, this calls each rule's getBetRule. That builds an order from
     * MathUtils.randomDistinct values with the default multiple and unit, not from the user's
     * picks.
     */
    @Override
    public Order getRules() {
        Order order = null;
        if (null != this.config) {
            final int type = this.config.type;
            switch (type) {
                case 1:
                    order = Pick2Play.getInstance().getBetRule();
                    break;
                case 2:
                    order = Pick3Play.getInstance().getBetRule();
                    break;
                case 3:
                    order = Pick4Play.getInstance().getBetRule();
                    break;
                case 4:
                    order = Pick5Play.getInstance().getBetRule();
                    break;
                case 5:
                    order = Pick6Play.getInstance().getBetRule();
                    break;
                case 6:
                    order = Pick7Play.getInstance().getBetRule();
                    break;
                case 7:
                    order = Pick8Play.getInstance().getBetRule();
                    break;
                case 8:
                    order = SingleGroupRule.getInstance().getBetRule();
                    break;
                case 9:
                    order = DirectPairRule.getInstance().getBetRule();
                    break;
                case 10:
                    order = GroupPairRule.getInstance().getBetRule();
                    break;
                case 11:
                    order = DirectTripleRule.getInstance().getBetRule();
                    break;
                case 12:
                    order = GroupTripleRule.getInstance().getBetRule();
                    break;
                case 13:
                    order = Pick1Play.getInstance().getBetRule();
                    break;
                default:
                    break;
            }
        }
        return order;
    }

    /**
     * Returns the rule's raw bet count from getTotal with no multiple or unit applied; 0 with no
     * config or an unmapped type.
     */
    @Override
    public long getRate() {
        long total = 0;
        if (null != config) {
            final int type = config.type;
            switch (type) {
                case 1:
                    total = Pick2Play.getInstance().getTotal();
                    break;
                case 2:
                    total = Pick3Play.getInstance().getTotal();
                    break;
                case 3:
                    total = Pick4Play.getInstance().getTotal();
                    break;
                case 4:
                    total = Pick5Play.getInstance().getTotal();
                    break;
                case 5:
                    total = Pick6Play.getInstance().getTotal();
                    break;
                case 6:
                    total = Pick7Play.getInstance().getTotal();
                    break;
                case 7:
                    total = Pick8Play.getInstance().getTotal();
                    break;
                case 8:
                    total = SingleGroupRule.getInstance().getTotal();
                    break;
                case 9:
                    total = DirectPairRule.getInstance().getTotal();
                    break;
                case 10:
                    total = GroupPairRule.getInstance().getTotal();
                    break;
                case 11:
                    total = DirectTripleRule.getInstance().getTotal();
                    break;
                case 12:
                    total = GroupTripleRule.getInstance().getTotal();
                    break;
                case 13:
                    total = Pick1Play.getInstance().getTotal();
                    break;
                default:
                    break;
            }
        }
        return total;
    }

    /**
     * Takes the same bet count as getRate, scaled by the multiple and unit of
     * PlayManager.getInstance(): 10 bets at multiple 2 and unit 1 give 20.
     */
    @Override
    public long getPayout() {
        long total = 0;
        if (null != config) {
            final int type = config.type;
            switch (type) {
                case 1:
                    total = Pick2Play.getInstance().getTotal();
                    break;
                case 2:
                    total = Pick3Play.getInstance().getTotal();
                    break;
                case 3:
                    total = Pick4Play.getInstance().getTotal();
                    break;
                case 4:
                    total = Pick5Play.getInstance().getTotal();
                    break;
                case 5:
                    total = Pick6Play.getInstance().getTotal();
                    break;
                case 6:
                    total = Pick7Play.getInstance().getTotal();
                    break;
                case 7:
                    total = Pick8Play.getInstance().getTotal();
                    break;
                case 8:
                    total = SingleGroupRule.getInstance().getTotal();
                    break;
                case 9:
                    total = DirectPairRule.getInstance().getTotal();
                    break;
                case 10:
                    total = GroupPairRule.getInstance().getTotal();
                    break;
                case 11:
                    total = DirectTripleRule.getInstance().getTotal();
                    break;
                case 12:
                    total = GroupTripleRule.getInstance().getTotal();
                    break;
                case 13:
                    total = Pick1Play.getInstance().getTotal();
                    break;
                default:
                    break;
            }
            // The scaling runs only inside the config check, so a missing config returns 0
            // straight away.
            total = total * PlayManager.getInstance().getMultiple() * PlayManager.getInstance().getUnit();
        }
        return total;
    }
}
