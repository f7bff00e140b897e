/*
 * Drives the phone screen through a full bind and then a change, against the shared test `server`
 * from `AppTest`. The screen is opened from the security centre's row intent. The bind is done
 * with the server demanding a picture code, while the change step runs with that demand switched
 * off. Codes are read back from the server rather than typed from fixed values. The test ends by
 * checking the server's stored user, and then that a freshly built screen opens on the bound view.
 */
package com.ui.my.security.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.dialog.ImageCodeDialog;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.SecurityMainActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the user binds a phone, passing the picture code the stand-in asks for first, then changes
 * it with a code sent to the old number; the masked number is shown each time.
 */
public class PhoneActivityTest extends AppTest {

    @Test
    public void phoneIsBoundAfterPictureCodeThenChanged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The returned name is needed later to read this user's record with `server.snapshot`.
        String name = signUpBehindGate(app);
        SecurityMainActivity centre = SecurityMainActivityTest.openCentre();
        final PhoneActivity screen = Robolectric.buildActivity(PhoneActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_mobile_binding)).setup().get();
        // Builds an 11-digit number unique to the run. For example, a `nanoTime` ending in 042517
        // gives digits "042517", phone "13950428517" and newPhone "13650427517".
        String digits = String.format("%06d", System.nanoTime() % 1000000);
        final String phone = "1395" + digits.substring(0, 3) + "8" + digits.substring(3);
        final String newPhone = "1365" + digits.substring(0, 3) + "7" + digits.substring(3);

        // The try/finally turns the picture-code demand off even if the wait times out. This means
        // only the first code request meets the dialog, and the later change step's request does
        // not.
        server.setCaptchaRequired(true);
        try {
            ((EditText) screen.findViewById(R.id.input_user_security_phone)).setText(phone);
            screen.findViewById(R.id.button_get_authcode).performClick();
            // Both halves are needed: the dialog can appear before the server has recorded the
            // text it expects for this phone.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog && server.captchaText(phone) != null);
        } finally {
            server.setCaptchaRequired(false);
        }
        // The picture text is taken straight from the server, so the test does not depend on what
        // the dialog image shows.
        Dialog picture = ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.edit)).setText(server.captchaText(phone));
        picture.findViewById(R.id.ok).performClick();
        // The SMS code exists only after the picture code was accepted, and the dialog is expected
        // to close on that success.
        waitUntil(() -> server.smsCode(phone) != null && !picture.isShowing());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.input_user_security_phone_authcode)).setText(server.smsCode(phone));
        screen.findViewById(R.id.button_do_commit).performClick();
        // Waiting for the bound text view to exist, rather than to be visible, guards the `bound`
        // call, which would fail on a missing view.
        waitUntil(() -> screen.findViewById(R.id.security_phone_binded_text) != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Only the last four digits stay visible, e.g. "13950428517" shows as "139****8517".
        assertEquals("139****" + phone.substring(7), bound(screen));

        screen.findViewById(R.id.button_do_change).performClick();
        // The change form becomes visible only after the change button is tapped.
        waitUntil(() -> screen.findViewById(R.id.input_user_security_phone_oriphone).isShown());
        ((EditText) screen.findViewById(R.id.input_user_security_phone_oriphone)).setText(phone);
        ((EditText) screen.findViewById(R.id.input_user_security_phone_newphone)).setText(newPhone);
        screen.findViewById(R.id.button_get_authcode).performClick();
        // For a change, the code is expected to go to the old number, not the new one.
        waitUntil(() -> server.smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.input_user_security_phone_authcode)).setText(server.smsCode(phone));
        screen.findViewById(R.id.button_do_commit).performClick();
        waitUntil(() -> screen.findViewById(R.id.security_phone_binded_text).isShown());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("136****" + newPhone.substring(7), bound(screen));

        // Asserting on the server record proves the change reached the backend and was not only
        // shown on screen.
        JSONObject user = server.snapshot(name).getJSONObject("user");
        assertEquals(newPhone, user.getString("phone"));
        // Masking `status` with the flag checks that this bit is set, whatever other bits the user
        // has.
        assertEquals(UserInfo.FLAG_PHONE_BOUND, user.getInt("status") & UserInfo.FLAG_PHONE_BOUND);

        // opened again with the phone bound, the screen starts on the bound view; change shows the form
        waitUntil(() -> (UserManager.getInstance().loadUser(app).status & UserInfo.FLAG_PHONE_BOUND) != 0);
        // The wait just above ensures the locally stored user already carries the phone-bound flag
        // when this second screen is built.
        final PhoneActivity again = Robolectric.buildActivity(PhoneActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_mobile_binding)).setup().get();
        assertEquals("136****" + newPhone.substring(7), bound(again));
        again.findViewById(R.id.button_do_change).performClick();
        assertTrue(again.findViewById(R.id.input_user_security_phone_oriphone).isShown());
    }

    /**
     * Assumes the bound text view exists in the current layout; callers wait for it first.
     */
    private static String bound(PhoneActivity screen) {
        return ((TextView) screen.findViewById(R.id.security_phone_binded_text)).getText().toString();
    }
}
