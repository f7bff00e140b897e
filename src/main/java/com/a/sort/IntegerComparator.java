/*
 * Compares Integers by value and returns only -1, 0 or 1; null arguments throw on unboxing.
 */
package com.a.sort;

import java.util.Comparator;

public class IntegerComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareIntegers((Integer) o1, (Integer) o2);
    }

    public int compareIntegers(Integer lhs, Integer rhs) {
        return lhs > rhs ? 1 : (lhs < rhs ? -1 : 0);
    }
}
