/*
 * Opens one lottery's history from the draws tab and pages through it, including a page that fails
 * and is loaded by the next pull-up. It then checks that the bet button starts play for the same
 * lottery. The type read from the row's intent links the history, the reused-row check and the
 * play intent. count and firstOf read the history list, and pullUp sends the gesture that loads
 * the next page.
 */
package com.ui.recent.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.a.model.DrawResult;
import com.app.utils.AppConfigPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.recent.detail.list.RecentDetailItemView;
import com.ui.recent.list.RecentListItemView;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J6: a draws-tab row opens that lottery's history, ten draws a page (a page that failed comes with
 * the next pull-up), and its bet button opens play.
 */
public class RecentDetailActivityTest extends AppTest {

    @Test
    public void rowOpensPagedHistoryAndBetButtonOpensPlay() throws Exception {
        final ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        home.findViewById(R.id.item_anounced).performClick();
        passTime(500);
        // Waits until both the app-store flag is set in AppConfigPrefs and a row with a title
        // exists before clicking.
        waitUntil(() -> AppConfigPrefs.isPassAppStore(home) && firstRow(home.getWindow().getDecorView()) != null);
        RecentListItemView row = firstRow(home.getWindow().getDecorView());
        String name = ((TextView) row.findViewById(R.id.recent_title)).getText().toString();
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RecentDetailActivity.class.getName(), open.getComponent().getClassName());
        // The lottery type travels in this extra; it is reused below for the blank draw and the
        // play intent.
        int type = open.getIntExtra("KEY_EXTRA_ACTIVITY_ID", 0);

        RecentDetailActivity detail = Robolectric.buildActivity(RecentDetailActivity.class, open).setup().get();
        assertEquals(name, ((TextView) detail.findViewById(R.id.title_bar).findViewById(R.id.textView)).getText().toString());
        PullToRefreshListView history = (PullToRefreshListView) detail.findViewById(R.id.list_view);
        final ListView list = history.getRefreshableView();
        // The first page holds ten draws.
        waitUntil(() -> count(list) == 10);

        // a row reused for a draw not yet drawn keeps none of the earlier draw's balls or property
        RecentDetailItemView first = firstOf(list);
        // The draw carries a type, term and announce time but no number, as a draw not yet drawn
        // would.
        first.bind(0, DrawResult.fromJson(new JSONObject().put("type", type)
                .put("term", "20240101001").put("announce_at", "2024-01-01 00:10:00")));
        assertEquals(0, ((ViewGroup) first.findViewById(R.id.recent_detail_ball_container)).getChildCount());
        assertEquals(View.GONE, first.findViewById(R.id.number_property).getVisibility());

        // Scrolls at most 20 times by 200 pixels until the last row is visible, because pull-up
        // loading starts only at the end of the list.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200); // the user scrolls to the end
        }
        passTime(100);
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the next page fails
        pullUp(history);
        assertTrue(history.isRefreshing());
        waitUntil(() -> !history.isRefreshing());
        passTime(500);
        // The failed page added nothing; the refresh still ended, so the list can be pulled again.
        assertEquals(10, count(list));
        BaseHttpTask.SERVER = server.url();
        pullUp(history); // the user pulls up again
        // The next pull asks again for the page that failed, giving 20 draws.
        waitUntil(() -> count(list) == 20);
        Set<String> terms = new HashSet<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long[] times = new long[20];
        for (int i = 0; i < 20; i++) {
            DrawResult draw = (DrawResult) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
            terms.add(draw.latest.term);
            times[i] = format.parse(draw.latest.time).getTime();
        }
        // Twenty distinct terms show that no draw came twice across the two pages.
        assertEquals(20, terms.size());
        for (int i = 1; i < 20; i++) {
            // Every gap must equal the first one, so the draws run in even steps with none skipped
            // at the page break; for example, if the first two are 600000 ms apart, every
            // neighbouring pair must be.
            assertEquals("draw " + i + " follows the one before", times[0] - times[1], times[i - 1] - times[i]);
        }

        View bet = detail.findViewById(R.id.btn_bet);
        assertEquals(View.VISIBLE, bet.getVisibility());
        assertEquals("投注" + name, ((TextView) bet).getText().toString());
        bet.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // The bet button starts play with the same lottery type under the play id extra.
        assertEquals(type, play.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 0));
    }

    /** Draw rows in the list (its pull header and footer left out). */
    private static int count(ListView list) {
        // Before the first load there is no adapter, which counts as 0 so the wait can poll
        // safely.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger drags up the list from its bottom and lets go. */
    private static void pullUp(View v) {
        // Mirrors the downward pull: starts 10 pixels above the bottom and drags 400 pixels up
        // over 420 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The first shown history row. */
    private static RecentDetailItemView firstOf(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecentDetailItemView) {
                return (RecentDetailItemView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no history row shown");
    }

    /**
     * Depth-first search for the first draws row that already has a title, so rows not yet bound
     * are passed over.
     */
    private static RecentListItemView firstRow(View v) {
        if (v instanceof RecentListItemView && ((TextView) v.findViewById(R.id.recent_title)).length() > 0) {
            return (RecentListItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecentListItemView found = firstRow(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
