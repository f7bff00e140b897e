package com.ui.my.account;

import static com.ui.my.history.addition.AdditionHistoryActivityTest.pullUp;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.app.data.UserManager;
import com.app.data.WithdrawApi;
import com.ui.R;
import com.ui.my.history.HistoryTest;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J25: the account statement with its five tabs and time filter, from cp://my/account/detail. */
public class AccountDetailActivityTest extends HistoryTest {

    @Test
    public void statementTabsShowRechargeBetPrizeAndWithdrawal() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        // Worked amounts: 100 is credited, one 2-yuan bet is placed, it wins a 10-yuan prize, and
        // then 20 is withdrawn. These give the four rows checked below.
        server.payFor(name, 100);
        placeBet(start, 1);
        server.settle(orders(name).getJSONObject(0).getInt("id"), true, 10);
        final String[] done = new String[2];
        // The trade password is set first because the withdrawal below passes the same 123456.
        // Each call fills its own slot of done, with "ok" or the error message.
        UserManager.getInstance().updateUser(start, new JSONObject().put("trade_pwd", "123456"), callback(done, 0));
        waitUntil(() -> done[0] != null);
        WithdrawApi.getInstance().submitWithdrawToTarget(start, 1,
                new JSONObject().put("account", "pay@example.com").put("name", "张三").put("mobile", "13800000000"),
                "20", "123456", callback(done, 1));
        waitUntil(() -> done[1] != null);
        // Joining the slots gives "okok" only when both calls succeeded; otherwise the failing
        // message shows in the assertion.
        assertEquals("okok", done[0] + done[1]);

        Intent next = openCommand("cp://my/account/detail");
        AccountDetailActivity statement = Robolectric.buildActivity(AccountDetailActivity.class, next).setup().get();
        // Tab 0 lists every record, newest first, so the withdrawal heads it and the recharge ends
        // it.
        waitUntil(() -> rowTexts(statement, 0).size() == 4);
        System.out.println("Statement: " + rowTexts(statement, 0));
        assertEquals("[提现, -20]", rowTexts(statement, 0).get(0).toString());
        assertEquals("[派奖-重庆时时彩, +10]", rowTexts(statement, 0).get(1).toString());
        assertEquals("[购彩-重庆时时彩, -2]", rowTexts(statement, 0).get(2).toString());
        assertEquals("[充值, +100]", rowTexts(statement, 0).get(3).toString());

        TabLayout tabs = (TabLayout) statement.findViewById(R.id.tablayout);
        // Tab 0 is skipped in the loop; expected holds null there so each index matches the tab it
        // describes.
        String[] expected = {null, "[购彩-重庆时时彩, -2]", "[充值, +100]", "[派奖-重庆时时彩, +10]", "[提现, -20]"};
        // The children of the TabLayout's first child are the tab views, clicked as a user would.
        for (int tab = 1; tab < 5; tab++) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
            // The lambda needs an effectively final copy of the loop index.
            final int page = tab;
            waitUntil(() -> rowTexts(statement, page).size() == 1);
            assertEquals(expected[tab], rowTexts(statement, tab).get(0).toString());
        }

        // Once 近一个月 is picked, the title bar's right button shows that label. The withdrawal tab,
        // still the open one, then reloads to its single row.
        pickTimeRange(statement, "近一个月");
        assertEquals("近一个月", ((TitleBar) statement.findViewById(R.id.title_bar)).getRightButtonTitle());
        passTime(100);
        waitUntil(() -> rowTexts(statement, 4).size() == 1);
    }

    @Test
    public void recreatedStatementKeepsItsPagesAndAnEmptyReloadEmptiesThem() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        server.payFor(name, 100);
        ActivityController<AccountDetailActivity> controller =
                Robolectric.buildActivity(AccountDetailActivity.class, openCommand("cp://my/account/detail")).setup();
        waitUntil(() -> rowTexts(controller.get(), 0).size() == 1);

        // turned, the screen is built again over the pages the system kept
        AccountDetailActivity statement = controller.recreate().get();
        // The wait reads the recreated activity's own fragments, not the ones from before, so it
        // checks that the kept pages show the recharge again.
        waitUntil(() -> rowTexts(statement, 0).size() == 1);
        assertEquals("[充值, +100]", rowTexts(statement, 0).get(0).toString());

        // another user logs in, who has no records: the new range finds none
        signUp(start, newUserName(), "pass1234");
        pickTimeRange(statement, "近一个月");
        // The reload for the new user returns nothing. The wait ends only once the list that
        // showed the recharge no longer has a data row.
        waitUntil(() -> rowTexts(statement, 0).isEmpty());
    }

    @Test
    public void aFailedPullUpIsAskedForAgainByTheNextOne() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        // 21 one-yuan credits are one more than the first page holds. The first load shows 20, and
        // the 21st comes only with a successful pull-up.
        for (int i = 0; i < 21; i++) {
            server.payFor(name, 1);
        }
        AccountDetailActivity statement = Robolectric.buildActivity(AccountDetailActivity.class,
                openCommand("cp://my/account/detail")).setup().get();
        waitUntil(() -> rowTexts(statement, 0).size() == 20);
        ListView list = listWithRows(statement.fragments.get(0).getView());
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the pull-up fails
        pullUp(list);
        // The address is restored before the second pull-up, so that pull-up asks for the same
        // second page. A count of 21 shows the failed request did not move the page on.
        BaseHttpTask.SERVER = server.url();
        pullUp(list);
        assertEquals(21, rowTexts(statement, 0).size());
    }

    /**
     * Builds a callback that writes "ok" on success, or the error message, into done[i], so a
     * waitUntil on that slot ends either way.
     */
    private static ErrorAwareCallback callback(final String[] done, final int i) {
        return new ErrorAwareCallback() {
            public void onStart() {
            }

            public void onResult(int code, String msg, JSONObject data) {
                done[i] = "ok";
            }

            public void onError(int code, String msg) {
                done[i] = msg;
            }
        };
    }

    /** The title and amount of each row the tab's page shows. */
    private static List<List<String>> rowTexts(AccountDetailActivity activity, int tab) {
        // Index 0 of a row's texts is the title and index 2 the signed amount, e.g. [充值, +100];
        // index 1 is skipped. A page whose view is not created yet, or whose list has no data row,
        // gives an empty list.
        List<List<String>> out = new ArrayList<List<String>>();
        View page = activity.fragments.get(tab).getView();
        if (page != null && listWithRows(page) != null) {
            for (View row : rows(listWithRows(page))) {
                List<String> t = texts(row);
                List<String> titleAndAmount = new ArrayList<String>();
                titleAndAmount.add(t.get(0));
                titleAndAmount.add(t.get(2));
                out.add(titleAndAmount);
            }
        }
        return out;
    }
}
