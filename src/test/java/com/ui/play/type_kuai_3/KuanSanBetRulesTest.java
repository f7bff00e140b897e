/*
 * Checks 快3 counting by driving Kuai3PlayManager the way the dice views do. count() selects a play
 * type, hands over all the groups in one list and reads getRate. The odds test calls
 * OddsDispatcher with lottery, play type and one group, and shows that a single pick can give more
 * than one value.
 */
package com.ui.play.type_kuai_3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.odds.OddsDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 快3 bet counts (through Kuai3PlayManager to the combo bets) and odds. */
@RunWith(RobolectricTestRunner.class)
public class KuanSanBetRulesTest {

    @Test
    public void sumAndDirectPicksCountEachChoiceAndAPairWithoutSingleNone() {
        assertEquals(3, count(1, group("3", "10", "18")));             // 和值
        // One pair times two singles is 2 bets, and with no single chosen the product is 0.
        assertEquals(2, count(4, group("22"), group("5", "6")));       // 二同号单选: pairs × singles
        assertEquals(0, count(4, group("22"), group()));
        assertNull(Kuai3PlayManager.getInstance().getDisplay());
        assertEquals(2, count(9, group("1", "2")));                    // 猜一个号
    }

    @Test
    public void groupPicksCountTheirCombinationsAndTooFewFacesNone() {
        // C(4,3) = 4 and C(3,2) = 3; fewer faces than the group size give 0.
        assertEquals(4, count(6, group("1", "2", "3", "4")));          // 三不同号: C(n,3)
        assertEquals(0, count(6, group("1", "2")));
        assertEquals(3, count(7, group("1", "2", "3")));               // 二不同号: C(n,2)
        assertEquals(0, count(7, group("1")));
    }

    @Test
    public void oddsFollowTheSumsAndTheNumberOfFaces() {
        OddsDispatcher odds = OddsDispatcher.getInstance();
        assertArrayEquals(new Number[]{240}, odds.getOdds(3, 1, Collections.singletonList(group("18"))));
        assertArrayEquals(new Number[]{9, 240}, odds.getOdds(11, 1, Collections.singletonList(group("3", "10"))));
        // A group with no numbers gives {0}, and null picks are accepted for lottery 11, play 4.
        assertArrayEquals(new Number[]{0}, odds.getOdds(3, 1, Collections.singletonList(group())));
        assertArrayEquals(new Number[]{3, 9}, odds.getOdds(3, 9, Collections.singletonList(group("1", "2", "3", "4"))));
        assertArrayEquals(new Number[]{80}, odds.getOdds(11, 4, null));
    }

    /** Selects the play type, then passes the groups as the dice views do. */
    private static long count(int playType, Selection... groups) {
        BetType type = new BetType();
        type.type = playType;
        Kuai3PlayManager.getInstance().selectOption(type);
        // The groups are copied into a new ArrayList rather than passed as the fixed-size
        // Arrays.asList view.
        Kuai3PlayManager.getInstance().setSelectedItems(new ArrayList<Selection>(Arrays.asList(groups)));
        return Kuai3PlayManager.getInstance().getRate();
    }

    /**
     * Sets no position code, unlike the 时时彩 pick(); groups are told apart by their place in the
     * list.
     */
    private static Selection group(String... numbers) {
        Selection s = new Selection();
        s.numbers.addAll(Arrays.asList(numbers));
        return s;
    }
}
