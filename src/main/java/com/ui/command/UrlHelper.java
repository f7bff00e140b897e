package com.ui.command;

import android.content.Context;

public class UrlHelper {
    public static String buildWebsiteUrl(String url) {
        return "cp://open/website?url=" + url;
    }

    public static void openUrl(Context context, String url) {
        Navigator.getInstance().openScheme(context, url);
    }
}
