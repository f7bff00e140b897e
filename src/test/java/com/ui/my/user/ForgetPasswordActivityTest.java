/*
 * Tests the forgotten-password flow for a user whose phone is bound. The user signs up, binds a
 * phone through `UserManager`, and is signed out by clearing the stored token and user. The reset
 * screen is then reached from the login screen's link. The reset is first sent to an unreachable
 * address to check the failure toast, then retried against the test server. Finally the SMS-issued
 * password is shown to replace the old one at login.
 */
package com.ui.my.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.a.http.BaseHttpTask;
import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11: a user with a bound phone resets the login password with an SMS code, from the login screen; a failed reset says so. */
public class ForgetPasswordActivityTest extends AppTest {

    @Test
    public void smsCodeRequestedAndResetSentWithPhoneAndCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = newUserName();
        // Prefix 139 plus eight zero-padded digits gives an 11-digit number, e.g. a `nanoTime`
        // ending in 00001234 gives "13900001234".
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        signUp(app, name, "secret123");
        bindPhone(app, phone);
        // Clearing both the token and the user makes the app treat the session as signed out
        // before the login screen is built.
        UserManager.getInstance().saveToken(app, (TokenInfo) null);
        UserManager.getInstance().saveUser(app, (UserInfo) null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();

        ((EditText) screen.findViewById(R.id.input_user_forget_mobile)).setText(phone);
        final Button getCode = (Button) screen.findViewById(R.id.button_get_authcode);
        getCode.performClick();
        waitUntil(() -> !getCode.isEnabled());
        // Right after a successful request the button is disabled and shows a 59-second countdown.
        assertEquals("(59)秒后重新获取", getCode.getText().toString());
        String code = server.smsCode(phone);

        ((EditText) screen.findViewById(R.id.input_user_forget_authcode)).setText(code);
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the reset fails and says so
        screen.findViewById(R.id.button_login_commit).performClick();
        waitUntil(() -> "密码重置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The server address must be restored before the retry, or the second attempt would fail
        // the same way.
        BaseHttpTask.SERVER = server.url();
        screen.findViewById(R.id.button_login_commit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The whole flow reached this point only because the retry used the same code, which the
        // server still held after the failed attempt.
        assertNull(server.smsCode(phone)); // the stand-in took this phone's code

        // the SMS brings a new password: the old one is refused, the new one logs in
        login = Robolectric.buildActivity(LoginActivity.class).setup().get(); // the first one closed when bindPhone's user fetch came back
        ((EditText) login.findViewById(R.id.input_user_regist_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_user_regist_pass)).setText("secret123");
        // The old password must now be refused with the wrong-credentials toast.
        login.findViewById(R.id.button_login_commit).performClick();
        waitUntil(() -> "登录失败用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.input_user_regist_pass)).setText(server.smsPassword(phone));
        login.findViewById(R.id.button_login_commit).performClick();
        waitUntil(login::isFinishing);
    }

    /** Binds the phone to the signed-in user with an SMS code, as the phone screen does. */
    private static void bindPhone(Context context, String phone) throws Exception {
        // Turned off so the SMS request below is not held up by a picture-code demand.
        server.setCaptchaRequired(false);
        final Answered answered = new Answered();
        // The null callback means completion is detected only by polling the server for the issued
        // code.
        UserManager.getInstance().sendSmsCode(context, phone, "bindphone", null);
        waitUntil(() -> server.smsCode(phone) != null);
        JSONObject params = new JSONObject().put("phone", phone).put("auth_code", server.smsCode(phone));
        UserManager.getInstance().updateUser(context, params, answered);
        // `updateUser` runs in the background, so the helper blocks until the `Answered` callback
        // records an answer.
        waitUntil(() -> answered.done);
    }
}
