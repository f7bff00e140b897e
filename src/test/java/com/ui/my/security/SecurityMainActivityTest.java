/*
 * Tests the security centre. openCentre launches NativeActivity with the app link and builds the
 * SecurityMainActivity it forwards to. tapRow clicks a row and returns the intent the centre
 * started. These helpers and button are public static so the identity and login-password tests
 * reuse them. One test checks the rows' texts and targets for a signed-up user. The other checks
 * that, without a login, both the centre itself and the withdraw-password row lead to
 * LoginActivity.
 */
package com.ui.my.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ui.AppTest;
import com.ui.R;
import com.ui.command.NativeActivity;
import com.ui.my.security.identity.IdentityActivity;
import com.ui.my.security.login.LoginPasswordActivity;
import com.ui.my.security.phone.PhoneActivity;
import com.ui.my.security.withdraw.WithdrawPassSettingActivity;
import com.ui.my.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14: the security centre opens through its app link and lists the user's security rows. */
public class SecurityMainActivityTest extends AppTest {

    @Test
    public void appLinkOpensSecurityCentreWithItsRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signUpBehindGate(app);
        SecurityMainActivity centre = openCentre();
        // The withdraw-password row must be visible for a logged-in user; the text list below
        // includes its labels.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.user_security_container_withdrawpass).getVisibility());
        // Compared as one string, so any change in row order or label text fails the test.
        assertEquals("[实名认证, 去验证, 手机绑定, 去绑定, 登录密码, 银行卡, 去添加, 提现密码, 去设置]", texts(centre.findViewById(android.R.id.content)).toString());

        // All taps go to the same centre. tapRow pops each started intent, so one row's target is
        // never mistaken for the previous row's.
        assertEquals(IdentityActivity.class.getName(), tapRow(centre, R.id.user_security_container_id_binding).getComponent().getClassName());
        assertEquals(PhoneActivity.class.getName(), tapRow(centre, R.id.user_security_container_mobile_binding).getComponent().getClassName());
        assertEquals(LoginPasswordActivity.class.getName(), tapRow(centre, R.id.user_security_container_loginpass).getComponent().getClassName());
        assertEquals(WithdrawPassSettingActivity.class.getName(), tapRow(centre, R.id.user_security_container_withdrawpass).getComponent().getClassName());
    }

    @Test
    public void withdrawPasswordRowWithoutLoginOpensLogin() throws Exception {
        // Only the gate is opened and no user is signed up, so the centre finds no login.
        openGate(RuntimeEnvironment.getApplication());
        SecurityMainActivity centre = openCentre();
        // the centre sends the user to log in; back without logging in, the row is tapped
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapRow(centre, R.id.user_security_container_withdrawpass).getComponent().getClassName());
    }

    /** Opens the security centre as a menu row does: the app link cp://my/security/main. */
    public static SecurityMainActivity openCentre() {
        // Built with an ACTION_VIEW intent for the link, as the system would send it; the assert
        // fails unless NativeActivity forwards to SecurityMainActivity.
        Activity link = Robolectric.buildActivity(NativeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://my/security/main"))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(SecurityMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityMainActivity.class, next).setup().get();
    }

    /** Taps a row of the security centre and returns the screen it starts. */
    public static Intent tapRow(Activity centre, int rowId) {
        centre.findViewById(rowId).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // only later starts, and it returns null if the tap started nothing.
        return shadowOf(centre).getNextStartedActivity();
    }

    /** The shown button with this text under a view (the password screens' buttons have no id). */
    public static Button button(View root, String text) {
        // Depth-first, children in index order, so with duplicate texts the first in layout order
        // wins, and null comes back when nothing matches. The text must match exactly. Visibility
        // is not checked.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
