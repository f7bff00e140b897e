/*
 * Shows either a web page or an HTML string passed in the launching Intent, inside a
 * pull-to-refresh web view under a title bar with back and refresh buttons. onCreate builds the
 * web view, then the title bar, then reads the Intent. The web and chrome clients drive the
 * loading overlay, the title text and the title bar's visibility from page events. Page scripts
 * reach native code through JavaScriptUtil, exposed as cp. A back press first dismisses the
 * overlay, then walks web history, and only then closes the screen.
 */
package com.ui.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.utils.AppConfigPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.view.titlebar.TitleBar;

public class BrowserActivity extends ShopUIBaseActivity {

    /**
     * Intent extra keys. KEY_URL and KEY_DATA choose the content, and the URL wins when both are
     * set. KEY_HIDE_TITLE_BAR defaults to false.
     */
    public static final String KEY_URL = "BrowserActivity.KEY_URL";
    public static final String KEY_DATA = "BrowserActivity.KEY_DATA";
    public static final String KEY_TITLE = "BrowserActivity.KEY_TITLE";
    public static final String KEY_EXTRA_CHN = "BrowserActivity.CHN";
    public static final String KEY_HIDE_TITLE_BAR = "BrowserActivity.TITLEBAR";

    private static final String TITLE_SEPARATOR = " - ";
    private static final String mPageName = BrowserActivity.class.getSimpleName();

    /**
     * 刷新控件
     */
    private PullToRefreshWebView mWebView;
    private TitleBar mTitleBar;
    private View mLoadingView;

    private JavaScriptUtil jScriptUtil;

    /**
     * 数据url
     */
    private String mUrl;
    private String mData;
    private String mTitle;
    /**
     * Set only by refresh(). While it is true, onPageStarted leaves the loading overlay hidden.
     */
    private boolean mRefreshing;
    private boolean mIsAddChn = true;
    private boolean hideTitlebar;
    /**
     * Becomes true on the first ERROR-level console message and is never cleared here. From then
     * on, onPageFinished keeps the title bar visible.
     */
    private boolean consoleError;

    /**
     * 初次初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopui_activity_browser);
        mLoadingView = findViewById(R.id.my_loading_layout);

        // handleIntent loads into mWebView and writes to mTitleBar, so both must exist before it
        // runs.
        setupWebView();
        initTitleView();
        handleIntent();
    }


    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        mUrl = intent.getStringExtra(KEY_URL);
        mData = intent.getStringExtra(KEY_DATA);
        mTitle = intent.getStringExtra(KEY_TITLE);
        mIsAddChn = intent.getBooleanExtra(KEY_EXTRA_CHN, true);
        hideTitlebar = intent.getBooleanExtra(KEY_HIDE_TITLE_BAR, false);

        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mData)) {
            finish();
        }


        if (mWebView == null) {
            finish();
        }

        if (!TextUtils.isEmpty(mUrl)) {
            // Tells the page through a webmode query parameter whether
            // AppConfigPrefs.isPassAppStore holds: "1" if it does, "0" if not. The rewritten URL
            // is stored, so refresh() reloads it with the parameter included.
            String mode = AppConfigPrefs.isPassAppStore(BrowserActivity.this) ? "1" : "0";
            Uri uri = Uri.parse(mUrl).buildUpon().
                    appendQueryParameter("webmode", mode).build();

            mUrl = uri.toString();
            mWebView.getRefreshableView().loadUrl(mUrl);

        } else {
            mWebView.getRefreshableView().loadData(mData, "text/html; charset=UTF-8", null);
        }

        // The Intent title shows only until the page reports its own title through updateTitle.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleBar.setTitle(mTitle);
        }
    }

    private void initTitleView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftButtonVisible(View.VISIBLE);
        mTitleBar.showRightButton(R.string.global_refresh);
        // This button is how the user refreshes, since setupWebView disables the pull gesture.
        mTitleBar.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.getRefreshableView().reload();
            }
        });
    }

    private final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
        }
    };

    private WebViewClient mViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!mRefreshing) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is taken here as well as in onReceivedTitle, so it ends up matching the
            // finished page.
            updateTitle(view.getTitle());
            mLoadingView.setVisibility(View.GONE);
            mWebView.onRefreshComplete();

            //滚动1像素
            view.scrollTo(view.getScrollX(), view.getScrollY() + 1);
            // Hides the bar only after a load finishes with no console error so far, so a page
            // that has logged an error keeps the bar's back and refresh buttons.
            if (hideTitlebar && !consoleError) {
                mTitleBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // A failed load, of the main page or of a subresource, brings the title bar back even
            // when KEY_HIDE_TITLE_BAR asked for it hidden.
            mTitleBar.setVisibility(View.VISIBLE);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            updateTitle(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {


            // Every console message is printed to standard output. A message at ERROR level also
            // shows the title bar and sets consoleError.
            String message = consoleMessage.message();
            System.out.println("onConsoleMessage:" + message);
            if ("ERROR" == consoleMessage.messageLevel().name()) {
                mTitleBar.setVisibility(View.VISIBLE);
                consoleError = true;
            }
            return super.onConsoleMessage(consoleMessage);
        }
    };

    private void setupWebView() {
        mWebView = (PullToRefreshWebView) findViewById(R.id.web_view);
        // With pull gestures disabled, the PullToRefreshWebView serves only as a container for the
        // web view.
        mWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        WebSettings settings = mWebView.getRefreshableView().getSettings();
        settings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            settings.setDomStorageEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        settings.setJavaScriptEnabled(true);    // 设置支持javascript脚本
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLightTouchEnabled(true);    //设置用鼠标激活被选项
        settings.setSupportZoom(true);            //设置是否支持变焦
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDomStorageEnabled(true);    //设置启用DOM存储API
        settings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，最大8M
        settings.setDefaultTextEncodingName("UTF-8"); // 设置编码格式
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);    //设置是否允许访问文件
        settings.setAppCacheEnabled(false);//关闭 Application H5 Caches 功能

        mWebView.getRefreshableView().setWebViewClient(mViewClient);
        mWebView.getRefreshableView().setWebChromeClient(mWebChromeClient);
        mWebView.getRefreshableView().setDownloadListener(mDownloadListener);

        // Gives the view focus on each touch and returns false, so the event still reaches the web
        // view's own handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                return false;
            }
        });

        jScriptUtil = new JavaScriptUtil(this);
        // Page scripts call the @JavascriptInterface methods of JavaScriptUtil through a global
        // named cp, for example cp.exitWebView().
        mWebView.getRefreshableView().addJavascriptInterface(jScriptUtil, "cp");
    }

    /**
     * Reloads whatever handleIntent chose, giving the URL priority, and marks the load as a
     * refresh so no overlay appears.
     */
    private void refresh() {
        mRefreshing = true;
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.getRefreshableView().loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mData)) {
            mWebView.getRefreshableView().loadData(mData, "", "utf-8");
        }
    }

    private void updateTitle(String title) {
        String subtitle = getSubtitle(title);
        if (!TextUtils.isEmpty(subtitle)) {
            mTitleBar.setTitle(subtitle);
        }
    }

    /**
     * Returns the text before the first " - ": "Home - Shop" gives "Home". A title of exactly " -
     * " splits into no parts, so the length check keeps the whole title. " - Shop" gives "", and
     * updateTitle then keeps the old title.
     */
    private String getSubtitle(String title) {
        String subtitle = title;
        if (!TextUtils.isEmpty(title)) {
            String[] titles = title.split(TITLE_SEPARATOR);
            if (titles.length > 0) {
                subtitle = titles[0];
            }
        }
        return subtitle;
    }

    /**
     * When goBack returns false, the default handling runs and finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when it consumed the press. Because the overlay check comes first, a back press
     * during loading only hides the overlay and leaves the history untouched.
     */
    public boolean goBack() {
        //控制原生加载条，优先级在canGoBack之上
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            return true;
        }

        if (mWebView != null && mWebView.getRefreshableView().canGoBack()) {
            mWebView.getRefreshableView().goBack();
            return true;
        }
        // The page is blanked before the caller's default back handling closes the screen.
        mWebView.getRefreshableView().loadData("", "text/html", "utf-8");
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
