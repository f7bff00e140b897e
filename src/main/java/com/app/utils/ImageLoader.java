/*
 * Loads images into ImageView widgets through Picasso. The variants substitute a default image for
 * an empty URL, apply an avatar transform with a placeholder, or bypass Picasso's memory cache.
 * Each method does nothing when the Context or the view is null.
 */
package com.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ImageLoader {
	public static void load(Context ctx, ImageView view, String url) {
		if(ctx == null || view == null)
			return;
		// An empty URL is replaced by a bundled asset image, so the view still gets a picture.
		if(TextUtils.isEmpty(url))
			url = "file:///android_asset/img/ic_shishi_cai.png";
		Picasso.with(ctx).load(url).into(view);
	}

	/**
	 * 直接加载图片(无预显图)
	 */
	public static void loadWithoutPlaceholder(Context ctx, ImageView view, String url) {
		if(ctx == null || view == null)
			return;
		// No substitution: the URL is passed to Picasso exactly as given.
		Picasso.with(ctx).load(url).into(view);
	}

	/**
	 * 加载图像头像
	 */
	public static void loadAvatar(Context ctx, ImageView view, String url, int placeId) {
		if(ctx == null || view == null)
			return;
		// The literal text "null" is handled like an empty URL and replaced by a fixed default
		// avatar.
		if(TextUtils.isEmpty(url) || TextUtils.equals("null",url))
			url = "http://avatar-cdn.example/shopui_ic_avatar.png";
		// placeId is shown while loading and on failure; the loaded image goes through
		// AvartarTransformer before display.
		Picasso.with(ctx).load(url).error(placeId).placeholder(placeId).transform(new AvartarTransformer()).into(view);
	}

	/**
	 * 加载图片无缓存
	 */
	public static void loadNoCache(Context ctx, ImageView view, String url) {
		if(ctx == null || view == null)
			return;
		if(TextUtils.isEmpty(url))
			url = "file:///android_asset/img/ic_shishi_cai.png";
		// NO_CACHE skips reading from the memory cache and NO_STORE skips writing to it for this
		// request.
		Picasso.with(ctx).load(url).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).into(view);
	}
}
