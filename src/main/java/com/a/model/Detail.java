/*
 * Plain holder for one detail entry's display and command fields.
 */
package com.a.model;

public class Detail
{
	public String title;

	public String tag;

	public int playId;

	public String iconUrl;

	public String command;

	public boolean enabled;
}
