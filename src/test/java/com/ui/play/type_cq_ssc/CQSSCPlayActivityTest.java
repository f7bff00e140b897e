/*
 * Tests the 时时彩 play screen and provides helpers to pick a play type, tap digit buttons by id and
 * read the total line. The test places a two-position direct bet, then a two-star group bet, and
 * checks each count with countLine. countLine derives the amount from PlayManager's current
 * multiple and unit instead of a fixed figure. The final checks show the cart lists items newest
 * first.
 */
package com.ui.play.type_cq_ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.a.model.Order;
import com.app.data.BetCart;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.cart.PlayCartActivityTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J33: betting on a 时时彩 lottery on its play screen. */
public class CQSSCPlayActivityTest extends AppTest {

    @Test
    public void directAndGroupPicksShowTheirCountAndGoToTheCartTooFewIsRefused() throws Exception {
        // Lottery 1 must open CQSSCPlayActivity.
        Activity play = openPlayScreen(1);
        assertEquals(CQSSCPlayActivity.class, play.getClass());

        chooseType(play, "二星单选");
        ViewGroup balls = (ViewGroup) play.findViewById(R.id.ball_view_frame);
        // Buttons are found by id inside each position row: 1,2 in the first and 3,4,5 in the
        // second give 2 × 3 = 6.
        tap(balls.getChildAt(0), R.id.btn_1, R.id.btn_2);
        tap(balls.getChildAt(1), R.id.btn_3, R.id.btn_4, R.id.btn_5);
        assertEquals(countLine(6), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("已添加到号码篮", ShadowToast.getTextOfLatestToast());

        chooseType(play, "两星组选");
        // One digit is too few for a group of two, so the line shows 0 and adding is refused.
        tap(balls.getChildAt(0), R.id.btn_7);
        assertEquals(countLine(0), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
        // 0, 9 and 8 join 7 to make four digits, and C(4,2) = 6.
        tap(balls.getChildAt(0), R.id.btn_0, R.id.btn_9, R.id.btn_8);
        assertEquals(countLine(6), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();

        List<Order> cart = BetCart.getInstance().getItems();
        assertEquals(2, cart.size());
        // The group bet, added last, is first in the cart with play type 5 and 6 bets; the direct
        // bet is second, with 1 and 2 in its first position.
        assertEquals(5, cart.get(0).betTypeInfo.type);
        assertEquals(6, cart.get(0).amount);
        assertEquals(2, cart.get(1).betTypeInfo.type);
        assertEquals("[1, 2]", cart.get(1).selections.get(0).numbers.toString());
    }

    /** Signs up, opens the gate and opens the lottery's play screen as the home list does, with an empty cart. */
    public static Activity openPlayScreen(int lottery) throws Exception {
        signUpBehindGate(RuntimeEnvironment.getApplication());
        return PlayCartActivityTest.openPlayScreen(lottery);
    }

    /** Taps the title, then the play type's cell in the grid that opens; the title shows the type. */
    public static void chooseType(Activity play, String name) throws Exception {
        play.findViewById(R.id.title_frame).performClick();
        // The type picker opens as a new window, and the last view the window manager holds is
        // taken to be it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(play.getWindowManager())).getViews();
        GridView grid = (GridView) windows.get(windows.size() - 1).findViewById(R.id.grid_view);
        // Cells come from the adapter's getView rather than from the laid-out grid, so cells that
        // are off screen are matched too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (texts(cell).contains(name)) {
                cell.performClick();
                waitUntil(() -> true);
                assertEquals(name, ((TextView) play.findViewById(R.id.title_text)).getText().toString());
                return;
            }
        }
        fail("no play type " + name);
    }

    /**
     * Clicks each id in the order given; an id not in the row makes findViewById return null and
     * the click throws NullPointerException.
     */
    public static void tap(View row, int... ids) {
        for (int id : ids) {
            row.findViewById(id).performClick();
        }
    }

    public static String bottomLine(Activity play) {
        return ((TextView) play.findViewById(R.id.amount_text_view)).getText().toString();
    }

    /** The bottom line for a count: the amount is count × unit amount × multiple. */
    public static String countLine(int count) {
        // Multiple and unit are read at call time, so the expected line follows whatever earlier
        // steps set: count 6 with multiple 2 and unit 1 gives 共6注，12元.
        return "共" + count + "注，" + count * PlayManager.getInstance().getMultiple() * PlayManager.getInstance().getUnit() + "元";
    }
}
