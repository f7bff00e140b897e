/*
 * Plain holder for a menu option's title, command, icon and visibility flags.
 */
package com.a.model;

public class Option
{
	public String title;

	public String command;

	public String icon;

	public boolean visible;

	public boolean groupEnd;
}
