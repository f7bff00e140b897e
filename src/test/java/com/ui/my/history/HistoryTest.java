package com.ui.my.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.ActivityInfo;
import com.a.model.Order;
import com.a.model.Selection;
import com.app.data.LotteryApi;
import com.ui.AppTest;
import com.ui.R;
import com.ui.command.NativeActivity;
import com.ui.view.WheelView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Bets placed through the app's own order call, for the history and statement jobs. */
public abstract class HistoryTest extends AppTest {

    /**
     * Places a 五星单选 bet of 1|3|5|7|9 on 重庆时时彩 (2 yuan a term) as PayActivity does from the
     * balance: one term, or a chase over the given number of terms.
     */
    public static void placeBet(Context context, int terms) throws Exception {
        final ActivityInfo[] plan = new ActivityInfo[1];
        // The order needs the current term, so the latest activity of type 1 is queried first and
        // waited for.
        LotteryApi.getInstance().queryLatestActivity(context, 1, (code, activity) -> plan[0] = activity);
        waitUntil(() -> plan[0] != null);
        Order order = new Order();
        order.playMode = 5;
        order.activityType = 1;
        order.betType = 4;
        order.multiplier = 2;
        order.times = 1;
        order.selections = new ArrayList<Selection>();
        // Five selections, one digit each, use codes 0 to 4 for the five positions. setPrice(2)
        // gives 2 yuan a term, so a three-term chase costs 6.
        String[] digits = {"1", "3", "5", "7", "9"};
        for (int i = 0; i < 5; i++) {
            Selection s = new Selection();
            s.code = i;
            s.numbers.add(digits[i]);
            order.selections.add(s);
        }
        order.amount = 1;
        order.setPrice(2);
        final String[] done = new String[1];
        // terms > 1 makes the order a chase, and terms is passed as its count of terms.
        LotteryApi.getInstance().payOrder(context, 1, plan[0].term, Collections.singletonList(order), terms > 1,
                false, terms, 1, new ErrorAwareCallback() {
                    public void onStart() {
                    }

                    public void onResult(int code, String msg, JSONObject data) {
                        done[0] = "ok";
                    }

                    public void onError(int code, String msg) {
                        done[0] = msg;
                    }
                });
        waitUntil(() -> done[0] != null);
        // An error reply fails the calling test with the message the callback recorded.
        if (!"ok".equals(done[0])) {
            throw new AssertionError(done[0]);
        }
    }

    /** The stand-in's orders of the user, oldest first. */
    public static JSONArray orders(String user) throws Exception {
        return server.snapshot(user).getJSONArray("orders");
    }

    /** Opens a cp:// command as the app does: NativeActivity, then the screen it starts. */
    public static Intent openCommand(String command) {
        // NativeActivity is built and set up with the view intent. The intent of the activity it
        // then starts is returned, or null if it started none.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(command));
        Activity nativeActivity = Robolectric.buildActivity(NativeActivity.class, view).setup().get();
        return shadowOf(nativeActivity).getNextStartedActivity();
    }

    /**
     * Opens the title bar's time filter, turns the wheel to the label and confirms it, as a user
     * does; returns the wheel's labels.
     */
    public static List<String> pickTimeRange(Activity activity, String label) {
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightView().performClick();
        passTime(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view);
        List<String> labels = new ArrayList<String>();
        for (String t : texts(wheel)) {
            labels.add(t);
        }
        View root = dialog.getWindow().getDecorView();
        // The dialog is measured and laid out at 1080 wide and at most 1920 high so the wheel
        // items get a height. Without this, itemHeight is 0 and every label would scroll to offset
        // 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        int itemHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // The wheel moves by the label's index in item heights, e.g. index 2 scrolls 2 ×
        // itemHeight. The ACTION_UP lets the wheel handle the end of a touch at that offset; 500
        // ms then pass before the finish button confirms.
        wheel.scrollTo(0, labels.indexOf(label) * itemHeight);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        passTime(500);
        dialog.findViewById(R.id.bottom_dialog_finish).performClick();
        return labels;
    }

    /** The first shown ListView under a view that holds rows. */
    public static ListView listWithRows(View root) {
        // Searches depth-first. A ListView counts only when it is shown and its adapter holds more
        // items than its headers and footers, so a list with only those is passed over. Null means
        // no such list yet, which is what the waitUntil calls poll on.
        if (root instanceof ListView && root.isShown() && ((ListView) root).getAdapter() != null
                && ((ListView) root).getAdapter().getCount() > ((ListView) root).getHeaderViewsCount() + ((ListView) root).getFooterViewsCount()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listWithRows(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows a list shows (its child views once laid out), without header and footer. */
    public static List<View> rows(ListView list) {
        // The list is measured and laid out at a fixed 1080 × 5000, so rows up to that height
        // become child views even beyond a real screen. Only those children are examined.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position getFirstVisiblePosition() + i. Positions under the
            // header count or among the footers are dropped, e.g. with one header and one footer
            // in 22 items, positions 1 to 20 are kept.
            int pos = list.getFirstVisiblePosition() + i;
            if (pos >= list.getHeaderViewsCount() && pos < list.getCount() - list.getFooterViewsCount()) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }
}
