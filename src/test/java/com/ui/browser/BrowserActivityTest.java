package com.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.a.http.BaseHttpTask;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.command.NativeActivity;
import com.ui.command.UrlHelper;
import com.ui.main.ShopUIMainActivity;
import com.ui.my.user.RegistActivity;
import com.ui.play.launch.PlayNavigator;
import com.ui.play.type_pk10.PK10_PlayActivity;
import com.ui.view.banner.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J8: the agreement link, a home banner and the play menu's trend and rules entries open the
 * in-app browser on the stand-in's pages; the page's script can open a play screen and close
 * the browser. The WebView does not render here, so the address it was asked to load is checked.
 */
public class BrowserActivityTest extends AppTest {

    @Test
    public void linksOpenStandInPagesInAppBrowser() throws Exception {
        // The gate is opened before any screen is built, and every expected page below ends in
        // webmode=1.
        openGate(RuntimeEnvironment.getApplication());
        // SERVER holds the stub's base address set before the test, and every expected page is
        // under it.
        String host = BaseHttpTask.SERVER;

        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.text_protocol).performClick();
        assertEquals(host + "/protocol?webmode=1", pageOf(browserFrom(regist)));

        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        final BannerView banner = (BannerView) home.findViewById(R.id.banner_view);
        // The banner fills from the server later, so the test waits for three images; child 2, the
        // third, leads to /notice.
        waitUntil(() -> banner.getChildCount() == 3);
        banner.getChildAt(2).performClick();
        BrowserActivity notice = browserFrom(home);
        assertEquals(host + "/notice?webmode=1", pageOf(notice));
        UrlHelper.openUrl(home, UrlHelper.buildWebsiteUrl(host + "/notice?id=7"));
        assertEquals(host + "/notice?id=7&webmode=1", pageOf(browserFrom(home)));

        // Robolectric only records started activities, so the test builds the recorded
        // PK10_PlayActivity intent itself.
        PlayNavigator.getInstance().launch(home, 12);
        ActivityController<PK10_PlayActivity> play = Robolectric.buildActivity(PK10_PlayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        assertEquals(host + "/tendency/bjpk10?webmode=1", pageOf(fromPlayMenu(play.get(), R.id.assictant_trend)));
        assertEquals(host + "/rule/bjpk10_rule?webmode=1", pageOf(fromPlayMenu(play.get(), R.id.assictant_introduce)));
        play.pause().stop().destroy(); // the user leaves the play screen

        // The browser's WebView exposes a JavaScriptUtil under the name "cp"; calling its methods
        // directly does what the page's script would.
        JavaScriptUtil cp = (JavaScriptUtil) shadowOf(webView(notice)).getJavascriptInterface("cp");
        // startPlay(12) opens the same PK10 screen as the play navigator did with 12.
        cp.startPlay(12);
        assertEquals(PK10_PlayActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        cp.exitWebView();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void linksKeepWholeAddressesAndABetLinkWithoutItsTypeOpensNothing() throws Exception {
        openGate(RuntimeEnvironment.getApplication());
        // The address has an '=' inside a value and a second '&' parameter, and it has to reach
        // the WebView unchanged.
        String page = BaseHttpTask.SERVER + "/notice?id=7&kind=a=b";
        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        UrlHelper.openUrl(home, UrlHelper.buildWebsiteUrl(page));
        assertEquals(page + "&webmode=1", pageOf(browserFrom(home)));
        // The same page, encoded by hand, followed by an extra sys_default=0 parameter. The url
        // parameter is decoded whole, and the extra parameter does not end up in the loaded page.
        UrlHelper.openUrl(home, "cp://open/website?url=" + Uri.encode(page) + "&sys_default=0");
        assertEquals(page + "&webmode=1", pageOf(browserFrom(home)));

        // The link has activity=1 but no type; NativeActivity finishes without starting anything.
        Activity bet = Robolectric.buildActivity(NativeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://open/bet?activity=1"))).setup().get();
        assertTrue(bet.isFinishing());
        assertNull(shadowOf(bet).getNextStartedActivity());
    }

    /** Taps an entry of the play screen's title menu and opens the browser it starts. */
    private static BrowserActivity fromPlayMenu(Activity play, int entry) {
        play.findViewById(R.id.title_btn_right).performClick();
        // The title button's menu is the popup most recently shown in the app.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        // The entry's intent is checked to target BrowserActivity before the browser is built from
        // it.
        Intent intent = shadowOf(play).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    /** Follows a cp://open/website link the screen opened through NativeActivity into the browser. */
    private static BrowserActivity browserFrom(Activity from) {
        Intent link = shadowOf(from).getNextStartedActivity();
        // The data string is the failure message, so a failing run shows which link went out.
        assertTrue(link.getDataString(), link.getDataString().startsWith("cp://open/website?url="));
        Activity nat = Robolectric.buildActivity(NativeActivity.class, link).setup().get();
        Intent open = shadowOf(nat).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
    }

    private static WebView webView(BrowserActivity browser) {
        // The layout holds a PullToRefreshWebView, and the WebView that loads pages is its
        // refreshable view.
        return ((PullToRefreshWebView) browser.findViewById(R.id.web_view)).getRefreshableView();
    }

    private static String pageOf(BrowserActivity browser) {
        // The shadow records the last address passed to the WebView, although nothing is rendered.
        return shadowOf(webView(browser)).getLastLoadedUrl();
    }
}
