/*
 * Wraps a URL-encoded address in a cp website scheme, and passes schemes to the shared Navigator
 * to open.
 */
package com.ui.command;

import android.content.Context;
import android.net.Uri;

public class UrlHelper {
    public static String buildWebsiteUrl(String url) {
        // Encoding keeps characters such as & and = inside the single url query value.
        return "cp://open/website?url=" + Uri.encode(url);
    }

    public static void openUrl(Context context, String url) {
        Navigator.getInstance().openScheme(context, url);
    }
}
