/*
 * Opens the draws tab with the server unreachable, then retries, then pulls the list down to
 * reload. Each phase depends on the previous one: the first load has to fail before the retry
 * button exists, and it must succeed before rows can be compared with the server's summary. The
 * helpers find the draws list by its adapter, count only its draw rows, and send a pull gesture.
 */
package com.ui.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.a.model.DrawResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.recent.list.RecentListAdapter;
import com.ui.recent.list.RecentListItemView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J5: the draws tab shows the latest draw of every lottery; a failed load shows the no-record
 * state whose button loads again, and pulling the list down reloads it.
 */
public class RecentFragmentTest extends AppTest {

    @Test
    public void drawsTabShowsLatestDrawsRetriesAndPullsToRefresh() throws Exception {
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the first load fails
        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        // Switches to the draws tab; passing time lets the page change settle before the list is
        // searched.
        home.findViewById(R.id.item_anounced).performClick();
        passTime(500);
        final PullToRefreshListView draws = drawsList(home.getWindow().getDecorView());
        final View page = (View) draws.getParent();
        waitUntil(() -> texts(page).contains("暂无开奖记录"));

        BaseHttpTask.SERVER = server.url();
        // With the server reachable again, the button on the no-record page loads the list once
        // more.
        page.findViewById(R.id.exception_button).performClick();
        // More than three children means draw rows are laid out, not only the pull header and
        // footer.
        waitUntil(() -> draws.getRefreshableView().getChildCount() > 3);
        // Twelve lotteries each get one row.
        assertEquals(12, rows(draws.getRefreshableView()));

        RecentListItemView cq = row(draws.getRefreshableView(), "重庆时时彩");
        // The newest draw of key "1" is the first element of its array; the row must match it.
        JSONObject last = summary().getJSONArray("1").getJSONObject(0);
        // The row shows the term without its first two characters, the time cut to minutes (16
        // characters), and the balls as the drawn number without commas.
        assertEquals("第" + last.getString("term").substring(2) + "期", text(cq, R.id.recent_term1));
        assertEquals(last.getString("time").substring(0, 16), text(cq, R.id.recent_time));
        assertEquals(last.getString("number").replace(",", ""), String.join("",
                texts(cq.findViewById(R.id.recent_item_ball_container))));
        // the row reused for a lottery whose history lacks its three draws shows none of 重庆时时彩's draw
        cq.setItem(DrawResult.fromKeyedJson(new JSONObject().put("2", new JSONArray()), "2"));
        // Only the lottery name remains, so the term, time and ball texts were all cleared.
        assertEquals(Arrays.asList("河内1分彩"), texts(cq));

        pullDown(draws);
        // The gesture alone started the refresh; no refresh method was called.
        assertTrue(draws.isRefreshing());
        waitUntil(() -> !draws.isRefreshing());
        assertFalse(texts(page).contains("暂无开奖记录"));
        assertEquals(12, rows(draws.getRefreshableView()));
    }

    /** Draw rows in the list (its pull header and footer left out). */
    private static int rows(ListView list) {
        // The adapter count includes the pull-to-refresh header and footer, so they are taken away
        // to leave draw rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The stand-in's answer to the summary call, as the app receives it. */
    private static JSONObject summary() throws Exception {
        // Fetches the same summary the app loads; the \A delimiter makes the Scanner return the
        // whole body as one token.
        try (InputStream in = new URL(server.url() + "/api/v1/activity/summary").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** The shown row of this lottery. */
    private static RecentListItemView row(ListView list, String name) {
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecentListItemView && name.equals(text(list.getChildAt(i), R.id.recent_title))) {
                return (RecentListItemView) list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger drags down the list from its top and lets go. */
    private static void pullDown(View v) {
        // Starts 10 pixels below the top, moves 20 pixels every 20 ms for 400 pixels in total, and
        // lets go at 420 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    /** The pull-to-refresh list of the draws tab. */
    private static PullToRefreshListView drawsList(View v) {
        // Searches the view tree depth first and returns the first pull list whose adapter, after
        // unwrapping the header wrapper, is a RecentListAdapter, so other pull lists on the home
        // screen are skipped.
        if (v instanceof PullToRefreshListView) {
            ListAdapter a = ((PullToRefreshListView) v).getRefreshableView().getAdapter();
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a instanceof RecentListAdapter ? (PullToRefreshListView) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PullToRefreshListView found = drawsList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
