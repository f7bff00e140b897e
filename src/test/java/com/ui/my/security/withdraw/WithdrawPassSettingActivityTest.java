/*
 * Exercises setting the withdraw password from the security centre: first a mismatched
 * confirmation is refused, then a matching one is saved. Between the two attempts the test checks
 * that nothing reached the server. After the success it checks the stored password, a status bit,
 * and the screen that opens next.
 */
package com.ui.my.security.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.ui.AppTest;
import com.ui.R;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.SecurityMainActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J18: from the security centre the user sets the withdraw password; two different entries are
 * refused first, then the stand-in stores it and the change screen opens.
 */
public class WithdrawPassSettingActivityTest extends AppTest {

    @Test
    public void mismatchIsRefusedThenPasswordIsSet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = signUpBehindGate(app);
        SecurityMainActivity centre = SecurityMainActivityTest.openCentre();
        final WithdrawPassSettingActivity screen = Robolectric.buildActivity(WithdrawPassSettingActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_withdrawpass)).setup().get();
        EditText pass = (EditText) screen.findViewById(R.id.input_trade_password);
        EditText confirm = (EditText) screen.findViewById(R.id.input_trade_password_confirm);

        // The two entries differ only in their last two digits, which is enough to trip the
        // mismatch check.
        pass.setText("123456");
        confirm.setText("123465");
        screen.findViewById(R.id.button_commit).performClick();
        // Gives any queued work half a second to run, so the assertions below would catch a
        // request that slipped through.
        passTime(500);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server record still has an empty `trade_pwd`, so the refused attempt sent nothing.
        assertEquals("", server.snapshot(name).getJSONObject("user").getString("trade_pwd"));

        confirm.setText("123456");
        screen.findViewById(R.id.button_commit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.snapshot(name).getJSONObject("user").getString("trade_pwd"));
        // Masking with 2 and expecting 2 checks that this one status bit was set by the save.
        assertEquals(2, server.snapshot(name).getJSONObject("user").getInt("status") & 2);
        // Once the password is set, this screen hands over to the change screen.
        assertEquals(WithdrawActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
