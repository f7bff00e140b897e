/*
 * Checks the PK10 rule singletons directly: bet counts from calculateTotal, random rows from
 * getBetRule, and odds from OddsDispatcher for play id 12. Each argument of picks is one place,
 * with its numbers separated by commas and an empty string for an unfilled place.
 */
package com.ui.play.type_pk10.rule;

import static com.ui.AppTest.picks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.a.model.Selection;
import com.ui.play.odds.OddsDispatcher;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 北京PK10 bet counts and odds the play screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Pk10RulesTest {

    @Test
    public void placePicksMultiplyPlacesAndNeedEveryPlace() {
        assertEquals(3, Pk10Type1Rule.getInstance().calculateTotal(picks("01,02,03")));
        // Two cars times three cars gives 6 bets.
        assertEquals(6, Pk10Type2Rule.getInstance().calculateTotal(picks("01,02", "03,04,05")));
        // Type 2 needs two places, so a single place counts zero.
        assertEquals(0, Pk10Type2Rule.getInstance().calculateTotal(picks("01,02")));
        // One empty place makes the product zero even though the others are filled.
        assertEquals(0, Pk10Type3Rule.getInstance().calculateTotal(picks("01", "", "03")));
        // One car in each of five places is exactly one bet.
        assertEquals(1, Pk10Type5Rule.getInstance().calculateTotal(picks("01", "02", "03", "04", "05")));
    }

    @Test
    public void positionPicksAddUpAndSizeParityAndDragonTigerCountTheirChoices() {
        // 定位胆 adds the places instead of multiplying them: 1 + 0 + 2 = 3, and all places empty
        // gives 0.
        assertEquals(3, Pk10DingWeiDanRule.getInstance().calculateTotal(picks("01", "", "05,07")));
        assertEquals(0, Pk10DingWeiDanRule.getInstance().calculateTotal(picks("", "")));
        assertEquals(2, Pk10Type7Rule.getInstance().calculateTotal(picks("大,单")));
        assertEquals(2, Pk10LongHuRule.getInstance().calculateTotal(picks("龙,虎")));
    }

    @Test
    public void randomRowsTakeCarsOneToTenNoCarTwiceAndTheTextsOfTheBoard() {
        // Random rows differ each call, so 200 rounds are drawn and the values seen are collected.
        Set<String> cars = new TreeSet<String>(), texts = new TreeSet<String>();
        for (int i = 0; i < 200; i++) {
            Set<String> front3 = new TreeSet<String>();
            for (Selection s : Pk10Type3Rule.getInstance().getBetRule().selections) {
                front3.addAll(s.numbers);
            }
            // The three places of a random type 3 row always hold three different cars.
            assertEquals(3, front3.size());
            cars.addAll(front3);
            cars.addAll(Pk10Type1Rule.getInstance().getBetRule().selections.get(0).numbers);
            cars.addAll(Pk10DingWeiDanRule.getInstance().getBetRule().selections.get(0).numbers);
            texts.addAll(Pk10Type7Rule.getInstance().getBetRule().selections.get(0).numbers);
            texts.addAll(Pk10LongHuRule.getInstance().getBetRule().selections.get(0).numbers);
        }
        // The TreeSet orders by string, which is why "10" sorts right after "1"; all ten cars
        // turned up.
        assertEquals("[1, 10, 2, 3, 4, 5, 6, 7, 8, 9]", cars.toString());
        assertEquals("[单, 双, 大, 小, 虎, 龙]", texts.toString());
    }

    @Test
    public void oddsFollowPlayTypeAndPick() {
        OddsDispatcher odds = OddsDispatcher.getInstance();
        // The arguments are play id, play type and picks; the result has one odds value per
        // distinct case of the pick.
        assertArrayEquals(new Number[]{10}, odds.getOdds(12, 1, picks("01")));
        assertArrayEquals(new Number[]{2, 55}, odds.getOdds(12, 2, picks("01", "02")));
        // 定位胆 picks spread over two places give two odds values.
        assertArrayEquals(new Number[]{10, 20}, odds.getOdds(12, 6, picks("01", "", "05,07")));
        assertArrayEquals(new Number[]{3.6}, odds.getOdds(12, 7, picks("大,小")));
        assertArrayEquals(new Number[]{3.6, 7.2}, odds.getOdds(12, 8, picks("大,单")));
        assertArrayEquals(new Number[]{7.2}, odds.getOdds(12, 9, picks("大,小,单,双")));
        // With nothing picked the odds array is a single zero.
        assertArrayEquals(new Number[]{0}, odds.getOdds(12, 9, picks("")));
    }
}
