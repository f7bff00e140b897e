/*
 * Walks the three-step set-up wizard: identity, bank card, then trade password. Each step is found
 * as the visible fragment in the support fragment manager. Going back after the identity step
 * finishes the wizard, and a fresh start resumes at the card step with the real name filled in. A
 * failed password submit keeps the wizard open, and a retry against the test server completes it.
 * A second test shows that with no stored user no step is shown and back still leaves.
 */
package com.ui.my.withdraw;

import static com.ui.my.security.bank.BankCardAddActivityTest.pickBank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.a.http.BaseHttpTask;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J27: the set-up wizard, started as the host would, opens at the first step not yet done:
 * identity, then bank card, then trade password. Back on a step whose earlier step is on file
 * leaves the wizard, and the next start resumes at the bank card.
 */
public class UnbindCardActivityTest extends AppTest {

    @Test
    public void walksIdentityCardAndPasswordStepsResumingWhereLeft() throws Exception {
        Context ctx = RuntimeEnvironment.application;
        String name = newUserName();
        signUp(ctx, name, "pass1234");

        // `start` waits briefly, since the wizard decides which step to show after it is created.
        UnbindCardActivity wizard = start(ctx);
        assertTrue(shown(wizard) instanceof Step1BindIdFragment);
        View step = shown(wizard).getView();
        ((EditText) step.findViewById(R.id.input_user_realname)).setText("张三");
        ((EditText) step.findViewById(R.id.input_user_id_number)).setText("110101199001011234");
        step.findViewById(R.id.button_next).performClick();
        // The wizard moves to the card step, and the stored user gains status bit 1. Both must
        // hold before back is pressed, so the resume below has something to resume from.
        waitUntil(() -> shown(wizard) instanceof Step2AddBankcardFragment
                && (UserManager.getInstance().loadUser(ctx).status & 1) != 0);
        // Back is delivered through `onKeyUp` directly, since the wizard handles it there.
        wizard.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(wizard.isFinishing());

        // A second instance, built from scratch, starts at the card step because identity is
        // already on file.
        UnbindCardActivity again = start(ctx);
        assertTrue(shown(again) instanceof Step2AddBankcardFragment);
        View card = shown(again).getView();
        // The owner field is filled from the identity entered in the earlier session.
        assertEquals("张三", ((EditText) card.findViewById(R.id.input_bankcard_ownername)).getText().toString());
        // `pickBank` returns the bank name it chose, which is later matched against the server's
        // card record.
        String bank = pickBank(card, 2);
        ((EditText) card.findViewById(R.id.input_bankcard_no)).setText("6222020000007777");
        card.findViewById(R.id.button_next).performClick();
        waitUntil(() -> shown(again) instanceof Step3SetWithdrawPassFragment);

        View pass = shown(again).getView();
        ((EditText) pass.findViewById(R.id.input_trade_password)).setText("246810");
        ((EditText) pass.findViewById(R.id.input_trade_password_confirm)).setText("246810");
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the update fails
        pass.findViewById(R.id.button_commit).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交失败"));
        assertFalse(again.isFinishing());
        // Restoring the address before the retry lets the same step submit again without
        // re-entering anything.
        BaseHttpTask.SERVER = server.url();
        pass.findViewById(R.id.button_commit).performClick();
        waitUntil(again::isFinishing);

        JSONObject stored = server.snapshot(name);
        // After all three steps the stored status must equal 7 exactly, not merely include some
        // bits.
        assertEquals(7, stored.getJSONObject("user").getInt("status"));
        assertEquals("张三", stored.getJSONObject("user").getString("name"));
        assertEquals(bank, stored.getJSONArray("cards").getJSONObject(0).getString("name"));
        assertEquals("246810", stored.getJSONObject("user").getString("trade_pwd"));
    }

    @Test
    public void backLeavesWhenNoUserIsStored() {
        UnbindCardActivity wizard = start(RuntimeEnvironment.application);
        // With nobody signed up, no fragment is visible, so `shown` returns null.
        assertEquals(null, shown(wizard));
        wizard.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(wizard.isFinishing());
    }

    /**
     * Builds the wizard with an explicit intent and lets 100 ms pass, so its first step is in
     * place before callers look.
     */
    private static UnbindCardActivity start(Context ctx) {
        UnbindCardActivity wizard = Robolectric.buildActivity(UnbindCardActivity.class,
                new Intent(ctx, UnbindCardActivity.class)).setup().get();
        passTime(100);
        return wizard;
    }

    /** The step the wizard shows. */
    private static Fragment shown(UnbindCardActivity wizard) {
        // Returns the first visible fragment, or null when none is visible, for example before any
        // step is chosen.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
