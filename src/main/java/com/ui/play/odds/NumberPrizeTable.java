/*
 * Fixed lookup of numeric odds keyed by play type 1 to 13, filled once by the static initializer;
 * getOdds wraps the entry in a one-element array, or 0 for an unknown type.
 */
package com.ui.play.odds;

import android.util.SparseArray;

public class NumberPrizeTable {
	private static NumberPrizeTable instance = new NumberPrizeTable();
	private static SparseArray<Number> oddsTable = new SparseArray<Number>();
	static {
		oddsTable.put(1, 10);
		oddsTable.put(12, 11);
		oddsTable.put(2, 100);
		oddsTable.put(3, 1160);
		oddsTable.put(13, 9999);
		oddsTable.put(4, 116000);
		oddsTable.put(5, 58);
		// The only non-integer entry, boxed as a Double while the others are Integers.
		oddsTable.put(10, 4.5);
		oddsTable.put(8, 192);
		oddsTable.put(11, 98);
		oddsTable.put(6, 386);
		oddsTable.put(7, 386);
		oddsTable.put(9, 32480);
	}

	public static NumberPrizeTable getInstance() {
		return instance;
	}

	public Number[] getOdds(int type) {
		return new Number[] { oddsTable.get(type, 0) };
	}
}
