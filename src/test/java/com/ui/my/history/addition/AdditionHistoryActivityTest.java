/*
 * Exercises the chase screens: the chase list, a chase's per-term detail, the edit screen that
 * stops chosen terms, and continuing a chase into the cart. Chases are made with HistoryTest's
 * placeBet and settled on the server, and each screen is built from the intent the previous one
 * started. The paging cases point BaseHttpTask.SERVER at a closed port for one pull-up and then
 * back again. They check that a failed page is asked for again, and that stopping a term reloads
 * the lists from their first page. count and pullUp are public static and shared with the other
 * history tests.
 */
package com.ui.my.history.addition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.app.data.BetCart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ui.R;
import com.ui.my.history.HistoryTest;
import com.ui.my.history.betting.BettingHistoryDetailActivity;
import com.ui.play.cart.PlayCartActivity;
import com.ui.play.cart.PlayCartActivityTest;
import com.ui.play.pay.PayActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30 chase history and per-term detail; J31 stop chosen terms; J32 continue the plan. */
public class AdditionHistoryActivityTest extends HistoryTest {

    /** Signs up, credits 20 yuan, places a three-term chase and wins its first term (20 yuan). */
    private String chaseWithFirstTermWon(Activity context) throws Exception {
        // Worked balance: 20 is credited, and the three 2-yuan terms take 6, leaving 14. The
        // 20-yuan prize on the first term's order then brings it to 34.
        String name = signUpBehindGate(context);
        server.payFor(name, 20);
        placeBet(context, 3);
        // The first order in the snapshot is the chase's first term.
        server.settle(orders(name).getJSONObject(0).getInt("id"), true, 20);
        return name;
    }

    /** From cp://my/addition/history, taps the chase in the 全部 tab and opens its detail. */
    private AdditionDetailActivity openChaseDetail() throws Exception {
        Intent next = openCommand("cp://my/addition/history");
        AdditionHistoryActivity history = Robolectric.buildActivity(AdditionHistoryActivity.class, next).setup().get();
        // The chase list loads after its request, and listWithRows stays null until the list has a
        // data row.
        waitUntil(() -> listWithRows(history.getWindow().getDecorView()) != null);
        List<View> chases = rows(listWithRows(history.getWindow().getDecorView()));
        assertEquals(1, chases.size());
        System.out.println("Chase row: " + texts(chases.get(0)));
        // The one chase is still running, and its total is 6 yuan: three terms at 2 each.
        assertTrue(texts(chases.get(0)).contains("进行中"));
        assertTrue(texts(chases.get(0)).contains("投注6元"));
        // The click only records the started intent, so the detail activity is built from that
        // intent here.
        chases.get(0).performClick();
        AdditionDetailActivity detail = Robolectric.buildActivity(AdditionDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitUntil(() -> listWithRows(detail.getWindow().getDecorView()) != null);
        return detail;
    }

    @Test
    public void chaseHistoryShowsTheChaseAndItsTermsAndOpensAPlayedTerm() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        chaseWithFirstTermWon(start);
        AdditionDetailActivity detail = openChaseDetail();
        System.out.println("Chase detail: " + texts(detail.getWindow().getDecorView()));
        List<View> terms = rows(listWithRows(detail.getWindow().getDecorView()));
        // There is one row per term. The first term was played and won 20; the second is still
        // being chased and waits for its draw.
        assertEquals(3, terms.size());
        assertTrue(texts(terms.get(0)).contains("已追号"));
        assertTrue(texts(terms.get(0)).contains("中奖20.00元"));
        assertTrue(texts(terms.get(1)).contains("追号中"));
        assertTrue(texts(terms.get(1)).contains("待开奖"));

        terms.get(1).performClick();
        // A term not yet played shows a toast and starts nothing.
        assertEquals("该投注方案无法查看详情", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        terms.get(0).performClick();
        BettingHistoryDetailActivity term = Robolectric.buildActivity(BettingHistoryDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView status = (TextView) term.findViewById(R.id.betting_detail_order_status);
        // The detail fills in after its request returns, so the status text is waited for before
        // it is read.
        waitUntil(() -> status.getText().length() > 0);
        assertTrue(texts(term.getWindow().getDecorView()).contains("追号详情"));
        assertEquals("已中奖", status.getText().toString());
    }

    @Test
    public void stoppingTheChosenTermRefundsItAndShowsItStopped() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = chaseWithFirstTermWon(start);
        AdditionDetailActivity detail = openChaseDetail();
        detail.findViewById(R.id.addition_detail_addition_edit).performClick();
        AdditionHistoryDetailEditActivity edit = Robolectric.buildActivity(AdditionHistoryDetailEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> listWithRows(edit.getWindow().getDecorView()) != null);
        ListView list = listWithRows(edit.getWindow().getDecorView());
        // The edit screen shows its bottom bar, which holds the stop button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.addition_detail_bottom_container).getVisibility());

        edit.findViewById(R.id.addition_detail_button_endadd).performClick();
        // Stopping with nothing chosen only shows a toast asking for a choice.
        assertEquals("请选择要终止的追号", ShadowToast.getTextOfLatestToast());

        List<View> terms = rows(list);
        // The played first term has no checkbox to choose, so the third term is the one chosen.
        assertEquals(View.GONE, terms.get(0).findViewById(R.id.addition_detail_item_checkbox).getVisibility());
        ((CheckBox) terms.get(2).findViewById(R.id.addition_detail_item_checkbox)).performClick();
        edit.findViewById(R.id.addition_detail_button_endadd).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("追号可以大大提升中奖可能性，确定停止追号么？"));
        // The dialog's left button confirms the stop.
        confirm.findViewById(R.id.dialog_common_left_btn).performClick();
        waitUntil(() -> "终止追号请求已提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The list refreshes after the request, and the wait ends when the third term no longer
        // shows as being chased.
        waitUntil(() -> !texts(rows(list).get(2)).contains("追号中"));
        System.out.println("Terms after stop: " + texts(list));

        JSONArray orders = orders(name);
        // The second term's order keeps status 1, while the stopped third term shows status 2 and
        // track_status 5.
        assertEquals(1, orders.getJSONObject(1).getInt("status"));
        assertEquals(2, orders.getJSONObject(2).getInt("status"));
        assertEquals(5, orders.getJSONObject(2).getInt("track_status"));
        // 34 after the won first term, plus the stopped term's 2 yuan refunded, gives 36.00.
        assertEquals("36.00", server.snapshot(name).getJSONObject("user").getString("balance"));
    }

    @Test
    public void aLongChasePagesOnAfterAFailedPullUpAndAStopReloadsItsFirstPage() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        // 42 yuan pays for 21 terms at 2 each.
        server.payFor(name, 42);
        placeBet(start, 21);
        String trackId = server.snapshot(name).getJSONArray("tracks").getJSONObject(0).getString("track_id");
        // The detail is opened directly, with the track id taken from the server snapshot. The
        // extra keys must match the activity's spelling exactly, extra_actiivty_type included.
        AdditionDetailActivity detail = Robolectric.buildActivity(AdditionDetailActivity.class,
                new Intent(start, AdditionDetailActivity.class).putExtra("extra_actiivty_type", 1)
                        .putExtra("extra_track_id", trackId)).setup().get();
        waitUntil(() -> listWithRows(detail.getWindow().getDecorView()) != null);
        ListView terms = listWithRows(detail.getWindow().getDecorView());
        // The first page holds 20 of the 21 terms. A failed pull-up followed by a working one must
        // bring in the 21st.
        assertEquals(20, count(terms));
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the pull-up fails
        pullUp(terms);
        BaseHttpTask.SERVER = server.url();
        pullUp(terms);
        assertEquals(21, count(terms));

        detail.findViewById(R.id.addition_detail_addition_edit).performClick();
        AdditionHistoryDetailEditActivity edit = Robolectric.buildActivity(AdditionHistoryDetailEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> listWithRows(edit.getWindow().getDecorView()) != null);
        ListView list = listWithRows(edit.getWindow().getDecorView());
        // The same check runs on the edit screen's own list, which pages on its own.
        BaseHttpTask.SERVER = "http://127.0.0.1:1";
        pullUp(list);
        BaseHttpTask.SERVER = server.url();
        pullUp(list);
        assertEquals(21, count(list));

        // stopping the last term, from page 2, reloads page 1 afresh and forgets the choice
        ((CheckBox) rows(list).get(20).findViewById(R.id.addition_detail_item_checkbox)).performClick();
        edit.findViewById(R.id.addition_detail_button_endadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_btn).performClick();
        waitUntil(() -> "终止追号请求已提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the stop, the list is replaced by a fresh first page, so it drops from 21 rows to
        // 20.
        waitUntil(() -> count(list) != 21);
        assertEquals(20, count(list));
        // The earlier choice is not carried over, so the stop button again asks for a choice.
        edit.findViewById(R.id.addition_detail_button_endadd).performClick();
        assertEquals("请选择要终止的追号", ShadowToast.getTextOfLatestToast());
        // The 21st order, the one stopped, now has status 2.
        assertEquals(2, orders(name).getJSONObject(20).getInt("status"));
    }

    @Test
    public void stoppingATermReloadsThePulledUpChaseListFromItsFirstPage() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = signUpBehindGate(start);
        // 44 yuan pays for eleven two-term chases at 2 yuan a term.
        server.payFor(name, 44);
        for (int i = 0; i < 11; i++) {
            placeBet(start, 2);
        }
        AdditionHistoryActivity history = Robolectric.buildActivity(AdditionHistoryActivity.class,
                openCommand("cp://my/addition/history")).setup().get();
        waitUntil(() -> listWithRows(history.getWindow().getDecorView()) != null);
        ListView chases = listWithRows(history.getWindow().getDecorView());
        // The chase list first holds one page, and the pull-up brings in the eleventh chase.
        pullUp(chases);
        assertEquals(11, count(chases));

        rows(chases).get(0).performClick();
        AdditionDetailActivity detail = Robolectric.buildActivity(AdditionDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitUntil(() -> listWithRows(detail.getWindow().getDecorView()) != null);
        detail.findViewById(R.id.addition_detail_addition_edit).performClick();
        AdditionHistoryDetailEditActivity edit = Robolectric.buildActivity(AdditionHistoryDetailEditActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> listWithRows(edit.getWindow().getDecorView()) != null);
        ((CheckBox) rows(listWithRows(edit.getWindow().getDecorView())).get(1)
                .findViewById(R.id.addition_detail_item_checkbox)).performClick();
        // The second term of the first listed chase, chosen just above, is stopped here.
        edit.findViewById(R.id.addition_detail_button_endadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_btn).performClick();
        // The history activity stays alive behind the edit screen. After the stop its chase list
        // reloads from the first page and drops back to 10 rows.
        waitUntil(() -> count(chases) != 11);
        assertEquals(10, count(chases));
    }

    /** The rows a list holds, without its header and footer views. */
    public static int count(ListView list) {
        // Counts every loaded item, not only the laid-out views, e.g. 22 adapter items with one
        // header and one footer give 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Pulls the list up for its next page, as the end of a user's drag past the last row does
     * (the refreshing state, then the listener), and waits until the page has come or failed.
     */
    @SuppressWarnings("unchecked")
    public static void pullUp(ListView list) throws Exception {
        // The ListView sits two levels under its PullToRefreshBase, so its grandparent is cast.
        PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) list.getParent().getParent();
        // The pull-up listener is read from the library's private field by reflection.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        // The view is put in its refreshing state before the listener runs, as at the end of a
        // real drag. The wait below ends once loading completes or fails and that state is
        // cleared.
        pull.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullUpToRefresh(pull);
        waitUntil(() -> !pull.isRefreshing());
    }

    @Test
    public void continuingTheChasePutsItsNumbersInTheCart() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        String name = chaseWithFirstTermWon(start);
        // Play screens 1 and 12 are opened before the chase detail is.
        PlayCartActivityTest.openPlayScreen(1);
        PlayCartActivityTest.openPlayScreen(12);
        AdditionDetailActivity detail = openChaseDetail();
        View button = null;
        // The continue button is found by its 继续投注 label among the touchable views, and the last
        // match is kept.
        for (View v : detail.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "继续投注".equals(((TextView) v).getText().toString())) {
                button = v;
            }
        }
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayCartActivity.class.getName(), next.getComponent().getClassName());
        // The cart holds one item, the chase's numbers, which the cart shows as 1｜3｜5｜7｜9.
        assertEquals(1, BetCart.getInstance().getItems().size());
        PlayCartActivity cart = Robolectric.buildActivity(PlayCartActivity.class, next).setup().get();
        passTime(500);
        System.out.println("Cart: " + texts(cart.getWindow().getDecorView()));
        assertTrue(texts(cart.getWindow().getDecorView()).contains("1｜3｜5｜7｜9"));

        // plus a random pick, paid from the balance: placed on 重庆时时彩 (the stand-in takes the current term only)
        cart.findViewById(R.id.btn_add_random_number).performClick();
        // Adding a random pick fills the cart's plan after its request, so the plan is waited for
        // before confirming.
        waitUntil(() -> BetCart.getInstance().getPlan() != null);
        cart.findViewById(R.id.btn_ok).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // The balance option must be checked before paying.
        waitUntil(() -> ((CheckBox) pay.findViewById(R.id.balance_check)).isChecked());
        pay.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The cart is emptied, and two new orders follow the three chase terms, both on activity
        // type 1.
        assertEquals(0, BetCart.getInstance().getItemCount());
        JSONArray orders = orders(name);
        assertEquals(5, orders.length());
        assertEquals(1, orders.getJSONObject(3).getInt("activity_type"));
        assertEquals(1, orders.getJSONObject(4).getInt("activity_type"));
    }
}
