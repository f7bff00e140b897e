/*
 * Tests the My tab's withdraw action through to an Alipay withdrawal. The form refuses amounts
 * under 10 and amounts that are not whole. The payout type is switched with a wheel dialog, and
 * the trade password is checked in a dialog that rejects a wrong one. The result page and the
 * server's balance and withdrawal record are then checked. `readyToWithdraw` is the shared setup,
 * also used by the bound-card test, that gives a signed-up user a trade password and a balance.
 */
package com.ui.my.withdraw;

import static com.ui.my.security.bank.BankCardAddActivityTest.pickWheelRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.a.http.ErrorAwareCallback;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.dialog.WithdrawPasswordDialog;
import com.ui.main.ShopUIMainActivity;
import com.ui.my.BottomChoiceDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: from the My page's withdraw action the user withdraws to an Alipay account: under 10 yuan is
 * refused, the trade password is checked, and the result page shows the amount and the masked
 * account; the stand-in's balance drops by the amount.
 */
public class WithDrawMainActivityTest extends AppTest {

    @Test
    public void withdrawsToAlipayAfterTradePasswordCheck() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");
        readyToWithdraw(ctx, name, "135790", 100);
        openGate(ctx);
        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class).setup().get();
        home.findViewById(R.id.item_my).performClick();
        passTime(500);
        // The withdraw quick action only records an intent, so the form is built from it.
        home.findViewById(R.id.my_quick_item_withdraw).performClick();
        Activity form = Robolectric.buildActivity(WithDrawMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // "5" fails the minimum first, and "12.5" passes the minimum but fails the whole-number
        // check; both are refused at once without a request.
        type(form, R.id.input_user_withdraw_confirm_2withdraw, "5");
        form.findViewById(R.id.button_confirm_commit).performClick();
        assertEquals("提现金额至少10元", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_user_withdraw_confirm_2withdraw, "12.5");
        form.findViewById(R.id.button_confirm_commit).performClick();
        assertEquals("提现金额须为整数", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.input_user_withdraw_type).performClick();
        // Picking row 1 of the type wheel must select the Alipay option and reveal its field
        // container.
        assertEquals("支付宝", pickWheelRow((BottomChoiceDialog) ShadowDialog.getLatestDialog(), 1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.withdraw_container_zfb).getVisibility());
        type(form, R.id.input_user_withdraw_zfb, "13812345678");
        type(form, R.id.input_user_withdraw_name, "张三");
        type(form, R.id.input_user_withdraw_mobile, "13900001111");
        // With all Alipay fields filled and a valid amount, commit opens the password dialog
        // rather than sending.
        type(form, R.id.input_user_withdraw_confirm_2withdraw, "30");
        form.findViewById(R.id.button_confirm_commit).performClick();

        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(password instanceof WithdrawPasswordDialog);
        ((EditText) password.findViewById(R.id.dialog_password_input)).setText("000000");
        password.findViewById(R.id.dialog_common_right_btn).performClick();
        // A wrong password comes back from the server as an error toast, and the dialog stays open
        // for the next attempt.
        waitUntil(() -> "请求失败： 交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) password.findViewById(R.id.dialog_password_input)).setText("135790");
        password.findViewById(R.id.dialog_common_right_btn).performClick();
        waitUntil(form::isFinishing);
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(form).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(WithdrawResultActivity.class, next).setup().get();
        // The account is masked to its first three and last three digits, e.g. "13812345678" shows
        // as "138****678".
        assertTrue(texts(result.getWindow().getDecorView()).contains("到账支付宝：138****678"));
        assertTrue(texts(result.getWindow().getDecorView()).contains("提现金额：30元"));
        JSONObject stored = server.snapshot(name);
        // 100 minus 30 leaves "70.00" on the server.
        assertEquals("70.00", stored.getJSONObject("user").getString("balance"));
        assertEquals("13812345678", stored.getJSONArray("withdrawals").getJSONObject(0).getJSONObject("info").getString("zfb"));
        // The local profile refreshes in the background, so its withdrawable amount is polled
        // until it matches the server.
        waitUntil(() -> "70.00".equals(UserManager.getInstance().loadUser(ctx).withdrawable));
    }

    /**
     * Sets the text of the `EditText` with the given id on the screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Gives the signed-up user a trade password (as the set-up screen does) and a paid recharge of
     * yuan, and refreshes the stored profile, so the withdraw screens see both.
     */
    public static void readyToWithdraw(final Context ctx, String name, String tradePassword, double yuan) throws Exception {
        // A one-element array lets the anonymous callback set a flag that the wait below can read.
        final boolean[] done = new boolean[1];
        UserManager.getInstance().updateUser(ctx, new JSONObject().put("trade_pwd", tradePassword), new ErrorAwareCallback() {
            public void onStart() {
            }

            // The payment and profile refresh run only after the password update answers.
            // `fetchUser` has no callback, so its completion is awaited below.
            public void onResult(int code, String msg, JSONObject data) {
                server.payFor(name, yuan);
                UserManager.getInstance().fetchUser(ctx, null);
                done[0] = true;
            }

            // Any error from the update fails the setup with the server's message.
            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        // Waiting on the stored withdrawable amount, not just `done`, ensures the refreshed
        // profile with the new balance is in place before callers open a withdraw screen.
        waitUntil(() -> done[0] && UserManager.getInstance().loadUser(ctx).getWithdrawableAmount() == yuan);
    }
}
