/*
 * Covers adding a card. The list's footer starts BankCardAddActivity for a result. pickBank opens
 * the BottomChoiceDialog from the bank field, and pickWheelRow scrolls its WheelView to a row and
 * confirms; the number is then typed and submitted. The result is handed back to the list by hand
 * with receiveResult. Two more cards are then added directly through BankApi, bringing the user to
 * three, and a further add must show the limit toast and keep the screen open. pickBank, addCard
 * and find are public static for reuse by other tests.
 */
package com.ui.my.security.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.data.BankApi;
import com.ui.AppTest;
import com.ui.R;
import com.ui.my.BottomChoiceDialog;
import com.ui.my.security.SecurityMainActivity;
import com.ui.view.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J20: from the security centre's bank row, the list footer opens the add screen; the user picks a
 * bank on the wheel, types the card number and adds it; the list shows it. At the stand-in's card
 * limit the add screen shows the limit message and stays open.
 */
public class BankCardAddActivityTest extends AppTest {

    @Test
    public void addsCardPickedOnWheelAndShowsLimitMessage() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");

        Activity security = Robolectric.buildActivity(SecurityMainActivity.class).setup().get();
        security.findViewById(R.id.user_security_container_bank).performClick();
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();

        Intent add = openAddScreen(list);
        BankCardAddActivity addScreen = Robolectric.buildActivity(BankCardAddActivity.class, add).setup().get();
        String bank = pickBank(addScreen.getWindow().getDecorView(), 1);
        ((EditText) addScreen.findViewById(R.id.input_bankcard_no)).setText("6222020000001234");
        addScreen.findViewById(R.id.button_next).performClick();
        // Submitting finishes the add screen, with RESULT_OK checked next.
        waitUntil(addScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addScreen).getResultCode());

        // Delivers the add screen's result to the list using the same intent it started; the
        // list's wait below depends on the reload this brings.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains(bank));
        assertTrue(texts(list.getWindow().getDecorView()).contains("尾号1234"));
        JSONObject stored = server.snapshot(name);
        JSONArray cards = stored.getJSONArray("cards");
        assertEquals(1, cards.length());
        assertEquals(bank, cards.getJSONObject(0).getString("name"));
        assertEquals("6222020000001234", cards.getJSONObject(0).getString("card_no"));
        // Masking status with 4 tests only that bit and ignores any other flags set.
        assertEquals(4, stored.getJSONObject("user").getInt("status") & 4);

        // Bank ids are passed directly here, without the wheel, to reach three cards quickly.
        addCard(ctx, 1, "6222020000005678");
        addCard(ctx, 2, "6222020000009012");
        BankCardAddActivity again = Robolectric.buildActivity(BankCardAddActivity.class, openAddScreen(list)).setup().get();
        pickBank(again.getWindow().getDecorView(), 0);
        ((EditText) again.findViewById(R.id.input_bankcard_no)).setText("6222020000003456");
        again.findViewById(R.id.button_next).performClick();
        // With three cards stored, the next add is refused and only this toast appears.
        waitUntil(() -> "绑定银行卡达到限制".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Still three cards, so the refused one was not stored.
        assertEquals(3, server.snapshot(name).getJSONArray("cards").length());
    }

    /** Taps the list's footer and returns the intent it started for a result. */
    private static Intent openAddScreen(BankCardActivity list) {
        // The footer has no id lookup here; it is found by its class under the window.
        View footer = find(list.getWindow().getDecorView(), BankCardFooterView.class);
        footer.performClick();
        // getNextStartedActivityForResult pops the request; its intent is the one receiveResult
        // needs later.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** Taps the bank field, picks the row on the wheel and confirms; returns the bank's name. */
    public static String pickBank(View screen, int row) throws Exception {
        EditText field = (EditText) screen.findViewById(R.id.input_bankcard_name);
        field.performClick();
        // The dialog may appear after the click returns, so the test waits until it is both the
        // latest dialog and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomChoiceDialog && ShadowDialog.getLatestDialog().isShowing());
        String label = pickWheelRow(ShadowDialog.getLatestDialog(), row);
        // Confirming writes the chosen label into the field, so equality shows the dialog took the
        // row that was scrolled to.
        assertEquals(label, field.getText().toString());
        return label;
    }

    /** Scrolls a BottomChoiceDialog's wheel to a row, lets it settle and taps done; returns the row's text. */
    public static String pickWheelRow(Dialog dialog, int row) throws Exception {
        // Lets the dialog lay out its wheel before child rows and their heights are read.
        passTime(100);
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        // Row n is child n + 2 of the wheel's container, so row 0 is the third child and row 1 the
        // fourth.
        TextView item = (TextView) rows.getChildAt(row + 2);
        // The offset is n whole item heights: with items 40 px tall, row 1 scrolls by 40 and row 0
        // by none.
        wheel.scrollTo(0, row * item.getLayoutParams().height);
        long now = SystemClock.uptimeMillis();
        // Sends only a touch release at the current time, as at the end of a drag, so the wheel
        // can settle on the row scrolled to. The 300 ms passed next let the settling finish before
        // done is tapped.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        passTime(300);
        dialog.findViewById(R.id.bottom_dialog_finish).performClick();
        return item.getText().toString();
    }

    /** Adds a card for the stored user as another of the user's devices would. */
    public static void addCard(Context ctx, int bankId, String cardNo) throws Exception {
        // The call answers asynchronously, so the method blocks until answered.done is set, and
        // later steps then see the card on the server.
        final Answered answered = new Answered();
        BankApi.getInstance().addUserBank(ctx, bankId, cardNo, false, answered);
        waitUntil(() -> answered.done);
    }

    /** The first view of the given class under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, children in index order, so it returns the first match in layout order and
        // null if none. Callers click or cast the result directly, so a missing view throws there.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
