/*
 * A full-screen WebView activity that loads either a payment URL or inline HTML passed in intent
 * extras. It closes itself when navigation reaches an app-pay link or a result page. onCreate
 * installs the view and client before loadContent picks the source, and PayWebViewClient inspects
 * each navigation.
 */
package com.brirenor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class JustPayBrowser extends Activity {

    private WebView webView;
    private String url;
    private String htmlData;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        webView.setWebViewClient(new PayWebViewClient());
        // JavaScript is enabled before any content loads, so scripts on the first page already
        // run.
        webView.getSettings().setJavaScriptEnabled(true);

        loadContent();
    }

    private void loadContent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        url = intent.getStringExtra("JustPayBrowser.KEY_URL");
        htmlData = intent.getStringExtra("JustPayBrowser.KEY_DATA");
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlData)) {
            finish();
        }
        if (webView == null) {
            finish();
        }
        // When both extras are set, the URL wins and the HTML is ignored.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadData(htmlData, "text/html; charset=UTF-8", null);
        }
    }

    private class PayWebViewClient extends WebViewClient {

        /**
         * Returns true only for the app-pay scheme link, which is sent to an outside app via
         * ACTION_VIEW, after which this activity closes. The fixed success page, or any other page
         * under the same template path, shows a success or failure toast and finishes, but returns
         * false, so the WebView keeps loading until the activity goes.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String targetUrl = Uri.parse(url).toString();
            boolean overrided = false;
            if (targetUrl.contains("weixin://wap/pay")) {
                overrided = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                finish();
            } else if (Uri.parse(url).toString().equals("https://pay.swiftpass.cn/assets/templates/pay/successpay.html")) {
                Toast.makeText(JustPayBrowser.this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (targetUrl.startsWith("https://pay.swiftpass.cn/assets/templates/pay/")) {
                Toast.makeText(JustPayBrowser.this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
            return overrided;
        }
    }
}
