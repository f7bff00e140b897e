/*
 * Runs the bound-card withdrawal path end to end. The user signs up, gets a trade password and a
 * balance of 100 through `readyToWithdraw`, and has a card added. Each screen is then built from
 * the intent the previous one started: password entry, then confirmation, then the result page.
 * The confirm screen refuses a fractional amount, then asks for confirmation in a dialog before
 * submitting. The server's balance and withdrawal record are checked at the end.
 */
package com.ui.my.withdraw;

import static com.ui.my.security.bank.BankCardAddActivityTest.addCard;
import static com.ui.my.security.bank.BankCardAddActivityTest.find;
import static com.ui.my.withdraw.WithDrawMainActivityTest.readyToWithdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ui.AppTest;
import com.ui.R;
import com.ui.dialog.CommonDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: started as the host would, the password screen checks the trade password, then the confirm
 * screen withdraws to the saved default card after the confirmation dialog; the result page shows
 * the card and the amount.
 */
public class BindedCardActivityTest extends AppTest {

    @Test
    public void withdrawsToSavedCardAfterPasswordCheck() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");
        // This leaves trade password "135790" and a withdrawable balance of exactly 100 in both
        // the server and the stored profile.
        readyToWithdraw(ctx, name, "135790", 100);
        addCard(ctx, 3, "6222020000004321");

        Activity entry = Robolectric.buildActivity(BindedCardActivity.class, new Intent(ctx, BindedCardActivity.class)).setup().get();
        ((EditText) entry.findViewById(R.id.withdraw_entry_input_pass)).setText("135790");
        // The entry screen's submit control is reached as the `Button` that `find` returns from
        // the window's view tree.
        find(entry.getWindow().getDecorView(), Button.class).performClick();
        waitUntil(entry::isFinishing);

        // The confirm screen starts only after the password was accepted, as shown by the entry
        // screen finishing.
        Activity confirm = Robolectric.buildActivity(WithdrawConfirmActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        TextView bankNo = (TextView) confirm.findViewById(R.id.input_user_withdraw_confirm_bankno);
        // The card number loads in the background and is shown masked, e.g. "6222020000004321"
        // appears as "*******4321".
        waitUntil(() -> "*******4321".equals(bankNo.getText().toString()));
        assertEquals("100", ((TextView) confirm.findViewById(R.id.input_availabel_balance)).getText().toString());
        ((EditText) confirm.findViewById(R.id.input_user_withdraw_confirm_2withdraw)).setText("20.5");
        confirm.findViewById(R.id.button_confirm_commit).performClick();
        // This refusal is shown at once, with no request, so no wait is needed before the
        // assertion.
        assertEquals("提现金额须为整数", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.input_user_withdraw_confirm_2withdraw)).setText("20");
        confirm.findViewById(R.id.button_confirm_commit).performClick();
        // A whole amount is not sent directly; it opens a `CommonDialog`, and only its right
        // button submits.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请确认您的提现信息"));
        dialog.findViewById(R.id.dialog_common_right_btn).performClick();
        waitUntil(confirm::isFinishing);

        Activity result = Robolectric.buildActivity(WithdrawResultActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        // The bank name is read from the finished confirm screen so the result line can be matched
        // without hard-coding it.
        String bank = ((TextView) confirm.findViewById(R.id.input_user_withdraw_confirm_bankname)).getText().toString();
        assertTrue(texts(result.getWindow().getDecorView()).contains("到账银行卡：" + bank + " 尾号4321"));
        assertTrue(texts(result.getWindow().getDecorView()).contains("提现金额：20元"));
        JSONObject stored = server.snapshot(name);
        // 100 minus 20 leaves "80.00", formatted with two decimals by the server.
        assertEquals("80.00", stored.getJSONObject("user").getString("balance"));
        assertEquals("6222020000004321", stored.getJSONArray("withdrawals").getJSONObject(0).getJSONObject("info").getString("no"));
    }
}
