/*
 * Starts the app from its launcher intent and follows it to the home screen. The splash starts the
 * home screen after one second and finishes. The home screen is built from the intent the splash
 * started, and its tab items are clicked to move the ViewPager. Run alone, the test also prints
 * the lotteries and latest draws the home screen shows.
 */
package com.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.recent.list.RecentListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher opens the home screen after one second. Run alone, it is also the
 * README's start command, and prints what the user sees on the home screen.
 */
public class LoadingActivityTest extends AppTest {

    @Test
    public void splashOpensHomeWithThreePagesAndTabsSwitchThem() throws Exception {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // One second of virtual time lets the splash's delay run out and start the home screen.
        passTime(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShopUIMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the splash's own intent, so any extras it passes are kept.
        final ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class, next).setup().get();
        final ListView lotteries = ((PullToRefreshListView) home.findViewById(R.id.list_view)).getRefreshableView();
        // More than two items means lotteries arrived, beyond the list's pull header and footer.
        waitUntil(() -> lotteries.getAdapter() != null && lotteries.getAdapter().getCount() > 2);
        System.out.println("Home screen: " + texts(lotteries));

        // The pager is the first child of the content frame; the draws tab moves it to page 1 and
        // the my tab to page 2.
        final ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.main_content_frame)).getChildAt(0);
        home.findViewById(R.id.item_anounced).performClick();
        passTime(500);
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> recentList(pager) != null);
        System.out.println("Latest draws: " + texts(recentList(pager)));

        home.findViewById(R.id.item_my).performClick();
        passTime(500);
        assertEquals(2, pager.getCurrentItem());
        // The tab pages have no back button; the tabs have icons and the selected one's text stands out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.title_btn_left).getVisibility());
        }
        assertNotNull(((ImageView) home.findViewById(R.id.icon_my)).getDrawable());
        // Only the selected tab's text colour differs, so the unselected home text and the
        // selected my text must not match.
        assertNotEquals(((TextView) home.findViewById(R.id.text_home)).getCurrentTextColor(),
                ((TextView) home.findViewById(R.id.text_my)).getCurrentTextColor());
    }

    /** The draws list of the second page once it holds rows. */
    private static ListView recentList(ViewGroup root) {
        // Depth-first search for a ListView whose unwrapped adapter is a non-empty
        // RecentListAdapter; it returns null until draws load, which the caller's wait relies on.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ListView) {
                ListAdapter a = ((ListView) child).getAdapter();
                if (a instanceof HeaderViewListAdapter) {
                    a = ((HeaderViewListAdapter) a).getWrappedAdapter();
                }
                if (a instanceof RecentListAdapter && a.getCount() > 0) {
                    return (ListView) child;
                }
            } else if (child instanceof ViewGroup) {
                ListView found = recentList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
