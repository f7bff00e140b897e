/*
 * Builds the home screen and waits until the lottery list and the three-image banner have filled
 * from the stub server. It then checks the header texts, the tap to log in, and that tapping a
 * lottery cell starts its play screen with the play id extra. Last, it destroys the screen and
 * signs a user up, checking that the header keeps its signed-out text. cell searches a view tree
 * depth first for the first visible LotteryItemCell with a matching title.
 */
package com.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.entry.list.LotteryItemCell;
import com.ui.main.ShopUIMainActivity;
import com.ui.my.user.LoginActivity;
import com.ui.play.type_kuai_3.KuanSanPlayActivity;
import com.ui.view.banner.BannerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J3: the home page lists the stand-in's lotteries under its header; a tap opens that lottery's play screen. */
public class EntryFragmentTest extends AppTest {

    @Test
    public void homeListsLotteriesAndTapOpensItsPlayScreen() throws Exception {
        ActivityController<ShopUIMainActivity> controller = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup();
        ShopUIMainActivity home = controller.get();
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.list_view)).getRefreshableView();
        final BannerView banner = (BannerView) home.findViewById(R.id.banner_view);
        // Both conditions are awaited together, since either may be met first.
        waitUntil(() -> cell(list, "江苏快3") != null && banner.getChildCount() == 3);

        // Only the presence of the texts is checked, not their order, and only visible TextViews
        // count.
        assertTrue(texts(list).containsAll(Arrays.asList("欢迎来到购彩大厅", "请登录", "重庆时时彩", "河内1分彩")));
        home.findViewById(R.id.login_status_view).performClick();
        // With nobody signed in, tapping the header starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        cell(list, "江苏快3").performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(KuanSanPlayActivity.class.getName(), play.getComponent().getClassName());
        // 0 is the default, so a missing extra fails the check rather than passing.
        assertEquals(3, play.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 0));

        // a closed home's header no longer follows the user
        TextView status = (TextView) home.findViewById(R.id.login_status_view).findViewById(R.id.textView);
        controller.pause().stop().destroy();
        // signUp saves a user through UserManager, whose observers are told of the change; a
        // header still listening would change its text.
        signUp(RuntimeEnvironment.getApplication(), newUserName(), "pass1234");
        assertEquals("欢迎来到购彩大厅", status.getText().toString());
    }

    /** The shown lottery cell with this title, or null. */
    static View cell(View v, String title) {
        // Hidden cells never match, even when their title text agrees.
        if (v instanceof LotteryItemCell && v.getVisibility() == View.VISIBLE
                && title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth first over children in index order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = cell(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
