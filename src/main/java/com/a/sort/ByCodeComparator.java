/*
 * Orders Selection objects by ascending code through a raw Comparator that casts both arguments
 * and delegates to compareByCode.
 */
package com.a.sort;

import com.a.model.Selection;

import java.util.Comparator;

/**
 * Raw comparator: both arguments must be Selection, or the cast throws ClassCastException.
 */
public class ByCodeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByCode((Selection) o1, (Selection) o2);
    }

    public int compareByCode(Selection lhs, Selection rhs) {
        // The sign of the difference sets the order: codes 2 and 5 give -3, which puts 2 first.
        return lhs.code - rhs.code;
    }
}
