/*
 * Signs a user up, funds them and settles one winning bet directly on the stub server. It then
 * builds the home screen while the gate has no answer and checks that the My tab shows the name,
 * balance, recharge action, menu rows and a badge of 1 on the betting record row. Logging out has
 * to clear the stored token and user, hide the badge, show the signed-out header, and make the
 * server refuse the old token. The second test checks that a destroyed home keeps its My page as
 * it was when a user signs up. call sends authenticated HTTP requests straight to the stub,
 * outside the app.
 */
package com.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.a.model.UserInfo;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J12: the My page shows the user's name, balance, quick actions, menu rows and a win badge; log out
 * clears the token and the badges and shows the register and login buttons again.
 */
public class MyFragmentTest extends AppTest {

    @Test
    public void profileBalanceAndBadgeShownThenLogoutClearsThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = newUserName();
        UserInfo user = signUp(app, name, "secret123");
        // The user is credited with 100 on the stub before the bet is paid.
        server.payFor(name, 100);
        winOnce(name, user);
        // The expected balance is read from the server's own state after the win, so the shown
        // text is compared with what the settle left.
        String balance = server.snapshot(name).getJSONObject("user").getString("balance");
        // Home screens of earlier tests, never destroyed, would answer the badge refresh with their own users.
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).deleteObservers();

        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // the gate gives no answer while the page is built
        ActivityController<ShopUIMainActivity> start = Robolectric.buildActivity(ShopUIMainActivity.class).setup();
        // SERVER is restored right after the screen is set up, so every later request reaches the
        // stub.
        BaseHttpTask.SERVER = server.url();
        openGate(app); // it answers later; the user leaves the home screen and comes back
        // Pausing and resuming runs the screen's resume handling again, now that the gate is open.
        ShopUIMainActivity home = start.pause().resume().get();
        home.findViewById(R.id.item_my).performClick();
        // 500 ms of looper time lets the delayed work of the tab switch run.
        passTime(500);
        final TextView balanceView = (TextView) home.findViewById(R.id.profile_user_balance);
        waitUntil(() -> ("余额：" + balance + "元").equals(balanceView.getText().toString()));
        assertEquals(name, ((TextView) home.findViewById(R.id.profile_user_nickname)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_quick_item_recharge).getVisibility());
        // The test climbs parents from the balance view to the ListView that holds the header and
        // the menu rows.
        View list = balanceView;
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        assertTrue(texts(list).containsAll(Arrays.asList("投注记录", "追号记录", "账户明细", "安全中心")));
        final View bettingRow = row(list, "投注记录");
        waitUntil(() -> bettingRow.findViewById(R.id.tips_view).getVisibility() == View.VISIBLE);
        // "1" is the badge count for the one settled win.
        assertTrue(texts(bettingRow).contains("1"));

        home.findViewById(R.id.my_list_item_logout).performClick();
        // The token is polled for because logging out finishes only after the looper has run.
        waitUntil(() -> UserManager.getInstance().loadToken(home) == null);
        assertNull(UserManager.getInstance().loadUser(home));
        assertEquals(View.GONE, bettingRow.findViewById(R.id.tips_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile_container_unlogin).getVisibility());
        // call reads getInputStream, which throws on HTTP error codes, so the stub's refusal comes
        // back as status 401 inside a JSON body.
        assertEquals(401, call("GET", "/api/v1/user", null, user).getInt("status"));
    }

    @Test
    public void closedHomeScreenNoLongerFollowsTheUser() throws Exception {
        ActivityController<ShopUIMainActivity> start = Robolectric.buildActivity(ShopUIMainActivity.class).setup();
        start.get().findViewById(R.id.item_my).performClick();
        passTime(500);
        View signedOut = start.get().findViewById(R.id.profile_container_unlogin);
        View list = signedOut;
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        // The footer count is noted before the destroy; a page still following the user could add
        // or remove footers on sign-up.
        int footers = ((ListView) list).getFooterViewsCount();
        start.pause().stop().destroy();

        signUp(RuntimeEnvironment.getApplication(), newUserName(), "pass1234");
        assertEquals(View.VISIBLE, signedOut.getVisibility());
        assertEquals(footers, ((ListView) list).getFooterViewsCount());
    }

    /** The menu row showing this text. */
    private static View row(View view, String text) {
        // Only rows that are currently laid out as children are searched, so a row scrolled out of
        // view is not found.
        ListView list = (ListView) view;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Bets 2 yuan on the current 重庆时时彩 term through the stand-in and has it settled as a 10 yuan win. */
    private static void winOnce(String name, UserInfo user) throws Exception {
        // The bet is placed on the latest term for cq_ssc.
        String term = call("GET", "/api/v1/activity/cq_ssc/latest", null, user).getJSONObject("data").getString("term");
        JSONObject bet = new JSONObject().put("term", term).put("number", "1|2|3|4|5").put("bet_type", 4)
                .put("unit", 2).put("times", 1);
        // buy_list holds one bet; the status must be 0, and a failure message shows the whole
        // answer.
        JSONObject paid = call("POST", "/api/v1/order/cq_ssc/pay", new JSONObject().put("buy_list", new JSONArray().put(bet)), user);
        assertEquals(paid.toString(), 0, paid.getInt("status"));
        // The user is new, so the first order in the snapshot is this bet; it is settled as a win
        // of 10.
        server.settle(server.snapshot(name).getJSONArray("orders").getJSONObject(0).getInt("id"), true, 10);
    }

    private static JSONObject call(String method, String path, JSONObject body, UserInfo user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        // The user's id and token go in the same headers the server checks, so the calls act as
        // this user.
        c.setRequestProperty("X-AUTH-USER", user.getId());
        c.setRequestProperty("X-AUTH-TOKEN", user.getToken());
        if (body != null) {
            c.setDoOutput(true);
            // Output is enabled before the body is written; only calls that have a body send one.
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The response is read in 4 KB chunks until read returns no more bytes, then decoded as
        // UTF-8 JSON.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new JSONObject(new String(out.toByteArray(), "UTF-8"));
    }
}
