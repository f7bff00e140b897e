/*
 * Tests the register screen in two cases. A valid name and matching passwords create the account,
 * log it in locally and on the server, and open a prompt to bind a phone. A three-character name
 * is refused with a length toast, and no local user or server account is made. `fill` types the
 * three fields; each test then clicks commit and checks the toast and finishing state.
 */
package com.ui.my.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.dialog.DialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: a new account is made on the register screen, and the app then asks to bind a phone. */
public class RegistActivityTest extends AppTest {

    @Test
    public void registerLogsInAndAsksToBindPhone() throws Exception {
        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
        String name = newUserName();
        // Passing the same password twice keeps the confirmation check from interfering with this
        // case.
        fill(screen, name, "secret123", "secret123");
        screen.findViewById(R.id.button_regist_commit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, UserManager.getInstance().loadUser(screen).userName);
        assertEquals(name, server.snapshot(name).getJSONObject("user").getString("user_name"));

        // The bind-phone prompt is shown through a started `DialogActivity`, so it must be built
        // from the recorded intent to see the dialog.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, next).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // `texts` gathers the text on the dialog's window, so the prompt is matched by its
        // wording.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("为了保证账户的安全，请您尽快绑定手机号~"));
    }

    @Test
    public void threeByteNameIsRefusedAndNothingSent() throws Exception {
        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
        fill(screen, "abc", "secret123", "secret123");
        screen.findViewById(R.id.button_regist_commit).performClick();
        // A fixed one-second pause replaces a wait, because success would show as the absence of
        // any change.
        passTime(1000);
        // The rule shown is 4 to 16 characters, so "abc" at 3 falls just short.
        assertEquals("用户名长度由4~16个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No user was saved locally, so the screen did not log anyone in.
        assertNull(UserManager.getInstance().loadUser(screen));
        // The server throws for an unknown name, which proves no account "abc" was created.
        assertThrows(IllegalStateException.class, () -> server.snapshot("abc"));
    }

    /**
     * Types name, password and confirmation into the register screen; it does not submit.
     */
    private static void fill(RegistActivity screen, String name, String pass, String confirm) {
        ((EditText) screen.findViewById(R.id.input_user_regist_name)).setText(name);
        ((EditText) screen.findViewById(R.id.input_user_regist_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.input_user_regist_pass_confirm)).setText(confirm);
    }
}
