package com.ui.my.history.betting;

import static com.ui.my.history.addition.AdditionHistoryActivityTest.count;
import static com.ui.my.history.addition.AdditionHistoryActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.a.model.Order;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.my.history.HistoryTest;
import com.ui.my.history.fragment.HistoryItemView;
import com.ui.my.list.MyListItemView;
import com.ui.view.titlebar.TitleBar;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 betting history and a bet's detail; J29 revert a pending bet. */
public class BettingHistoryActivityTest extends HistoryTest {

    @Test
    public void myPageOpensHistoryWithPendingWonAndLostAndTheWonDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = signUpBehindGate(app);
        // 100 yuan covers three 2-yuan bets. The first is settled as won with 50 and the second as
        // lost, while the third stays pending.
        server.payFor(name, 100);
        placeBet(app, 1);
        placeBet(app, 1);
        placeBet(app, 1);
        JSONArray orders = orders(name);
        server.settle(orders.getJSONObject(0).getInt("id"), true, 50);
        server.settle(orders.getJSONObject(1).getInt("id"), false, 0);

        Activity home = Robolectric.buildActivity(ShopUIMainActivity.class).setup().get();
        home.findViewById(R.id.item_my).performClick();
        passTime(500);
        MyListItemView row = findRow(home.getWindow().getDecorView(), "投注记录");
        row.performClick();
        Intent command = shadowOf(home).getNextStartedActivity();
        assertEquals("cp://my/betting/history", command.getDataString());
        Intent next = openCommand(command.getDataString());
        assertEquals(BettingHistoryActivity.class.getName(), next.getComponent().getClassName());

        BettingHistoryActivity history = Robolectric.buildActivity(BettingHistoryActivity.class, next).setup().get();
        waitUntil(() -> listWithRows(history.getWindow().getDecorView()) != null);
        ListView list = listWithRows(history.getWindow().getDecorView());
        List<View> rows = rows(list);
        // Rows run newest first: the pending third bet, the lost second, then the won first with
        // its 50.0 prize.
        assertEquals(3, rows.size());
        assertTrue(texts(rows.get(0)).contains("待开奖"));
        assertTrue(texts(rows.get(1)).contains("未中奖"));
        assertTrue(texts(rows.get(2)).contains("已中奖"));
        assertTrue(texts(rows.get(2)).contains("中奖50.0元"));

        // The wheel offers five ranges. Picking the last, 全部, sets the title bar and reloads the
        // same three rows.
        assertEquals("[今天, 近一周, 近一个月, 近三个月, 全部]", pickTimeRange(history, "全部").toString());
        assertEquals("全部", ((TitleBar) history.findViewById(R.id.title_bar)).getRightButtonTitle());
        passTime(100);
        waitUntil(() -> rows(list).size() == 3);

        // The won bet's row opens its detail.
        rows.get(2).performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        BettingHistoryDetailActivity detail = Robolectric.buildActivity(BettingHistoryDetailActivity.class, detailIntent).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.betting_detail_order_status);
        // The detail loads after its request, so the status is awaited before the checks.
        waitUntil(() -> status.getText().length() > 0);
        System.out.println("Bet detail: " + texts(detail.getWindow().getDecorView()));
        assertEquals("已中奖", status.getText().toString());
        assertEquals("50.0元", ((TextView) detail.findViewById(R.id.betting_detail_win_amount)).getText().toString());
        // A settled bet shows no revert button.
        assertEquals(View.GONE, detail.findViewById(R.id.betting_detail_button_revertbet).getVisibility());
    }

    @Test
    public void revertingAPendingBetRefundsItAndTheListsShowItReverted() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        server.payFor(name, 10);
        placeBet(start, 1);
        // 10 credited, less one 2-yuan bet, leaves 8.00.
        assertEquals("8.00", server.snapshot(name).getJSONObject("user").getString("balance"));

        Intent next = openCommand("cp://my/betting/history");
        BettingHistoryActivity history = Robolectric.buildActivity(BettingHistoryActivity.class, next).setup().get();
        waitUntil(() -> listWithRows(history.getWindow().getDecorView()) != null);
        ListView list = listWithRows(history.getWindow().getDecorView());
        rows(list).get(0).performClick();
        BettingHistoryDetailActivity detail = Robolectric.buildActivity(BettingHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.betting_detail_order_status);
        // The revert button is checked only once the detail shows the bet as pending.
        waitUntil(() -> "待开奖".equals(status.getText().toString()));
        View revert = detail.findViewById(R.id.betting_detail_button_revertbet);
        assertEquals(View.VISIBLE, revert.getVisibility());

        revert.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("多一次机会，多一份希望，确定要撤销么?"));
        // Opening the dialog alone changes nothing on the server, so the balance is still 8.00.
        assertEquals("8.00", server.snapshot(name).getJSONObject("user").getString("balance"));
        // Confirming refunds the 2 yuan, bringing the balance back to 10.00, sets the order's
        // status to 2 and hides the button. The history list, still open, then shows the row as
        // reverted.
        confirm.findViewById(R.id.dialog_common_left_btn).performClick();
        waitUntil(() -> "已撤单".equals(status.getText().toString()));
        assertEquals("撤销请求已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, revert.getVisibility());
        assertEquals("10.00", server.snapshot(name).getJSONObject("user").getString("balance"));
        assertEquals(2, orders(name).getJSONObject(0).getInt("status"));
        waitUntil(() -> texts(rows(list).get(0)).contains("已撤单"));
    }

    @Test
    public void aFailedPullUpIsAskedForAgainAndARevertReloadsTheFirstPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = signUpBehindGate(app);
        // 22 yuan pays for eleven 2-yuan bets, and the first page shows 10 of them.
        server.payFor(name, 22);
        for (int i = 0; i < 11; i++) {
            placeBet(app, 1);
        }
        BettingHistoryActivity history = Robolectric.buildActivity(BettingHistoryActivity.class,
                openCommand("cp://my/betting/history")).setup().get();
        waitUntil(() -> listWithRows(history.getWindow().getDecorView()) != null);
        ListView list = listWithRows(history.getWindow().getDecorView());
        assertEquals(10, count(list));
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the pull-up fails
        pullUp(list);
        // The address is restored before the second pull-up, which must ask for page two again.
        // Eleven rows mean the failed attempt did not move the page on.
        BaseHttpTask.SERVER = server.url();
        pullUp(list);
        assertEquals(11, count(list));

        // a revert reloads the list from its first page, not the pulled-up page once more
        rows(list).get(0).performClick();
        BettingHistoryDetailActivity detail = Robolectric.buildActivity(BettingHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.betting_detail_order_status);
        waitUntil(() -> "待开奖".equals(status.getText().toString()));
        detail.findViewById(R.id.betting_detail_button_revertbet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_btn).performClick();
        // After the revert, the list reloads from page one and goes back to 10 rows, instead of
        // fetching the second page again.
        waitUntil(() -> count(list) != 11);
        assertEquals(10, count(list));
    }

    @Test
    public void addBetBeforeTheDetailHasLoadedDoesNothing() {
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the detail never loads
        Context app = RuntimeEnvironment.getApplication();
        BettingHistoryDetailActivity detail = Robolectric.buildActivity(BettingHistoryDetailActivity.class,
                new Intent(app, BettingHistoryDetailActivity.class).putExtra("extra_order_id", 1)
                        .putExtra("extra_actiivty_type", 1)).setup().get();
        // The add-bet button is clicked while the detail holds no order, and it must start no
        // activity.
        detail.findViewById(R.id.betting_detail_button_addbet).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRowThatShowedAChaseShowsTheTermOfASingleBet() {
        Order chase = new Order();
        chase.type = 2;
        chase.activityType = 1;
        chase.totalCount = 3;
        chase.totalAmount = "6";
        chase.status = 1;
        chase.createdAt = "2025-01-02 10:00:00";
        Order bet = new Order();
        bet.type = 1;
        bet.activityType = 1;
        bet.betType = 4;
        bet.term = "20250102023";
        bet.price = "2";
        bet.status = 1;
        bet.createdAt = "2025-01-02 10:00:00";
        HistoryItemView row = new HistoryItemView(RuntimeEnvironment.getApplication());
        // The same view is bound to a chase and then to a single bet, so whatever the chase set
        // must be replaced. The single bet's row must show its term with the 期 suffix.
        row.bindOrder(chase);
        row.bindOrder(bet);
        assertTrue(texts(row).contains("20250102023期"));
    }

    static MyListItemView findRow(View root, String title) {
        // Searches depth-first and returns the first MyListItemView whose texts include the title,
        // or null when none does.
        if (root instanceof MyListItemView && texts(root).contains(title)) {
            return (MyListItemView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                MyListItemView found = findRow(g.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
