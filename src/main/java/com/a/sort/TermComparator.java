/*
 * Orders ActivityInfo objects by their term string through a raw Comparator that casts each
 * argument and delegates to compareByTerm.
 */
package com.a.sort;

import com.a.model.ActivityInfo;

import java.util.Comparator;

public class TermComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByTerm((ActivityInfo) o1, (ActivityInfo) o2);
    }

    /**
     * Orders by term with String.compareTo, so by UTF-16 code units; a null term throws.
     */
    public int compareByTerm(ActivityInfo lhs, ActivityInfo rhs) {
        return lhs.term.compareTo(rhs.term);
    }
}
