/*
 * Covers logging in from the My tab of the main screen. The test checks that the tab switches to
 * the logged-in view with the user's name. It then checks that "remember password" refills a new
 * login screen, and that logging in with it unticked leaves the next one empty. The user is signed
 * up and then signed out by clearing the stored token and user, so the My tab starts in its
 * logged-out state.
 */
package com.ui.my.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J10: log in from the My page with "remember password" ticked; the My page then shows the user; unticked, it forgets them. */
public class LoginActivityTest extends AppTest {

    @Test
    public void loginFromMyPageShowsUserAndRemembersPassword() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = newUserName();
        signUp(app, name, "secret123");
        // Without clearing these, the My tab would open already logged in and the sign-in button
        // would not be reachable.
        UserManager.getInstance().saveToken(app, (TokenInfo) null);
        UserManager.getInstance().saveUser(app, (UserInfo) null);

        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class).setup().get();
        home.findViewById(R.id.item_my).performClick();
        // Half a second lets the My tab finish switching in before its sign-in button is clicked.
        passTime(500);
        home.findViewById(R.id.profile_unlogin_signin).performClick();
        // The sign-in tap only records an intent, so the login screen is built by hand from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_user_regist_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_user_regist_pass)).setText("secret123");
        login.findViewById(R.id.button_login_commit).performClick();
        waitUntil(login::isFinishing);

        final TextView nickname = (TextView) home.findViewById(R.id.profile_user_nickname);
        // The nickname updates after login completes in the background, hence the polling wait
        // instead of a direct assertion.
        waitUntil(() -> name.equals(nickname.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile_container_logined).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.profile_container_unlogin).getVisibility());

        // A fresh login screen with no intent shows what was saved; the checkbox is left as it
        // opens, ticked by default.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(name, ((EditText) again.findViewById(R.id.input_user_regist_name)).getText().toString());
        assertEquals("secret123", ((EditText) again.findViewById(R.id.input_user_regist_pass)).getText().toString());

        // logging in with "remember" unticked forgets the saved name and password
        ((CheckBox) again.findViewById(R.id.checkbox_remember_pass)).setChecked(false);
        again.findViewById(R.id.button_login_commit).performClick();
        waitUntil(again::isFinishing);
        // Both fields are empty, so the unticked login cleared the saved name and password rather
        // than just not updating them.
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.input_user_regist_name)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.input_user_regist_pass)).getText().toString());
    }
}
