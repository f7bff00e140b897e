/*
 * Fixed lookup of integer amounts keyed by play type 1 to 13, filled once by the static
 * initializer and shared by all callers.
 */
package com.ui.play.odds;

import android.util.SparseArray;

public class IntPrizeTable {
	private static IntPrizeTable instance = new IntPrizeTable();
	private static SparseArray<Integer> prizeTable = new SparseArray<Integer>();
	static {
		prizeTable.put(1, 10);
		prizeTable.put(12, 10);
		prizeTable.put(2, 98);
		prizeTable.put(3, 980);
		prizeTable.put(13, 9800);
		prizeTable.put(4, 98000);
		prizeTable.put(5, 48);
		prizeTable.put(10, 4);
		prizeTable.put(8, 160);
		prizeTable.put(11, 98);
		prizeTable.put(6, 320);
		prizeTable.put(7, 320);
		prizeTable.put(9, 20460);
	}

	public static IntPrizeTable getInstance() {
		return instance;
	}

	public Number[] getPrize(int type) {
		// An unknown type yields a one-element array holding 0.
		return new Number[] { prizeTable.get(type, 0) };
	}
}
