/*
 * Checks 时时彩 counting by driving CQSSCBetController the way the ball views do. count() sets a play
 * type, dispatches one Selection per position and reads getRate. The odds test calls
 * OddsDispatcher with lottery, play type and picks. The controller is a singleton, so the expected
 * counts rely on setting a new type dropping the previous test's positions.
 */
package com.ui.play.type_cq_ssc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.odds.OddsDispatcher;
import com.ui.play.type_cq_ssc.combo.OddEvenPlay;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 时时彩 bet counts (through CQSSCBetController to the combo slips) and odds. */
@RunWith(RobolectricTestRunner.class)
public class CQSSCBetRulesTest {

    @Test
    public void directPicksMultiplyThePositionsAndAnEmptyPositionCountsNothing() {
        // Two positions give 2 × 3 = 6; five positions give 1 × 1 × 1 × 1 × 2 = 2.
        assertEquals(6, count(2, pick(0, "1", "2"), pick(1, "3", "4", "5")));
        assertEquals(2, count(4, pick(0, "1"), pick(1, "2"), pick(2, "3"), pick(3, "4"), pick(4, "5", "6")));
        // Play 3 with only two positions filled counts 0.
        assertEquals(0, count(3, pick(0, "1"), pick(1, "2")));
        assertNull(CQSSCBetController.getInstance().getDisplay());
        assertEquals(3, count(12, pick(0, "1", "2"), pick(3, "4"))); // 定位胆: every digit alone
    }

    @Test
    public void groupPicksCountTheirCombinationsAndTooFewDigitsNone() {
        assertEquals(6, count(5, pick(0, "1", "2", "3", "4")));      // 两星组选: n(n-1)/2
        assertEquals(0, count(5, pick(0, "1")));
        assertEquals(1, count(6, pick(0, "3"), pick(1, "3"), pick(2, "7"))); // 组三单选: one pair
        assertEquals(0, count(6, pick(0, "1"), pick(1, "2"), pick(2, "3")));
        assertEquals(6, count(7, pick(0, "1", "2", "3")));            // 组三复式: n(n-1)
        assertEquals(10, count(8, pick(0, "1", "2", "3", "4", "5")));  // 组选六: C(n,3)
        assertEquals(0, count(8, pick(0, "1", "2")));
    }

    @Test
    public void sumCountsTheDigitPairsOfEachSumAndSizeParityNeedsBothPositions() {
        // Two digits 0–9 sum to 0 only as 0+0, to 9 in ten ways (0+9 to 9+0), and to 18 only as
        // 9+9.
        assertEquals(1 + 10 + 1, count(11, pick(0, "0", "9", "18")));
        // Two texts in the first position times one in the second gives 2 bets, and a missing
        // second position gives 0.
        assertEquals(2, count(10, pick(0, "大", "单"), pick(1, "小")));
        assertEquals(0, count(10, pick(0, "大")));
    }

    @Test
    public void sizeParityRandomPicksTakeTheFourTexts() {
        Set<String> texts = new TreeSet<String>();
        // Repeats the random pick 100 times so that each of the four texts very likely appears;
        // TreeSet sorts them in natural String order for the string compare.
        for (int i = 0; i < 100; i++) {
            for (Selection s : OddEvenPlay.getInstance().getBetRule().selections) {
                texts.addAll(s.numbers);
            }
        }
        assertEquals("[单, 双, 大, 小]", texts.toString());
    }

    @Test
    public void oddsFollowTheLotteryAndThePick() {
        OddsDispatcher odds = OddsDispatcher.getInstance();
        assertArrayEquals(new Number[]{4}, odds.getOdds(5, 10, Arrays.asList(pick(0, "大"), pick(1, "小"))));
        // Adding texts to the first position adds a second value, 8, to the result; an empty list
        // on play 13 and null picks on lottery 7 are both accepted.
        assertArrayEquals(new Number[]{4, 8}, odds.getOdds(5, 10, Arrays.asList(pick(0, "大", "单", "小"), pick(1, "双"))));
        assertArrayEquals(new Number[]{9800}, odds.getOdds(6, 13, Collections.<Selection>emptyList()));
        assertArrayEquals(new Number[]{4.5}, odds.getOdds(7, 10, null));
    }

    /** Selects the play type, then passes each position's pick as the ball views do. */
    private static long count(int playType, Selection... picks) {
        BetType type = new BetType();
        type.type = playType;
        CQSSCBetController.getInstance().setCurrentBet(type);
        for (Selection s : picks) {
            CQSSCBetController.getInstance().dispatchBet(s);
        }
        return CQSSCBetController.getInstance().getRate();
    }

    private static Selection pick(int position, String... numbers) {
        Selection s = new Selection();
        // code holds the position index, 0 for the first position.
        s.code = position;
        s.numbers.addAll(Arrays.asList(numbers));
        return s;
    }
}
