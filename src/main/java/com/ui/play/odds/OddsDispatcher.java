/*
 * Routes an odds request by game id to the calculator or prize table for that game's family. Play
 * type goes to every target, and selections go only to the calculators. Unknown ids give {0}. The
 * returned array is whatever the chosen target produces.
 */
package com.ui.play.odds;

import java.util.List;

import com.a.model.Selection;

/*
按游戏转发赔率计算
 */
public class OddsDispatcher {
    private static OddsDispatcher instance = new OddsDispatcher();

    public static OddsDispatcher getInstance() {
        return instance;
    }

    public Number[] getOdds(int gameId, int playType, List<Selection> bets) {
        Number[] odds;
        switch (gameId) {
            case 1:
            case 2:
            case 5:
                odds = DoubleOddsCalculator.getInstance().getOdds(playType, bets);
                break;
            case 3:
            case 11:
                odds = NumberOddsCalculator.getInstance().getOdds(playType, bets);
                break;
            case 4:
            case 8:
            case 9:
            case 10:
                odds = PrizeCalculator.getInstance().compute(playType, bets);
                break;
            case 6:
                // Games 6 and 7 are looked up by play type alone; the selections are not passed
                // on.
                odds = IntPrizeTable.getInstance().getPrize(playType);
                break;
            case 7:
                odds = NumberPrizeTable.getInstance().getOdds(playType);
                break;
            case 12:
                odds = SimpleOddsCalculator.getInstance().getOdds(playType, bets);
                break;
            default:
                odds = new Number[]{0};
        }

        return odds;
    }
}
