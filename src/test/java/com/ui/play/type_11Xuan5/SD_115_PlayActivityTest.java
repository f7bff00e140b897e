/*
 * Tests the 11选5 play screen and supplies helpers that other tests call. openPlay starts a
 * lottery's screen through PlayNavigator, startAsDeclared mimics the singleTask launch mode, and
 * chooseType, tap and bottomLine drive the type grid, the number balls and the total line. Every
 * controller these helpers build goes into the static opened list, which closeAll destroys after
 * each test. The cart and PlayManager are singletons, so openPlay resets them before a screen
 * opens.
 */
package com.ui.play.type_11Xuan5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.data.BetCart;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.type_11Xuan5.ball.NumberBallView;
import com.ui.play.choose.TypeItemCell;
import com.ui.play.choose.TypeSelectView;
import com.ui.play.launch.PlayNavigator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J35: betting on an 11选5 lottery from its play screen. */
public class SD_115_PlayActivityTest extends AppTest {

    @Test
    public void directAndGroupPicksGoToTheCartAndTooFewNumbersAreRefused() throws Exception {
        // Lottery 4 opens on 任选一.
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        TextView title = (TextView) play.findViewById(R.id.title_text);
        assertEquals("任选一", title.getText().toString());

        chooseType(play, "前二直选");
        assertEquals("前二直选", title.getText().toString());
        // For 前二直选 the first row takes 1 and the second takes 2 and 3: 1 × 2 = 2 bets at 2 元 each,
        // 4 元.
        tap(play, "1", 0);
        tap(play, "2", 1);
        tap(play, "3", 1);
        assertEquals("共2注，4元", bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("已添加到号码篮", ShadowToast.getTextOfLatestToast());
        // The newest item is at index 0, so get(0) is the bet just added; the later check of 3 at
        // index 0 relies on the same order.
        assertEquals(2, BetCart.getInstance().getItems().get(0).amount);

        chooseType(play, "前二组选");
        // A group pick needs two numbers, so with only 5 chosen adding is refused and the cart
        // stays at one item.
        tap(play, "5", 0);
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BetCart.getInstance().getItems().size());
        tap(play, "6", 0);
        tap(play, "7", 0);
        // 5, 6 and 7 give C(3,2) = 3 pairs, 6 元.
        assertEquals("共3注，6元", bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals(2, BetCart.getInstance().getItems().size());
        assertEquals(3, BetCart.getInstance().getItems().get(0).amount);
    }

    @Test
    public void aSingleChoiceRowTakesAClickBeforeItHasSelectionData() {
        // A row built directly, before it has been given any selection data, must still accept a
        // number in single-choice mode.
        NumberBallView row = new NumberBallView(RuntimeEnvironment.getApplication());
        row.setCanMultiple(false);
        row.selectNumber(4);
        assertTrue(row.isNumberSelected(4));
    }

    /**
     * Static so that screens opened by the helpers from other test classes are recorded and torn
     * down here too.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        closeAll();
    }

    /** Destroys the screens a test opened, so their ball views stop following the shared triggers. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Each screen goes through pause, stop and destroy in that order, the lifecycle a
            // closed screen passes through.
            c.pause().stop().destroy();
        }
        // Cleared so startAsDeclared in the next test finds no screens to reuse.
        opened.clear();
    }

    /**
     * Signs up, opens the gate and opens the lottery's play screen as PlayNavigator starts it, with
     * an empty cart and the default 2 元 x 1.
     */
    public static <T extends Activity> T openPlay(int lottery, Class<T> screen) throws Exception {
        signUpBehindGate(RuntimeEnvironment.getApplication());
        // Clears the singleton cart and restores the multiple and unit, which earlier tests may
        // have changed.
        BetCart.getInstance().clearItems();
        PlayManager.getInstance().setMultiple(2);
        PlayManager.getInstance().setUnit(1);
        // A bare Activity is the caller, so the intent PlayNavigator starts can be read back from
        // it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PlayNavigator.getInstance().launch(home, lottery);
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity());
        opened.add(controller);
        final T play = controller.setup().get();
        // Returns only once the exception view is GONE, so callers start on a screen past that
        // state.
        waitUntil(() -> play.findViewById(R.id.exception_view).getVisibility() == View.GONE);
        return play;
    }

    /**
     * Starts a screen as the system does by its declared launch mode: an open singleTask screen
     * takes the intent through onNewIntent and the screen above it that started it is cleared;
     * else a new screen is built.
     */
    public static Activity startAsDeclared(Activity from, Intent intent) throws Exception {
        // Reads the target's declared launch mode through the package manager.
        ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // Only a singleTask target that is already open and not finishing is reused, and the first
        // matching controller wins.
        for (ActivityController<?> c : opened) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && c.get().getClass().getName().equals(info.name)
                    && !c.get().isFinishing()) {
                // A screen that started itself is not finished, because it is the one receiving
                // the intent.
                if (c.get() != from) {
                    from.finish();
                }
                c.newIntent(intent);
                return c.get();
            }
        }
        // Otherwise the class named in ActivityInfo is loaded, recorded for teardown and run
        // through setup.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Taps the title and picks the named cell of the play-type grid. */
    public static void chooseType(Activity play, String name) {
        play.findViewById(R.id.title_frame).performClick();
        // The type grid opens as its own window, so it is looked for among the window manager's
        // views and not in the screen's layout.
        ShadowWindowManagerImpl wm = Shadow.extract(play.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof TypeSelectView) {
                waitIdle();
                // Clicks the first matching cell and returns; later TypeSelectViews are not
                // searched.
                for (View cell : find(v, TypeItemCell.class)) {
                    if (texts(cell).contains(name)) {
                        cell.performClick();
                        waitIdle();
                        return;
                    }
                }
            }
        }
        // Reached when no open TypeSelectView has a cell with that name.
        throw new AssertionError("no play type " + name);
    }

    /** Taps the ball with this text in the given row (0 = first row holding it). */
    public static void tap(Activity play, String ball, int row) {
        // Collects only shown, clickable buttons with exactly this text, in layout order, so row
        // indexes the matches and not the screen's rows. An index past the matches throws
        // IndexOutOfBoundsException.
        List<View> hits = new ArrayList<View>();
        for (View b : find(play.findViewById(R.id.main_container), Button.class)) {
            if (b.isShown() && b.hasOnClickListeners() && ball.equals(((Button) b).getText().toString())) {
                hits.add(b);
            }
        }
        hits.get(row).performClick();
        waitIdle();
    }

    /** The bet count and amount line of the bottom bar. */
    public static String bottomLine(Activity play) {
        return ((TextView) play.findViewById(R.id.amount_text_view)).getText().toString();
    }

    public static void waitIdle() {
        passTime(0);
    }

    /**
     * Depth-first with the root first: returns the root and every descendant that is an instance
     * of type, in child order. A root that is not a ViewGroup gives at most itself.
     */
    public static List<View> find(View root, Class<?> type) {
        List<View> out = new ArrayList<View>();
        if (type.isInstance(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
