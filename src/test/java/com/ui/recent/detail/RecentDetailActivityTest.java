package com.ui.recent.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a.model.DrawResult;
import com.app.utils.AppConfigPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.recent.list.RecentListItemView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J6: a draws-tab row opens that lottery's history, ten draws a page, and its bet button opens play. */
public class RecentDetailActivityTest extends AppTest {

    @Test
    public void rowOpensPagedHistoryAndBetButtonOpensPlay() throws Exception {
        final ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        home.findViewById(R.id.item_anounced).performClick();
        passTime(500);
        waitUntil(() -> AppConfigPrefs.isPassAppStore(home) && firstRow(home.getWindow().getDecorView()) != null);
        RecentListItemView row = firstRow(home.getWindow().getDecorView());
        String name = ((TextView) row.findViewById(R.id.recent_title)).getText().toString();
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RecentDetailActivity.class.getName(), open.getComponent().getClassName());
        int type = open.getIntExtra("KEY_EXTRA_ACTIVITY_ID", 0);

        RecentDetailActivity detail = Robolectric.buildActivity(RecentDetailActivity.class, open).setup().get();
        assertEquals(name, ((TextView) detail.findViewById(R.id.title_bar).findViewById(R.id.textView)).getText().toString());
        PullToRefreshListView history = (PullToRefreshListView) detail.findViewById(R.id.list_view);
        final ListView list = history.getRefreshableView();
        waitUntil(() -> count(list) == 10);

        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200); // the user scrolls to the end
        }
        passTime(100);
        pullUp(history);
        waitUntil(() -> count(list) == 20);
        Set<String> terms = new HashSet<String>();
        for (int i = 0; i < 20; i++) {
            terms.add(((DrawResult) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).latest.term);
        }
        assertEquals(20, terms.size());

        View bet = detail.findViewById(R.id.btn_bet);
        assertEquals(View.VISIBLE, bet.getVisibility());
        assertEquals("投注" + name, ((TextView) bet).getText().toString());
        bet.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(type, play.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 0));
    }

    /** Draw rows in the list (its pull header and footer left out). */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger drags up the list from its bottom and lets go. */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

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
