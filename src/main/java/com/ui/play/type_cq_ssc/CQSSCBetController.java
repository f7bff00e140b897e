/*
 * Routes every bet action for the selected play type to one of thirteen per-type bet slips, each a
 * shared singleton, using the numeric type of the stored BetType as the switch key. Callers first
 * pass a BetType to setCurrentBet, which remembers it and empties that type's slip. Selections
 * then flow through dispatchBet into that slip. getDisplay builds an order from the user's picks,
 * and getOptions does the same and then empties the slip. getRules asks the slip for a randomly
 * filled order, while getRate and getPayout report its count. With no type set, or a type outside
 * 1 to 13, nothing is dispatched and every query returns null or 0.
 */
package com.ui.play.type_cq_ssc;

import com.a.model.BetType;
import com.a.model.Order;
import com.a.model.Selection;
import com.ui.play.base.PlayManager;
import com.ui.play.type_cq_ssc.combo.ArrangementTwoPlay;
import com.ui.play.type_cq_ssc.combo.Ball1Play;
import com.ui.play.type_cq_ssc.combo.Ball2Play;
import com.ui.play.type_cq_ssc.combo.Ball3Play;
import com.ui.play.type_cq_ssc.combo.Ball4Play;
import com.ui.play.type_cq_ssc.combo.Ball5ComboPlay;
import com.ui.play.type_cq_ssc.combo.Ball5Play;
import com.ui.play.type_cq_ssc.combo.ComboThreePlay;
import com.ui.play.type_cq_ssc.combo.ComboTwoPlay;
import com.ui.play.type_cq_ssc.combo.GroupThreePlay;
import com.ui.play.type_cq_ssc.combo.OddEvenPlay;
import com.ui.play.type_cq_ssc.combo.SingleBallPlay;
import com.ui.play.type_cq_ssc.combo.SumValuePlay;

public class CQSSCBetController extends PlayManager {

    /**
     * Created eagerly and reached only through getInstance().
     */
    private static CQSSCBetController instance = new CQSSCBetController();

    public static CQSSCBetController getInstance() {
        return instance;
    }

    /**
     * The play type that every switch below keys on. It stays null until setCurrentBet gets a
     * non-null value, and each method treats null as no play selected.
     */
    private BetType currentBet;

    /**
     * Hands one selection, unchanged, to the slip of the current type. When the type is unknown
     * the switch matches no case and the selection is dropped without any signal to the caller.
     */
    public void dispatchBet(Selection bet) {
        if (currentBet == null)
            return;
        switch (currentBet.type) {
            case 1: {
                Ball1Play.getInstance().addBet(bet);
                break;
            }
            case 2: {
                Ball2Play.getInstance().addBet(bet);
                break;
            }
            case 3: {
                Ball3Play.getInstance().addBet(bet);
                break;
            }
            // Type 4 goes to Ball5Play and type 13 goes to Ball4Play. The same type-to-slip
            // pairing is repeated in all five switches of this class, so any change to the mapping
            // must be made in each of them.
            case 4: {
                Ball5Play.getInstance().addBet(bet);
                break;
            }
            case 5: {
                ComboTwoPlay.getInstance().addBet(bet);
                break;
            }
            case 6: {
                GroupThreePlay.getInstance().addBet(bet);
                break;
            }
            case 7: {
                ArrangementTwoPlay.getInstance().addBet(bet);
                break;
            }
            case 8: {
                ComboThreePlay.getInstance().addBet(bet);
                break;
            }
            case 9: {
                Ball5ComboPlay.getInstance().addBet(bet);
                break;
            }
            case 10: {
                OddEvenPlay.getInstance().addBet(bet);
                break;
            }
            case 11: {
                SumValuePlay.getInstance().addBet(bet);
                break;
            }
            case 12: {
                SingleBallPlay.getInstance().addBet(bet);
                break;
            }
            case 13: {
                Ball4Play.getInstance().addBet(bet);
                break;
            }

        }
    }

    /**
     * Stores the type and clears only that type's slip, so choosing a play type, even the same one
     * again, starts from an empty slip while other slips keep their picks. A null argument is
     * ignored and the previous type stays in force.
     */
    public void setCurrentBet(BetType currentBet) {
        if (currentBet == null)
            return;
        this.currentBet = currentBet;
        switch (currentBet.type) {
            case 1: {
                Ball1Play.getInstance().clear();
                break;
            }
            case 2: {
                Ball2Play.getInstance().clear();
                break;
            }
            case 3: {
                Ball3Play.getInstance().clear();
                break;
            }
            case 4: {
                Ball5Play.getInstance().clear();
                break;
            }
            case 5: {
                ComboTwoPlay.getInstance().clear();
                break;
            }
            case 6: {
                GroupThreePlay.getInstance().clear();
                break;
            }
            case 7: {
                ArrangementTwoPlay.getInstance().clear();
                break;
            }
            case 8: {
                ComboThreePlay.getInstance().clear();
                break;
            }
            case 9: {
                Ball5ComboPlay.getInstance().clear();
                break;
            }
            case 10: {
                OddEvenPlay.getInstance().clear();
                break;
            }
            case 11: {
                SumValuePlay.getInstance().clear();
                break;
            }
            case 12: {
                SingleBallPlay.getInstance().clear();
                break;
            }
            case 13: {
                Ball4Play.getInstance().clear();
                break;
            }

        }
    }

    /**
     * Builds the order from the current picks first and, only when an order came back, clears the
     * slip through setCurrentBet. Swapping these two steps would build the order from the emptied
     * slip. When null is returned the picks are kept, so the user can correct them.
     */
    @Override
    public Order getOptions() {
        Order o1 = getDisplay();
        if (o1 != null) {
            setCurrentBet(currentBet);
        }
        return o1;
    }

    /**
     * Returns the slip's getRules result: an order built from the picked numbers with the current
     * multiple and unit. It is null when no type is set, when the type is unknown, or when the
     * slip's own check on the picks fails.
     */
    @Override
    public Order getDisplay() {
        if (currentBet == null)
            return null;
        Order bet = null;
        switch (currentBet.type) {
            case 1: {
                bet = Ball1Play.getInstance().getRules();
                break;
            }
            case 2: {
                bet = Ball2Play.getInstance().getRules();
                break;
            }
            case 3: {
                bet = Ball3Play.getInstance().getRules();
                break;
            }
            case 4: {
                bet = Ball5Play.getInstance().getRules();
                break;
            }
            case 5: {
                bet = ComboTwoPlay.getInstance().getRules();
                break;
            }
            case 6: {
                bet = GroupThreePlay.getInstance().getRules();
                break;
            }
            case 7: {
                bet = ArrangementTwoPlay.getInstance().getRules();
                break;
            }
            case 8: {
                bet = ComboThreePlay.getInstance().getRules();
                break;
            }
            case 9: {
                bet = Ball5ComboPlay.getInstance().getRules();
                break;
            }
            case 10: {
                bet = OddEvenPlay.getInstance().getRules();
                break;
            }
            case 11: {
                bet = SumValuePlay.getInstance().getRules();
                break;
            }
            case 12: {
                bet = SingleBallPlay.getInstance().getRules();
                break;
            }
            case 13: {
                bet = Ball4Play.getInstance().getRules();
                break;
            }

        }
        return bet;
    }

    /**
     * Returns the slip's getBetRule result: a sample order with one random pick per position and
     * the default multiple and unit, independent of what the user picked. For types 1 to 13 the
     * shown slips always return an order, so null means no type is set or the type is unknown.
     */
    @Override
    public Order getRules() {
        if (currentBet == null)
            return null;
        Order bet = null;
        switch (currentBet.type) {
            case 1: {
                bet = Ball1Play.getInstance().getBetRule();
                break;
            }
            case 2: {
                bet = Ball2Play.getInstance().getBetRule();
                break;
            }
            case 3: {
                bet = Ball3Play.getInstance().getBetRule();
                break;
            }
            case 4: {
                bet = Ball5Play.getInstance().getBetRule();
                break;
            }
            case 5: {
                bet = ComboTwoPlay.getInstance().getBetRule();
                break;
            }
            case 6: {
                bet = GroupThreePlay.getInstance().getBetRule();
                break;
            }
            case 7: {
                bet = ArrangementTwoPlay.getInstance().getBetRule();
                break;
            }
            case 8: {
                bet = ComboThreePlay.getInstance().getBetRule();
                break;
            }
            case 9: {
                bet = Ball5ComboPlay.getInstance().getBetRule();
                break;
            }
            case 10: {
                bet = OddEvenPlay.getInstance().getBetRule();
                break;
            }
            case 11: {
                bet = SumValuePlay.getInstance().getBetRule();
                break;
            }
            case 12: {
                bet = SingleBallPlay.getInstance().getBetRule();
                break;
            }
            case 13: {
                bet = Ball4Play.getInstance().getBetRule();
                break;
            }

        }
        return bet;
    }

    /**
     * Reports the slip's getTotal for the current type, or 0 when no type is set or the type
     * matches no case.
     */
    @Override
    public long getRate() {
        if (currentBet == null)
            return 0;
        long rate = 0;
        switch (currentBet.type) {
            case 1: {
                rate = Ball1Play.getInstance().getTotal();
                break;
            }
            case 2: {
                rate = Ball2Play.getInstance().getTotal();
                break;
            }
            case 3: {
                rate = Ball3Play.getInstance().getTotal();
                break;
            }
            case 4: {
                rate = Ball5Play.getInstance().getTotal();
                break;
            }
            case 5: {
                rate = ComboTwoPlay.getInstance().getTotal();
                break;
            }
            case 6: {
                rate = GroupThreePlay.getInstance().getTotal();
                break;
            }
            case 7: {
                rate = ArrangementTwoPlay.getInstance().getTotal();
                break;
            }
            case 8: {
                rate = ComboThreePlay.getInstance().getTotal();
                break;
            }
            case 9: {
                rate = Ball5ComboPlay.getInstance().getTotal();
                break;
            }
            case 10: {
                rate = OddEvenPlay.getInstance().getTotal();
                break;
            }
            case 11: {
                rate = SumValuePlay.getInstance().getTotal();
                break;
            }
            case 12: {
                rate = SingleBallPlay.getInstance().getTotal();
                break;
            }
            case 13: {
                rate = Ball4Play.getInstance().getTotal();
                break;
            }

        }
        return rate;
    }

    /**
     * Multiplies the rate by the multiple and the unit read from PlayManager.getInstance(). For
     * example, a rate of 3 with multiple 2 and unit 1 gives 6, and a rate of 0 always gives 0.
     */
    @Override
    public long getPayout() {
        return getRate() * PlayManager.getInstance().getMultiple() * PlayManager.getInstance().getUnit();
    }
}
