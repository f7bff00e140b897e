/*
 * Drives a recharge end to end against the test server. After sign-up it opens recharge through
 * the Navigator, waits for the pay types to load, then submits once per pay type.
 * BaseHttpTask.SERVER is a shared static that the test points at a dead port to force failures,
 * and every failure step must restore it to server.url() before the next step. Each submit is
 * judged by whichever shows up first: a started activity, a new toast or a new "PayPlugin" log
 * line. Last, the first pay type's browser is walked, and the balance only changes after
 * server.markPaid and a resume.
 */
package com.ui.my.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.a.http.BaseHttpTask;
import com.brirenor.JustPayBrowser;
import com.ui.AppTest;
import com.ui.R;
import com.ui.command.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J22: a recharge through each pay type goes to the stand-in and stays unpaid until the test itself marks it paid. */
public class RechargeActivityTest extends AppTest {

    @Test
    public void rechargeEndsUnpaidUntilTheStandInMarksItPaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = signUpBehindGate(context);

        // A bare Activity is the caller because openRecharge only starts an intent. Its next
        // started intent is handed to RechargeActivity so the screen gets the extras the Navigator
        // set.
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.getInstance().openRecharge(my);
        ActivityController<RechargeActivity> controller =
                Robolectric.buildActivity(RechargeActivity.class, shadowOf(my).getNextStartedActivity()).setup();
        final RechargeActivity recharge = controller.get();
        final LinearLayout payTypes = (LinearLayout) recharge.findViewById(R.id.container_pay_type);
        // Pay types come from the server asynchronously, so getChildAt(0) is null until this wait
        // passes.
        waitUntil(() -> payTypes.getChildCount() > 0);
        System.out.println("Recharge: " + texts(recharge.getWindow().getDecorView()));

        // The amount is picked once and stays selected for every submit below, including the one
        // later marked paid.
        recharge.findViewById(R.id.recharge_select_money3).performClick();
        // a payment that cannot be created says so and takes the loading overlay away
        payTypes.getChildAt(0).performClick();
        // With no listener on the port, creating the payment fails at connect time.
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens
        recharge.findViewById(R.id.button_recharge_submit).performClick();
        waitUntil(() -> "支付失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure, or it would stay over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BaseHttpTask.SERVER = server.url();
        // so does one that is created and then cannot be submitted
        String created = server.lastPayId();
        final int failed = ShadowToast.shownToastCount();
        recharge.findViewById(R.id.button_recharge_submit).performClick();
        // The server is broken only after a new id appears, so creation succeeds and only the
        // follow-up call fails.
        while (server.lastPayId() == created) {
            Thread.sleep(10); // the id's answer waits on the main looper
        }
        // Break the server now, between payment creation and submission.
        BaseHttpTask.SERVER = "http://127.0.0.1:1";
        waitUntil(() -> ShadowToast.shownToastCount() > failed);
        assertEquals("支付失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BaseHttpTask.SERVER = server.url();
        // each further pay type opens its own branch: a page in the app, the system browser, DLPay, SwiftPass H5 and app pay
        List<String> reached = new ArrayList<String>();
        // Starts at 1 because index 0 was used above and is reused after the loop for the paid
        // path.
        for (int i = 1; i < payTypes.getChildCount(); i++) {
            // Counts are taken before the click so each branch is recognised by an increase, not
            // by toasts or logs left from earlier steps.
            final int toasts = ShadowToast.shownToastCount(), logs = ShadowLog.getLogsForTag("PayPlugin").size();
            payTypes.getChildAt(i).performClick();
            recharge.findViewById(R.id.button_recharge_submit).performClick();
            // Waiting on any of the three outcomes lets the loop handle every branch without
            // knowing in advance which one a pay type takes.
            waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts
                    || ShadowLog.getLogsForTag("PayPlugin").size() > logs);
            Intent next = shadowOf(recharge).getNextStartedActivity();
            // For a started activity it records the action plus the URL, taken from the data or
            // else the JustPayBrowser.KEY_URL extra, with the payment id replaced by "ID" so the
            // expected list is fixed. Otherwise it records the new toast, or else the first new
            // PayPlugin log message.
            reached.add(next != null ? next.getAction() + " " + (next.getData() != null ? next.getDataString()
                    : next.getStringExtra("JustPayBrowser.KEY_URL")).replace(server.lastPayId(), "ID")
                    : toasts < ShadowToast.shownToastCount() ? ShadowToast.getTextOfLatestToast() : ShadowLog.getLogsForTag("PayPlugin").get(logs).msg);
        }
        String page = server.url() + "/pay/ID";
        // The order follows the children of the pay-type container, index 1 first.
        assertEquals(Arrays.asList("null " + page, Intent.ACTION_VIEW + " " + page, "支付失败 payment SDK not available",
                "unifiedH5Pay: stand-in, no payment made", "unifiedAppPay: stand-in, no payment made"), reached);
        payTypes.getChildAt(0).performClick();
        recharge.findViewById(R.id.button_recharge_submit).performClick();
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent next = shadowOf(recharge).getNextStartedActivity();
        // The first pay type opens JustPayBrowser; the loop recorded its action as null.
        assertEquals(JustPayBrowser.class.getName(), next.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(JustPayBrowser.class, next).setup().get();
        WebView view = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        // Following a link must keep the browser open; back is pressed afterwards to leave it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/pay/next"); // the page follows a link
        assertFalse(browser.isFinishing());
        browser.onBackPressed();

        // Captured before resuming: this is the payment the last submit created and the one marked
        // paid below.
        final String payId = server.lastPayId();
        final int toasts = ShadowToast.shownToastCount();
        // A pause and resume makes the screen check the pending payment. While it is unpaid, a new
        // toast shows, the screen stays open and the balance stays 0.00.
        controller.pause().resume();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(recharge.isFinishing());
        assertEquals("0.00", server.snapshot(name).getJSONObject("user").getString("balance"));

        // Only after markPaid does the next resume finish the screen, with the balance rising from
        // 0.00 to 100.00.
        server.markPaid(payId);
        controller.pause().resume();
        waitUntil(() -> recharge.isFinishing());
        assertEquals("100.00", server.snapshot(name).getJSONObject("user").getString("balance"));
    }
}
