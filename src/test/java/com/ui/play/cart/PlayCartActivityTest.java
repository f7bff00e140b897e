/*
 * Fills the bet cart the way a user does. openPlayScreen clears BetCart, launches a lottery's play
 * screen through PlayNavigator from a blank activity, and waits for the current plan.
 * pickRandomAndGoToCart taps random and next and builds the cart that was started. Both helpers
 * are public and static and are reused by the play-screen tests. The tests read the cart's rows
 * from its pull-to-refresh list and check adding, deleting, chase terms, the multiple cap, the
 * agreement gate for payment, and clearing. They also check that a destroyed cart drops its
 * observers and that its timer ignores a late plan answer.
 */
package com.ui.play.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;
import com.app.data.BetCart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.base.NumberInputActivity;
import com.ui.play.base.TimerView;
import com.ui.play.cart.addtimes.PlayBetAddTimesActivity;
import com.ui.play.cart.list.PlayCartItemView;
import com.ui.play.launch.PlayNavigator;
import com.ui.play.pay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J41: the cart, filled from a play screen as the user does. */
public class PlayCartActivityTest extends AppTest {

    @Test
    public void cartTakesPicksChaseTermsCappedMultipleAndPaysOnlyWithAgreement() throws Exception {
        Activity play = openPlayScreen(12);
        Activity cart = pickRandomAndGoToCart(play);
        assertEquals(1, count(cart));
        // The row text puts the play type, one bet and 2元 apart with two spaces.
        assertTrue(texts(rows(cart).get(0)).contains("猜冠军  1注  2元"));

        // another pick: back to the play screen, pick and come back
        cart.findViewById(R.id.btn_add_number).performClick();
        // Adding a number closes the cart and goes back to the still-open play screen, whose next
        // pick opens a new cart holding both rows.
        assertTrue(cart.isFinishing());
        cart = pickRandomAndGoToCart(play);
        assertEquals(2, count(cart));

        cart.findViewById(R.id.btn_add_random_number).performClick();
        // The condition already holds, so the call only gives the cart a pass through waitUntil
        // before the count is read.
        waitUntil(() -> true);
        assertEquals(3, count(cart));
        String deleted = ((TextView) rows(cart).get(0).findViewById(R.id.number_text_view)).getText().toString();
        rows(cart).get(0).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> true);
        assertEquals(2, count(cart));
        // The list and BetCart must agree after a delete: two rows and two items.
        assertEquals(2, BetCart.getInstance().getItemCount());
        System.out.println("Cart after deleting " + deleted + ": " + texts(cart.getWindow().getDecorView()));

        // two chase terms, stop after a win
        CheckBox stopOnWin = (CheckBox) cart.findViewById(R.id.btn_check);
        // The stop-on-win box is hidden while only one term is chosen.
        assertEquals(View.GONE, stopOnWin.getVisibility());
        cart.findViewById(R.id.bet_term_more_layout).performClick();
        assertEquals("2", ((Button) cart.findViewById(R.id.btn_term_input)).getText().toString());
        assertEquals(View.VISIBLE, stopOnWin.getVisibility());
        // Checking it turns both the chase and quick mode on.
        stopOnWin.performClick();
        assertTrue(BetCart.getInstance().isEnabled());
        assertTrue(BetCart.getInstance().isQuickMode());
        // back to one term and up to two again: the box shows quick mode off, as the cart holds it
        cart.findViewById(R.id.bet_term_less_layout).performClick();
        assertEquals(View.GONE, stopOnWin.getVisibility());
        cart.findViewById(R.id.bet_term_more_layout).performClick();
        assertEquals(View.VISIBLE, stopOnWin.getVisibility());
        assertTrue(!stopOnWin.isChecked() && !BetCart.getInstance().isQuickMode());
        stopOnWin.performClick();
        assertTrue(BetCart.getInstance().isQuickMode());

        // the multiple typed on the number panel is capped at 100
        cart.findViewById(R.id.btn_times_input).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        Activity input = Robolectric.buildActivity(NumberInputActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.input_text)).setText("150");
        // 150 is over the cap, so the cart takes 100 and closes the input screen.
        input.findViewById(R.id.btn_ok).performClick();
        assertTrue(input.isFinishing());
        Button times = (Button) cart.findViewById(R.id.btn_times_input);
        assertEquals("100", times.getText().toString());
        cart.findViewById(R.id.bet_times_more_layout).performClick();
        // Pressing more at the cap leaves 100, so the cap holds for the button as well as for
        // typed input.
        assertEquals("100", times.getText().toString());
        assertEquals(100, BetCart.getInstance().getRate());
        assertEquals(2, BetCart.getInstance().getMultiplier());

        // the chase screen: rows with their term counters
        cart.findViewById(R.id.btn_auto_bet).performClick();
        next = shadowOf(cart).getNextStartedActivity();
        Activity chase = Robolectric.buildActivity(PlayBetAddTimesActivity.class, next).setup().get();
        ListView chaseList = ((PullToRefreshListView) chase.findViewById(R.id.list_view)).getRefreshableView();
        View counter = chaseList.getChildAt(1).findViewById(R.id.term_count_text_view);
        counter.findViewById(R.id.button_add).performClick();
        // The counter starts at 1, so one press of add shows 2.
        assertEquals("2", ((Button) counter.findViewById(R.id.button_input)).getText().toString());
        chase.finish();

        // without the agreement nothing is paid
        cart.findViewById(R.id.checkbox).performClick();
        cart.findViewById(R.id.btn_ok).performClick();
        assertEquals("请阅读并同意委托投注协议", ShadowToast.getTextOfLatestToast());
        // Nothing is started while the agreement is cleared.
        assertNull(shadowOf(cart).getNextStartedActivity());
        cart.findViewById(R.id.checkbox).performClick();
        cart.findViewById(R.id.btn_ok).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // clear all, after confirming
        cart.findViewById(R.id.btn_clear_all).performClick();
        // Clearing needs the confirm dialog's right button; only then is the list emptied and the
        // empty view shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right_btn).performClick();
        waitUntil(() -> true);
        assertEquals(0, count(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deletingTheRowBeingEditedLetsTheNextPickIn() throws Exception {
        Activity play = openPlayScreen(12);
        Activity cart = pickRandomAndGoToCart(play);
        // the row is tapped to edit it, then the user comes back and deletes it instead
        rows(cart).get(0).performClick();
        rows(cart).get(0).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> true);
        assertEquals(0, count(cart));

        cart.findViewById(R.id.btn_add_random_number).performClick();
        waitUntil(() -> true);
        assertEquals(1, count(cart));
    }

    @Test
    public void aClosedCartLeavesTheSharedTriggersAndItsTimerStartsNoCountdownOnALateAnswer() throws Exception {
        Activity play = openPlayScreen(12);
        play.findViewById(R.id.btn_random).performClick();
        play.findViewById(R.id.btn_next).performClick();
        // Observer counts are taken before the cart exists. Equal counts after destroy show the
        // cart removed every observer it added.
        int resets = ObservableRegistry.getInstance().getObservable(ResetTrigger.class).countObservers();
        int clears = ObservableRegistry.getInstance().getObservable(ClearTrigger.class).countObservers();
        ActivityController<PlayCartActivity> controller =
                Robolectric.buildActivity(PlayCartActivity.class, shadowOf(play).getNextStartedActivity()).setup();
        controller.pause().stop().destroy();
        assertEquals(resets, ObservableRegistry.getInstance().getObservable(ResetTrigger.class).countObservers());
        assertEquals(clears, ObservableRegistry.getInstance().getObservable(ClearTrigger.class).countObservers());

        // the timer asks for the current term and is taken off the screen before the answer comes
        Activity cart = pickRandomAndGoToCart(play);
        TimerView timer = (TimerView) find(cart.getWindow().getDecorView(), TimerView.class).get(0);
        TextView text = (TextView) timer.getChildAt(0);
        // With the plan and the timer's info cleared, the timer asks for the current term; the
        // view is then detached before the answer arrives.
        BetCart.getInstance().setPlan(null);
        timer.setInfo(null);
        ((ViewGroup) timer.getParent()).removeView(timer);
        waitUntil(() -> BetCart.getInstance().getPlan() != null);
        // The text is blanked after the answer so any countdown tick would show up. Still empty
        // after 1000 ms means the detached timer started none.
        text.setText("");
        passTime(1000);
        assertEquals("", text.getText().toString());
    }

    /** Opens the play screen of a lottery as the home list does and waits for the current term. */
    public static Activity openPlayScreen(int lottery) throws Exception {
        // The cart is a shared singleton. Clearing its items and plan keeps earlier tests out, and
        // the null plan makes the wait below wait for a fresh one.
        BetCart.getInstance().clearItems();
        BetCart.getInstance().setPlan(null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PlayNavigator.getInstance().launch(home, lottery);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The screen class comes from the started intent, so each lottery opens whatever screen
        // the navigator chose for it.
        Activity play = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        waitUntil(() -> BetCart.getInstance().getPlan() != null);
        return play;
    }

    /** Taps "random" and "next" on the play screen and opens the cart it starts. */
    public static Activity pickRandomAndGoToCart(Activity play) throws Exception {
        play.findViewById(R.id.btn_random).performClick();
        play.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        // Failing here means next did not lead to the cart, before any cart is built.
        assertEquals(PlayCartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayCartActivity.class, next).setup().get();
    }

    /** The rows the cart's list holds. */
    private static int count(Activity cart) {
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.list_view)).getRefreshableView();
        // The list's adapter is a HeaderViewListAdapter, so the count is read from the wrapped
        // adapter and leaves header and footer views out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static List<View> rows(Activity cart) {
        ListView list = ((PullToRefreshListView) cart.findViewById(R.id.list_view)).getRefreshableView();
        // Measuring and laying the list out at its current size makes it create child views for
        // the adapter's latest rows before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only visible cart rows are returned, so other list children and hidden rows are
            // skipped.
            if (list.getChildAt(i) instanceof PlayCartItemView && list.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
