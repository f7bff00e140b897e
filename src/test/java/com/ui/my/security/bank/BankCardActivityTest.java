/*
 * Tests the bank-card list. After sign-up, two cards are added through BankApi and shown in the
 * list reached from the security centre's bank row. Ticking the second row's box makes that card
 * the default on the server and moves it to the top; deleting goes through the CommonDialog's
 * right button. rows re-reads the ListView's BankCardItemView children after letting time pass, so
 * each waitUntil keeps polling a fresh list, and the server snapshot is checked alongside the
 * screen.
 */
package com.ui.my.security.bank;

import static com.ui.my.security.bank.BankCardAddActivityTest.addCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ui.AppTest;
import com.ui.R;
import com.ui.dialog.CommonDialog;
import com.ui.my.security.SecurityMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21: the card list shows the default card first with its box locked; ticking another card makes
 * it the default, and deleting a card after the confirmation removes it, the last one too.
 */
public class BankCardActivityTest extends AppTest {

    @Test
    public void setsDefaultCardAndDeletesOneAfterConfirming() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");
        addCard(ctx, 1, "6222020000001111");
        addCard(ctx, 2, "6222020000002222");

        Activity security = Robolectric.buildActivity(SecurityMainActivity.class).setup().get();
        security.findViewById(R.id.user_security_container_bank).performClick();
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        // Cards load asynchronously; both rows must be shown before they are inspected.
        waitUntil(() -> rows(list).size() == 2);
        assertEquals("尾号1111", bankNo(rows(list).get(0)));
        CheckBox first = (CheckBox) rows(list).get(0).findViewById(R.id.security_bankcard_item_check);
        assertTrue(first.isChecked());
        // The default card's box is checked and disabled, so it cannot be unticked from the list.
        assertFalse(first.isEnabled());

        rows(list).get(1).findViewById(R.id.security_bankcard_item_check).performClick();
        // The list reloads after the tick, and the new default takes the top; the wait checks both
        // the count and the top row's tail number.
        waitUntil(() -> rows(list).size() == 2 && bankNo(rows(list).get(0)).equals("尾号2222"));
        // The server keeps cards in insertion order, unlike the list, so index 1 is still the 2222
        // card.
        JSONArray cards = server.snapshot(name).getJSONArray("cards");
        assertFalse(cards.getJSONObject(0).getBoolean("default"));
        assertTrue(cards.getJSONObject(1).getBoolean("default"));

        // Row 1 is now the 1111 card, because 2222 moved to the top.
        rows(list).get(1).findViewById(R.id.security_bankcard_item_del).performClick();
        CommonDialog confirm = (CommonDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_common_right_btn).performClick();
        // The dialog closes on confirm, without waiting for the server's answer.
        assertFalse(confirm.isShowing());
        // Waits for the server first, then the list, so a failure shows which side lagged.
        waitUntil(() -> server.snapshot(name).getJSONArray("cards").length() == 1);
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("尾号2222", bankNo(rows(list).get(0)));
        assertEquals("6222020000002222", server.snapshot(name).getJSONArray("cards").getJSONObject(0).getString("card_no"));

        // The last card, the default one, is deleted the same way and leaves both the server and
        // the list empty.
        rows(list).get(0).findViewById(R.id.security_bankcard_item_del).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_common_right_btn).performClick();
        waitUntil(() -> server.snapshot(name).getJSONArray("cards").length() == 0);
        waitUntil(() -> rows(list).isEmpty());
    }

    /** The card rows the list shows, top first. */
    private static List<BankCardItemView> rows(Activity list) {
        // Lets 50 ms pass before reading, so pending list updates are laid out; since every call
        // does this, a waitUntil on rows keeps moving time.
        passTime(50);
        List<BankCardItemView> out = new ArrayList<BankCardItemView>();
        // Takes the first ListView in the window. Only children that are card rows are kept; any
        // other child is skipped by the type check.
        ViewGroup listView = (ViewGroup) BankCardAddActivityTest.find(list.getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof BankCardItemView) {
                out.add((BankCardItemView) child);
            }
        }
        return out;
    }

    private static String bankNo(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.security_bankcard_item_bankno)).getText().toString();
    }
}
