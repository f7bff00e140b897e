package com.a.sort;

import com.a.model.Activity2;

import java.util.Comparator;

public class NameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((Activity2) o1, (Activity2) o2);
    }

    /**
     * Orders by term with String.compareTo, so by UTF-16 code units; a null term throws.
     */
    public int compareByName(Activity2 lhs, Activity2 rhs) {
        return lhs.term.compareTo(rhs.term);
    }
}
