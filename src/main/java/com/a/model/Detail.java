package com.a.model;

public class Detail
{
	public String title;

	public String imageUrl;

	public int sortOrder;

	public String subtitle;

	public String content;

	public boolean checked;
}
