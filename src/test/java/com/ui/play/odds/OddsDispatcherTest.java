/*
 * Checks that OddsDispatcher.getOdds(lottery, play type, picks) returns fixed odds when a play
 * type needs no picks, a single 0 for an unknown play type or lottery, and, for a multi-position
 * play, one value for each filled position.
 */
package com.ui.play.odds;

import static org.junit.Assert.assertArrayEquals;

import com.a.model.Selection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OddsDispatcherTest {
    /**
     * Builds one position's pick from the given numbers in a new ArrayList, so calling it with no
     * arguments gives an empty position.
     */
    private static Selection pick(String... numbers) {
        Selection s = new Selection();
        s.numbers = new ArrayList<String>(Arrays.asList(numbers));
        return s;
    }

    @Test
    public void sscFixedOddsByPlayTypeAndUnknownGameGivesZero() {
        List<Selection> none = new ArrayList<Selection>();
        // Lottery 1, play 3 gives 1000 even with no picks, while play 99 and lottery 13 both give
        // {0}.
        assertArrayEquals(new Number[]{1000}, OddsDispatcher.getInstance().getOdds(1, 3, none));
        assertArrayEquals(new Number[]{0}, OddsDispatcher.getInstance().getOdds(1, 99, none));
        assertArrayEquals(new Number[]{0}, OddsDispatcher.getInstance().getOdds(13, 1, none));
    }

    @Test
    public void sscMultiPositionOddsCountTheFilledPositions() {
        List<Selection> one = Arrays.asList(pick("1"), pick(), pick());
        List<Selection> two = Arrays.asList(pick("1"), pick("2"), pick());
        // One filled position out of three gives {10}, and filling a second appends 20, so the
        // array length follows the number of filled positions.
        assertArrayEquals(new Number[]{10}, OddsDispatcher.getInstance().getOdds(2, 12, one));
        assertArrayEquals(new Number[]{10, 20}, OddsDispatcher.getInstance().getOdds(2, 12, two));
    }
}
