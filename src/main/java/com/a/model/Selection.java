/*
 * Holds one position code with its chosen number strings, with copying and lookup by code.
 */
package com.a.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Selection implements Serializable
{
	public int code;

	public List<String> numbers = new ArrayList<String>();

	@Override
	public Object clone()
	{
		return copy();
	}

	public void clearNumbers()
	{
		if (numbers != null)
		{
			numbers.clear();
		}
	}

	/**
	 * The copy gets its own list, so changing its numbers leaves the source untouched; the strings
	 * themselves are shared.
	 */
	public Selection copy()
	{
		Selection selection = new Selection();
		selection.code = code;
		selection.numbers = new ArrayList<String>();
		selection.numbers.addAll(numbers);

		return selection;
	}

	/**
	 * Returns the first match, or null when the list is null, empty or has no such code.
	 */
	public static Selection findByCode(List<Selection> selectionList, int code)
	{
		if (selectionList != null && !selectionList.isEmpty())
		{
			for (Selection selection : selectionList)
			{
				if (selection.code == code)
				{
					return selection;
				}
			}
		}

		return null;
	}
}
