/*
 * Plain tag holder whose badge starts with a fixed default text.
 */
package com.a.model;

public class Tag
{
	public String title;

	public String badge = "\u63a8\u8350";

	public boolean hot;

	public String iconUrl;

	public int sort;

}
