/*
 * Checks that a withdraw password first set on the set-password screen can be changed from the
 * security centre. The setting step runs on a directly built screen and waits for the stored user
 * to gain the trade-password flag. That flag must be set before the centre's change screen is
 * used. The change is confirmed by the toast and by the server's stored `trade_pwd`.
 */
package com.ui.my.security.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.SecurityMainActivityTest;
import com.ui.my.withdraw.WithDrawMainActivity;
import com.ui.my.withdraw.WithdrawSetPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: a withdraw password set on the set-password screen (as the My page's withdraw action
 * opens it) is changed from the security centre; the stand-in checks the old one.
 */
public class WithdrawActivityTest extends AppTest {

    @Test
    public void setPasswordIsChangedFromSecurityCentre() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        String name = newUserName();
        signUp(app, name, "secret123");
        openGate(app);
        // The set-password screen is started with a bare intent, as the withdraw action would
        // start it, rather than through the security centre.
        final WithdrawSetPassActivity set = Robolectric.buildActivity(WithdrawSetPassActivity.class,
                new Intent(app, WithdrawSetPassActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.input_trade_password)).setText("123456");
        ((EditText) set.findViewById(R.id.input_trade_password_confirm)).setText("123456");
        set.findViewById(R.id.button_commit).performClick();
        // Finishing alone is not enough, because the locally stored user must also show the flag
        // before the centre is opened.
        waitUntil(() -> set.isFinishing() && (UserManager.getInstance().loadUser(app).status & UserInfo.FLAG_TRADE_PASSWORD_SET) != 0);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // After setting the password, this screen hands over to the withdraw main screen.
        assertEquals(WithDrawMainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        SecurityMainActivity centre = SecurityMainActivityTest.openCentre();
        // The row intent from the security centre supplies the extras; the activity class is fixed
        // here by the test.
        final WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_withdrawpass)).setup().get();
        ((EditText) screen.findViewById(R.id.input_user_security_tradepass_oripass)).setText("123456");
        ((EditText) screen.findViewById(R.id.input_user_security_tradepass_newpass)).setText("654321");
        ((EditText) screen.findViewById(R.id.input_user_security_tradepass_confirmpass)).setText("654321");
        // The commit button is found by its label text within the content view, not by id.
        SecurityMainActivityTest.button(screen.findViewById(android.R.id.content), "修改").performClick();
        waitUntil(screen::isFinishing);
        assertEquals("提现密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the new password as sent, so a direct string comparison confirms the
        // old one was accepted.
        assertEquals("654321", server.snapshot(name).getJSONObject("user").getString("trade_pwd"));
    }
}
