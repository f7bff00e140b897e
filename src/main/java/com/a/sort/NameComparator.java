package com.a.sort;

import com.a.model.ActivityInfo;

import java.util.Comparator;

public class NameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((ActivityInfo) o1, (ActivityInfo) o2);
    }

    /**
     * Orders by term with String.compareTo, so by UTF-16 code units; a null term throws.
     */
    public int compareByName(ActivityInfo lhs, ActivityInfo rhs) {
        return lhs.term.compareTo(rhs.term);
    }
}
