/*
 * Binds the user's identity. It signs up, opens the identity screen through the security centre's
 * row and checks that an empty submit does nothing. It then fills in the real name and ID number
 * and submits. Success is seen on screen as a toast, the hidden submit button and the locked name
 * field. It is then confirmed in the server's stored user, including the FLAG_ID_BOUND bit, and in
 * the user UserManager loads locally.
 */
package com.ui.my.security.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.SecurityMainActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J15: the user enters real name and ID number from the security centre; the stand-in stores them. */
public class IdentityActivityTest extends AppTest {

    @Test
    public void realNameAndIdAreStoredAndTheFormLocks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = signUpBehindGate(app);
        SecurityMainActivity centre = SecurityMainActivityTest.openCentre();
        final IdentityActivity screen = Robolectric.buildActivity(IdentityActivity.class,
                SecurityMainActivityTest.tapRow(centre, R.id.user_security_container_id_binding)).setup().get();
        // The user-name field is filled in with the signed-up name before anything is typed.
        assertEquals(name, ((EditText) screen.findViewById(R.id.input_user_name)).getText().toString());
        screen.findViewById(R.id.button_next).performClick(); // fields still empty: nothing is sent
        // The button stays enabled after the empty submit.
        assertTrue(screen.findViewById(R.id.button_next).isEnabled());

        ((EditText) screen.findViewById(R.id.input_user_realname)).setText("张三");
        ((EditText) screen.findViewById(R.id.input_user_id_number)).setText("110101199003070011");
        screen.findViewById(R.id.button_next).performClick();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // A hidden button and a disabled field mean the form is locked once binding succeeds.
        waitUntil(() -> screen.findViewById(R.id.button_next).getVisibility() == View.GONE);
        assertFalse(screen.findViewById(R.id.input_user_realname).isEnabled());

        JSONObject user = server.snapshot(name).getJSONObject("user");
        assertEquals("张三", user.getString("name"));
        assertEquals("110101199003070011", user.getString("citizen_id"));
        // Masking with FLAG_ID_BOUND ignores any other status bits.
        assertEquals(UserInfo.FLAG_ID_BOUND, user.getInt("status") & UserInfo.FLAG_ID_BOUND);
        // The locally stored user carries the real name too, not only the server's copy.
        assertEquals("张三", UserManager.getInstance().loadUser(screen).realName);
    }
}
