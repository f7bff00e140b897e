/*
 * Changes the login password. It signs up with a known password, calls openGate and opens the
 * login-password screen through the security centre, then fills in the old, new and confirmation
 * fields and taps the button found by its text. The test waits until the screen finishes and
 * UserManager has notified its observers. It then builds the LoginActivity the screen started,
 * logs in with the new password and checks that the token differs from the one issued at sign-up.
 */
package com.ui.my.security.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.SecurityMainActivityTest;
import com.ui.my.user.LoginActivity;

import java.util.Observer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17: the login password is changed (the stand-in checks the old one) and the new one logs in. */
public class LoginPasswordActivityTest extends AppTest {

    @Test
    public void changedPasswordLogsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = newUserName();
        // The token from sign-up is kept so the final login can be shown to have produced a new
        // one.
        final String oldToken = signUp(app, name, "secret123").getToken();
        openGate(app);
        SecurityMainActivity centre = SecurityMainActivityTest.openCentre();
        final LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_loginpass)).setup().get();

        ((EditText) screen.findViewById(R.id.input_user_security_loginpass_oripass)).setText("secret123");
        ((EditText) screen.findViewById(R.id.input_user_security_loginpass_newpass)).setText("newpass456");
        ((EditText) screen.findViewById(R.id.input_user_security_loginpass_confirmpass)).setText("newpass456");
        // A one-element array, because the lambda can only capture effectively final locals.
        final boolean[] refreshed = new boolean[1];
        Observer userRefresh = (o, arg) -> refreshed[0] = true;
        // Registered before the tap so a notification during the change is not missed.
        UserManager.getInstance().addObserver(userRefresh);
        // This button has no id, so it is found by its text.
        SecurityMainActivityTest.button(screen.findViewById(android.R.id.content), "修改").performClick();
        // Both are required because the screen can finish before the user refresh arrives, or the
        // other way round.
        waitUntil(() -> screen.isFinishing() && refreshed[0]);
        // Removed so the observer does not stay on the shared UserManager singleton.
        UserManager.getInstance().deleteObserver(userRefresh);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // After the change the screen sends the user to LoginActivity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_user_regist_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_user_regist_pass)).setText("newpass456");
        login.findViewById(R.id.button_login_commit).performClick();
        waitUntil(login::isFinishing);
        // A different token shows the login with the new password reached the server.
        assertNotEquals(oldToken, UserManager.getInstance().loadToken(login).getToken());
    }
}
