/*
 * Checks that NumberFormatter.create picks the formatter class for a lottery kind, and that
 * formatStored and parseInto round-trip a pick. SSC output orders groups by code and sorts the
 * numbers within each group. Eleven5Formatter output drops leading zeros. A one-number pick
 * created with 2 rather than 1 as the third argument stores as an empty string.
 */
package com.a.lottery2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.model.Order;
import com.a.model.Selection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {
    /**
     * Builds a Selection for one group code, with its numbers in the given order in a mutable
     * list.
     */
    private static Selection at(int code, String... numbers) {
        Selection s = new Selection();
        s.code = code;
        s.numbers = new ArrayList<String>(Arrays.asList(numbers));
        return s;
    }

    /**
     * parseInto fills an existing order, so its selections list has to be non-null before the
     * call.
     */
    private static Order parsed(NumberFormatter formatter, String stored) {
        Order order = new Order();
        order.selections = new ArrayList<Selection>();
        formatter.parseInto(order, stored);
        return order;
    }

    @Test
    public void sscStoresSortedPositionsAndParsesThemBack() {
        // The groups are given out of order (code 1 before code 0) and the numbers unsorted.
        // "1,3|5" shows that code 0's numbers come first, sorted, then "|", then code 1's.
        List<Selection> picks = new ArrayList<Selection>(Arrays.asList(at(1, "5"), at(0, "3", "1")));
        NumberFormatter formatter = NumberFormatter.create(1, 2, 2, picks);
        assertTrue(formatter instanceof SscFormatter);
        String stored = formatter.formatStored();
        assertEquals("1,3|5", stored);

        Order order = parsed(formatter, stored);
        // Parsing also sets the order's playMode, here 2. The selections come back in code order.
        assertEquals(2, order.playMode);
        assertEquals(Arrays.asList("1", "3"), order.selections.get(0).numbers);
        assertEquals(Arrays.asList("5"), order.selections.get(1).numbers);
    }

    @Test
    public void eleven5StoresWithoutZerosAndRefusesAnIncompletePick() {
        NumberFormatter formatter = NumberFormatter.create(4, 1, 1,
                new ArrayList<Selection>(Arrays.asList(at(0, "03", "01"))));
        assertTrue(formatter instanceof Eleven5Formatter);
        // "03","01" becomes "1,3": the numbers are sorted and their leading zeros dropped.
        assertEquals("1,3", formatter.formatStored());
        assertEquals(Arrays.asList("1", "3"), parsed(formatter, "1,3").selections.get(0).numbers);

        // The same kind of pick with 2 as the third argument stores as "", so there is nothing to
        // send.
        assertEquals("", NumberFormatter.create(4, 1, 2,
                new ArrayList<Selection>(Arrays.asList(at(0, "01")))).formatStored());
    }
}
