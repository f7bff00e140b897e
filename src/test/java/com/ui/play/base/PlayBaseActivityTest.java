/*
 * Drives the play screens through helpers shared with SD_115_PlayActivityTest and
 * PlayCartActivityTest. openPlay opens a lottery's screen, tap picks a ball, and bottomLine reads
 * the "共N注，M元" summary that every bet-count and total check goes through. The screens share
 * singletons (BetCart, ExpiryCache, ObservableRegistry), so every screen is closed after each
 * test, and the loop test also closes them between rounds. The cases cover returning from a cart
 * row, the bet-amount dialog and the multiple, random picks by button and by shake, the assistant
 * menu and period-end notice, the prompt on leaving, observer cleanup, and the custom layout and
 * dragging.
 */
package com.ui.play.base;

import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.bottomLine;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.closeAll;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.openPlay;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.startAsDeclared;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.tap;
import static com.ui.play.cart.PlayCartActivityTest.pickRandomAndGoToCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.data.BetCart;
import com.app.data.ExpiryCache;
import com.a.model.Order;
import com.a.observable.BoundedCounter;
import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;
import com.a.observable.StatusTrigger;
import com.a.observable.UpdateTrigger;
import com.ui.AppTest;
import com.ui.R;
import com.ui.browser.BrowserActivity;
import com.ui.dialog.DialogActivity;
import com.ui.play.cart.PlayCartActivity;
import com.ui.play.bottom.BetAmountDialog;
import com.ui.play.cart.list.PlayCartItemView;
import com.ui.play.floating.FloatingButton;
import com.ui.play.type_cq_ssc.CQSSCPlayActivity;
import com.ui.play.type_kuai_3.KuanSanPlayActivity;
import com.ui.play.type_pk10.PK10_PlayActivity;
import com.ui.play.type_11Xuan5.SD_115_PlayActivity;

import java.util.Arrays;
import java.util.Observable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** J37-J40 on the 11选5 play screen (任选一 by default: one ball is one bet). */
public class PlayBaseActivityTest extends AppTest {

    @After
    public void closeScreens() {
        // Play screens left open would keep their observers and cart state for the next test.
        closeAll();
    }

    @Test
    public void aCartRowBringsBackItsOwnPlayScreenWhereRandomMakesOneBetOfItsType() throws Exception {
        // The two arrays are paired by index: 3 opens KuanSanPlayActivity, 4 SD_115_PlayActivity,
        // 1 CQSSCPlayActivity and 12 PK10_PlayActivity.
        int[] lotteries = {3, 4, 1, 12};
        Class<?>[] screens = {KuanSanPlayActivity.class, SD_115_PlayActivity.class, CQSSCPlayActivity.class, PK10_PlayActivity.class};
        for (int i = 0; i < lotteries.length; i++) {
            Activity play = openPlay(lotteries[i], screens[i].asSubclass(Activity.class));
            Activity cart = pickRandomAndGoToCart(play);
            Order row = BetCart.getInstance().getItems().get(0);
            // A fresh item view bound to the cart's first order stands in for tapping that row in
            // the cart's list.
            PlayCartItemView view = new PlayCartItemView(cart);
            view.bind(row);
            view.performClick();
            // assertSame requires the tap to bring back the very play instance that made the pick,
            // not a new one; the cart finishes on the way.
            assertSame(play, startAsDeclared(cart, shadowOf(cart).getNextStartedActivity()));
            assertTrue(cart.isFinishing());
            // The edited pick is restored on the screen: one bet at the default 2元.
            assertEquals("共1注，2元", bottomLine(play));

            // Random must make exactly one bet of the edited order's type, whatever the lottery.
            play.findViewById(R.id.btn_random).performClick();
            assertEquals("共1注，2元", bottomLine(play));
            play.findViewById(R.id.btn_add).performClick();
            // the edited row is replaced by the new pick
            Order added = BetCart.getInstance().getItems().get(0);
            // Because the row was being edited, adding replaces it instead of appending. The cart
            // still holds one order, a new object, of the same lottery and bet type.
            assertEquals(1, BetCart.getInstance().getItems().size());
            assertNotSame(row, added);
            assertEquals(lotteries[i], added.activityType);
            assertEquals(row.getEffectiveBetType(), added.getEffectiveBetType());
            // Each round closes its screens so the next lottery opens on a clean cart.
            closeAll();
        }
    }

    @Test
    public void unitAmountAndMultipleSetTheTotalAndTheTypedMultipleIsCappedAt9999() throws Exception {
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        // With 任选一, one picked ball is one bet at the 2元 unit.
        tap(play, "3", 0);
        assertEquals("共1注，2元", bottomLine(play));

        // the dialog shows the current 2元 each time it opens, and 确定 alone keeps it
        play.findViewById(R.id.bet_amount_layout).performClick();
        Dialog amounts = ShadowDialog.getLatestDialog();
        assertTrue(amounts.findViewById(R.id.bet_amount_2).isSelected());
        // Choosing 3元 and then closing discards the choice.
        amounts.findViewById(R.id.bet_amount_3).performClick();
        amounts.findViewById(R.id.btn_close).performClick();
        // The same dialog object is reopened, so the earlier reference still reads its views. The
        // 2元 highlight shows the dialog reselects the screen's current amount on each show.
        play.findViewById(R.id.bet_amount_layout).performClick();
        assertTrue(amounts.findViewById(R.id.bet_amount_2).isSelected());
        amounts.findViewById(R.id.btn_ok).performClick();
        assertEquals("共1注，2元", bottomLine(play));

        play.findViewById(R.id.bet_amount_layout).performClick();
        amounts.findViewById(R.id.bet_amount_4).performClick();
        amounts.findViewById(R.id.btn_ok).performClick();
        // The fourth entry of the amount table sets a 10元 unit.
        assertEquals("10元", ((TextView) play.findViewById(R.id.play_bet_amount_text)).getText().toString());
        // an amount outside the table falls back to the first one, highlighted, as on the first show
        ((BetAmountDialog) amounts).setSelectedAmount(7);
        amounts.show();
        assertTrue(amounts.findViewById(R.id.bet_amount_1).isSelected());
        amounts.findViewById(R.id.btn_ok).performClick();
        assertEquals("1元", ((TextView) play.findViewById(R.id.play_bet_amount_text)).getText().toString());
        play.findViewById(R.id.bet_amount_layout).performClick();
        amounts.findViewById(R.id.bet_amount_4).performClick();
        amounts.findViewById(R.id.btn_ok).performClick();
        // One bet × 10元 = 10元. Raising the multiple from 1 to 2 on the next line doubles it to
        // 20元.
        assertEquals("共1注，10元", bottomLine(play));
        play.findViewById(R.id.bet_times_more_layout).performClick();
        assertEquals("共1注，20元", bottomLine(play));

        play.findViewById(R.id.btn_input).performClick();
        Activity input = Robolectric.buildActivity(NumberInputActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.input_text)).setText("12000");
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals("9999", ((TextView) play.findViewById(R.id.btn_input)).getText().toString());
        assertEquals("共1注，99990元", bottomLine(play));
    }

    @Test
    public void randomPickByButtonAndByShakeAndASecondShakeWithinOneSecondIsIgnored() throws Exception {
        // The accelerometer is added before the screen opens, so the screen finds one when it
        // registers its listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        play.findViewById(R.id.btn_random).performClick();
        assertEquals("共1注，2元", bottomLine(play));
        play.findViewById(R.id.btn_empty).performClick();
        assertEquals("共0注，0元", bottomLine(play));

        // Events are sent through the screen's own SensorManager, which holds the listener it
        // registered.
        SensorManager playSensors = (SensorManager) play.getSystemService(Context.SENSOR_SERVICE);
        // Strong acceleration on x with gravity on z counts as a shake and makes one random bet
        // once posted work runs.
        shadowOf(playSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, 9.8f}).build());
        passTime(0);
        assertEquals("共1注，2元", bottomLine(play));
        play.findViewById(R.id.btn_empty).performClick();
        // A second shake at the same clock time is dropped, so the emptied screen stays at 0注.
        shadowOf(playSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, 9.8f}).build());
        passTime(0);
        assertEquals("共0注，0元", bottomLine(play));
        // After 1000 ms a shake on y, of negative sign, is accepted, so detection is not tied to
        // one axis or direction.
        passTime(1000);
        shadowOf(playSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, -22, 9.8f}).build());
        passTime(0);
        assertEquals("共1注，2元", bottomLine(play));
    }

    @Test
    public void helpersShowResultsRecentBetsStatisticsPagesAndThePeriodEndNotice() throws Exception {
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        final TextView result = (TextView) play.findViewById(R.id.result_text);
        waitUntil(() -> result.getText().toString().endsWith("期开奖结果"));
        String term = ((TextView) play.findViewById(R.id.term_text)).getText().toString();
        // The term text is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(term, term.startsWith("距离第 "));
        // The time reads as two digits, a colon and two digits.
        assertTrue(((TextView) play.findViewById(R.id.time_text)).getText().toString().matches("\\d\\d:\\d\\d"));

        assertEquals(BrowserActivity.class.getName(), menu(play, R.id.assictant_trend).getComponent().getClassName());
        Intent rules = menu(play, R.id.assictant_introduce);
        assertTrue(rules.getStringExtra("BrowserActivity.KEY_URL"), rules.getStringExtra("BrowserActivity.KEY_URL").contains("/rule/"));

        menu(play, R.id.assictant_recent);
        // A fresh user has no bets, so the recent-bets entry answers with a toast and starts
        // nothing.
        waitUntil(() -> "暂无投注记录".equals(ShadowToast.getTextOfLatestToast()));

        menu(play, R.id.assictant_statistic);
        Dialog statistics = ShadowDialog.getLatestDialog();
        assertEquals("78期冷热", ((TextView) statistics.findViewById(R.id.lr_text)).getText().toString());
        statistics.findViewById(R.id.dialog_common_right_btn).performClick();
        // The right button of the statistics dialog closes it.
        assertTrue(!statistics.isShowing());

        // The countdown runs on the wall clock (ExpiryCache), so the test lets the period's time run out there.
        // The period is shown once more first, as a plan refresh does: still one countdown, one notice.
        String period = BetCart.getInstance().getPlan().term;
        PlayStatusView status = (PlayStatusView) ((ViewGroup) play.findViewById(R.id.play_status_view_container)).getChildAt(0);
        status.setTimerInfo(BetCart.getInstance().getPlan());
        // The key joins the fixed prefix with the current term, so only this period's countdown is
        // set to expire.
        ExpiryCache.getInstance().setDuration("ssc_Activity_" + period, 0);
        passTime(1000);
        Intent notice = shadowOf(play).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        // The default of 0 would show if the extra were missing; 2 is the type the notice is
        // started with.
        assertEquals(2, notice.getIntExtra("dialog_type", 0));
        assertEquals(period, notice.getStringExtra("term"));
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void leavingWithUnpaidPicksAsksFirst() throws Exception {
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        tap(play, "3", 0);
        play.findViewById(R.id.btn_add).performClick();

        play.findViewById(R.id.title_btn_left).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The prompt counts the one unpaid group added above.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您有1组精心挑选的号码还未投注，不试试么，万一中了呢？"));
        // The right button sends the user to the cart and keeps the play screen open.
        ask.findViewById(R.id.dialog_common_right_btn).performClick();
        assertEquals(PlayCartActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!play.isFinishing());

        play.findViewById(R.id.title_btn_left).performClick();
        // The left button throws the picks away and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_btn).performClick();
        assertEquals(0, BetCart.getInstance().getItems().size());
        assertTrue(play.isFinishing());
    }

    @Test
    public void aClosedPlayScreenLeavesTheSharedTriggers() throws Exception {
        openPlay(4, SD_115_PlayActivity.class);
        closeAll();
        for (Class<? extends Observable> c : Arrays.asList(ClearTrigger.class, BoundedCounter.class,
                UpdateTrigger.class, StatusTrigger.class, ResetTrigger.class)) {
            // The class name is the failure message, so a leak names the trigger still holding an
            // observer.
            assertEquals(c.getSimpleName(), 0, ObservableRegistry.getInstance().getObservable(c).countObservers());
        }
    }

    @Test
    public void thePanelsLayTheirChildrenOutInTheirOwnSpaceAndTheFloatingButtonIsDragged() throws Exception {
        Activity play = openPlay(4, SD_115_PlayActivity.class);
        // the choice panel placed 50px down its parent stacks its children from its own top, each as tall as it measures
        ChooseView choose = new ChooseView(play);
        // The panel already holds one child of its own, so the added 40px view becomes index 1.
        choose.addView(new TextView(play), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));
        choose.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        choose.layout(0, 50, 480, 850);
        View first = choose.getChildAt(0);
        // Child tops are relative to the panel, so the 50px offset given to layout does not show
        // up in them.
        assertEquals(0, first.getTop());
        assertEquals(first.getMeasuredHeight(), first.getHeight());
        // The second child starts where the first one ends, at the first child's measured height.
        assertEquals(first.getMeasuredHeight(), choose.getChildAt(1).getTop());
        assertEquals(40, choose.getChildAt(1).getHeight());

        // a floating button with no click listener still follows the finger
        FrameLayout frame = new FrameLayout(play);
        FloatingButton button = new FloatingButton(play);
        frame.addView(button, new FrameLayout.LayoutParams(100, 100));
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        // The finger goes down at (10,10) and moves to (15,30), a shift of 5 right and 20 down.
        // The button, laid out at (0,0), ends at left 5, top 20.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 15, 30, 0));
        assertEquals(5, button.getLeft());
        assertEquals(20, button.getTop());
    }

    /** Opens the title bar's assistant menu, taps an entry and returns what it started (or null). */
    private static Intent menu(Activity play, int entry) {
        // The assistant menu is a popup, found as the latest one shown by the application.
        play.findViewById(R.id.title_btn_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // Work posted by the entry runs before the started intent is read.
        passTime(0);
        return shadowOf(play).getNextStartedActivity();
    }
}
