/*
 * Checks the withdrawal-record screen against the test server. Each test signs up a fresh user,
 * gives them a withdrawable balance through readyToWithdraw, and submits withdrawals through
 * WithdrawApi directly, so the records exist before the screen is built. The first test opens the
 * records from the withdraw form's title bar and compares each row's texts, read by rows with the
 * timestamp dropped. The second fills more records than one page holds and checks that a pull-up
 * which failed is repeated by the next one. It points BaseHttpTask.SERVER away and back, so those
 * assignments must stay around their own pull-ups.
 */
package com.ui.my.withdraw;

import static com.ui.my.history.addition.AdditionHistoryActivityTest.count;
import static com.ui.my.history.addition.AdditionHistoryActivityTest.pullUp;
import static com.ui.my.withdraw.WithDrawMainActivityTest.readyToWithdraw;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.a.http.BaseHttpTask;
import com.app.data.WithdrawApi;
import com.ui.AppTest;
import com.ui.my.security.bank.BankCardAddActivityTest;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J24: the withdraw form's title button opens the records, newest first, with target, amount and state. */
public class WithdrawRecordActivityTest extends AppTest {

    @Test
    public void listsWithdrawalsNewestFirst() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");
        // The two withdrawals below total 25 + 40 = 65, which fits in the 100 set here. The second
        // argument is the same code later passed as the withdrawal password.
        readyToWithdraw(ctx, name, "135790", 100);
        // Type 0 carries a bank name and card number; type 1 carries only a zfb account.
        withdraw(ctx, 0, new JSONObject().put("bankname", "工商银行").put("no", "6222020000001234"), "25");
        withdraw(ctx, 1, new JSONObject().put("zfb", "13812345678"), "40");

        Activity form = Robolectric.buildActivity(WithDrawMainActivity.class, new Intent(ctx, WithDrawMainActivity.class)).setup().get();
        BankCardAddActivityTest.find(form.getWindow().getDecorView(), TitleBar.class).getRightView().performClick();
        Activity records = Robolectric.buildActivity(WithdrawRecordActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // rows advances the clock on every call, so each poll also gives the list time to fill.
        waitUntil(() -> rows(records).size() == 2);
        // Newest first puts the type-1 withdrawal, submitted second, at index 0. Its account is
        // shown with the middle masked, the amount with two decimals, and the state as 提现中.
        assertEquals(Arrays.asList("支付宝 (138****678)", "40.00元", "提现中"), rows(records).get(0));
        // The bank row names the card only by its last four digits, 1234.
        assertEquals("工商银行 (尾号1234)", rows(records).get(1).get(0));
        assertEquals("25.00元", rows(records).get(1).get(1));
    }

    @Test
    public void aFailedPullUpIsAskedForAgainByTheNextOne() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");
        // 210 is exactly 21 withdrawals of 10. The 21 records are one more than the 20 the first
        // load shows, so exactly one record is left for a pull-up.
        readyToWithdraw(ctx, name, "135790", 210);
        for (int i = 0; i < 21; i++) {
            withdraw(ctx, 1, new JSONObject().put("zfb", "13812345678"), "10");
        }
        Activity records = Robolectric.buildActivity(WithdrawRecordActivity.class, new Intent(ctx, WithdrawRecordActivity.class)).setup().get();
        ListView list = BankCardAddActivityTest.find(records.getWindow().getDecorView(), ListView.class);
        // The first page must be fully in place before the server address is broken; otherwise the
        // failure could hit the first load instead.
        waitUntil(() -> count(list) == 20);
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the pull-up fails
        pullUp(list);
        // The address is restored before the second pull-up. A count of 21 then shows that the
        // page lost to the failure was asked for again, not skipped.
        BaseHttpTask.SERVER = server.url();
        pullUp(list);
        assertEquals(21, count(list));
    }

    /** The shown texts of each record row except its time. */
    private static List<List<String>> rows(Activity records) {
        // Time is passed before the children are read, so views posted since the last call are in
        // place.
        passTime(50);
        List<List<String>> out = new ArrayList<List<String>>();
        ListView list = BankCardAddActivityTest.find(records.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only record rows are taken, so any other child of the list is ignored.
            if (row instanceof WithdrawRecordItemView) {
                List<String> texts = texts(row);
                // Any text of four digits, a dash, two digits, a dash, two digits and a space is
                // taken as the row's time and removed. That leaves target, amount and state.
                texts.removeIf(t -> t.matches("\\d{4}-\\d\\d-\\d\\d .*"));
                out.add(texts);
            }
        }
        return out;
    }

    /** Submits a withdrawal as another of the user's devices would. */
    private static void withdraw(Context ctx, int type, JSONObject target, String amount) throws Exception {
        final Answered answered = new Answered();
        // The caller's JSONObject is changed in place: every target gets the same holder name and
        // mobile.
        target.put("name", "张三").put("mobile", "13900001111");
        WithdrawApi.getInstance().submitWithdrawToTarget(ctx, type, target, amount, "135790", answered);
        // The call answers asynchronously, so the method blocks until the callback marks answered
        // as done.
        waitUntil(() -> answered.done);
    }
}
