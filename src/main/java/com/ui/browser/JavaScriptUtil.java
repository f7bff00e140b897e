/*
 * Native actions that pages shown in BrowserActivity call through the cp script object. Each one
 * acts on the activity passed in at construction.
 */
package com.ui.browser;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ui.play.launch.PlayNavigator;

public class JavaScriptUtil {

    private BrowserActivity mBrowserActivity;

    public JavaScriptUtil(BrowserActivity activity) {
        this.mBrowserActivity = activity;
    }


    @JavascriptInterface
    public void jsTest() {
        // A short toast that lets a page check that the cp bridge works.
        Toast.makeText(mBrowserActivity, "call native success.", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void startPlay(int type) {
        // Passes the page's type number unchanged to PlayNavigator, with the browser as the launch
        // context.
        PlayNavigator.getInstance().launch(mBrowserActivity,type);
    }

    @JavascriptInterface
    public void exitWebView() {
        mBrowserActivity.finish();
    }
}
