/*
 * Checks the 11选5 pick rules through their singletons. Any-N plays count the C(n,N) combinations
 * of the chosen numbers. Front direct plays multiply the positions but drop orderings that reuse a
 * number, and group plays count combinations. OddsDispatcher gives prizes by lottery, play type
 * and the picks. The static picks() turns each string argument into one position's selection.
 */
package com.ui.play.type_11Xuan5.pick;

import static com.ui.AppTest.picks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.app.utils.MathUtils;
import com.ui.play.base.PlayManager;
import com.ui.play.odds.OddsDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 11选5 bet counts and prizes the play screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Xuan5RulesTest {

    @Test
    public void anyNPicksCountCombinationsAndFewerThanNNumbersCountNothing() {
        // C(3,1) = 3 and C(3,2) = 3, C(7,5) = 21, and four numbers cannot form a five-number bet,
        // so 0.
        assertEquals(3, Pick1Play.getInstance().calculateTotal(picks("1,2,3")));
        assertEquals(3, Pick2Play.getInstance().calculateTotal(picks("1,2,3")));
        assertEquals(21, Pick5Play.getInstance().calculateTotal(picks("1,2,3,4,5,6,7")));
        assertEquals(0, Pick5Play.getInstance().calculateTotal(picks("1,2,3,4")));
        assertEquals(1, Pick8Play.getInstance().calculateTotal(picks("1,2,3,4,5,6,7,8")));
        assertEquals(0, Pick8Play.getInstance().calculateTotal(picks("1,2,3,4,5,6,7")));
        assertEquals(6724520, MathUtils.combinations(35, 7)); // the product 35×…×29 is past int

        PlayManager.getInstance().setLotteryType(9); // 广东11选5: the order is for the lottery played
        Pick2Play.getInstance().addBet(picks("1,2").get(0));
        assertEquals(9, Pick2Play.getInstance().getRules().activityType);
    }

    @Test
    public void frontDirectPicksMultiplyPositionsAndGroupPicksCountCombinations() {
        assertEquals(3, SingleGroupRule.getInstance().calculateTotal(picks("1,2,3")));
        // 2 × 3 = 6, and an empty second position makes the product 0.
        assertEquals(6, DirectPairRule.getInstance().calculateTotal(picks("1,2", "3,4,5")));
        assertEquals(0, DirectPairRule.getInstance().calculateTotal(picks("1,2", "")));
        assertEquals(24, DirectTripleRule.getInstance().calculateTotal(picks("1,2", "3,4,5", "6,7,8,9")));
        // the positions of a draw hold different numbers: 1,2 in both places are 1-2 and 2-1
        assertEquals(2, DirectPairRule.getInstance().calculateTotal(picks("1,2", "1,2")));
        // 3 × 3 × 3 = 27 orderings, less those that reuse a number, leaves 3! = 6.
        assertEquals(6, DirectTripleRule.getInstance().calculateTotal(picks("1,2,3", "1,2,3", "1,2,3")));
        // C(5,2) = 10 and C(4,3) = 4; fewer numbers than the group size give 0.
        assertEquals(10, GroupPairRule.getInstance().calculateTotal(picks("1,2,3,4,5")));
        assertEquals(0, GroupPairRule.getInstance().calculateTotal(picks("1")));
        assertEquals(4, GroupTripleRule.getInstance().calculateTotal(picks("1,2,3,4")));
        assertEquals(0, GroupTripleRule.getInstance().calculateTotal(picks("1,2")));
    }

    @Test
    public void prizesFollowPlayTypeAndPickSize() {
        OddsDispatcher odds = OddsDispatcher.getInstance();
        assertArrayEquals(new Number[]{6}, odds.getOdds(4, 1, picks("1,2")));
        // Three numbers on lottery 8 give two values, and an empty second position on play 9 gives
        // {0}.
        assertArrayEquals(new Number[]{6, 18}, odds.getOdds(8, 1, picks("1,2,3")));
        assertArrayEquals(new Number[]{540}, odds.getOdds(9, 4, picks("1,2,3,4,5")));
        assertArrayEquals(new Number[]{2.72, 8.16}, odds.getOdds(10, 13, picks("1,2,3")));
        assertArrayEquals(new Number[]{130}, odds.getOdds(4, 9, picks("1", "2")));
        assertArrayEquals(new Number[]{0}, odds.getOdds(4, 9, picks("1", "")));
    }
}
