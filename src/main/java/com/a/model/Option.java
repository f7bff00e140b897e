package com.a.model;

public class Option
{
	public String title;

	public String description;

	public String code;

	public boolean visible;

	public boolean selected;
}
