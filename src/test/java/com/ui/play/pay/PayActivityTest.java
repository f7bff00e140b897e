/*
 * Runs the pay flow against AppTest's server: each test signs up, funds the account or leaves it
 * empty, builds a bet on lottery 12 with PlayCartActivityTest helpers, and opens PayActivity from
 * the cart's pay button. It then checks toasts, which screens finish, the cart, and the orders and
 * balance the server stored. With enough balance the bet is paid from it and PayResultActivity
 * follows. Without enough balance the screen lists pay types and opens JustPayBrowser, and a
 * payment counts only when the screen is resumed after the server marks it paid. BetCart and
 * PlayManager are singletons shared across tests, so their state is reset or checked.
 */
package com.ui.play.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.a.http.BaseHttpTask;
import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.app.data.BetCart;
import com.brirenor.JustPayBrowser;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.cart.PlayCartActivityTest;
import com.ui.play.type_pk10.PK10_PlayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J42: paying for the cart and the result page. */
public class PayActivityTest extends AppTest {

    @Test
    public void enoughBalancePlacesTheBetFromTheBalanceAndShowsTheResult() throws Exception {
        String name = signUpBehindGate(RuntimeEnvironment.getApplication());
        // Puts 100 into the new account, more than the 6 元 bet, so paying from balance is
        // possible.
        server.payFor(name, 100);

        Activity play = PlayCartActivityTest.openPlayScreen(12);
        Activity cart = PlayCartActivityTest.pickRandomAndGoToCart(play);
        // Two taps on the cart's multiple control raise the single bet's total to 6 元.
        cart.findViewById(R.id.bet_times_more_layout).performClick();
        cart.findViewById(R.id.bet_times_more_layout).performClick();
        assertTrue(texts(cart.getWindow().getDecorView()).contains("共1注，6元"));
        final Activity pay = openPay(cart);
        final CheckBox useBalance = (CheckBox) pay.findViewById(R.id.balance_check);
        // The balance comes from the server asynchronously, so the test waits for the box to be
        // checked before it reads the amount.
        waitUntil(() -> useBalance.isChecked());
        System.out.println("Pay: " + texts(pay.getWindow().getDecorView()));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("6 元"));

        pay.findViewById(R.id.btn_ok).performClick();
        // The started activity is the sign that the bet request has finished.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
        // A successful bet closes the pay, cart and play screens together and empties the shared
        // cart.
        assertTrue(pay.isFinishing() && cart.isFinishing() && play.isFinishing());
        assertFalse(BetCart.getInstance().hasItems());
        JSONObject stored = server.snapshot(name);
        assertEquals(1, stored.getJSONArray("orders").length());
        // 100 − 6 = 94, stored with two decimals.
        assertEquals("94.00", stored.getJSONObject("user").getString("balance"));

        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at,
        // and the result page is built from that intent.
        Intent next = shadowOf(pay).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(PayResultActivity.class, next).setup().get();
        assertTrue(texts(result.getWindow().getDecorView()).contains("查看投注记录"));
        // Betting again starts lottery 12's play screen, PK10_PlayActivity.
        result.findViewById(R.id.btn_bet_again).performClick();
        assertEquals(PK10_PlayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChaseIsChargedWhatTheCartAndThePayScreenShow() throws Exception {
        String name = signUpBehindGate(RuntimeEnvironment.getApplication());
        server.payFor(name, 100);

        Activity play = PlayCartActivityTest.openPlayScreen(12);
        // The multiple is raised on the play screen before the pick goes to the cart, and the cart
        // then adds a term. The test checks that the 4 元 the cart shows is what the pay screen
        // shows and what the server charges.
        play.findViewById(R.id.bet_times_more_layout).performClick();
        Activity cart = PlayCartActivityTest.pickRandomAndGoToCart(play);
        PlayManager.getInstance().setUnit(1); // the play-screen multiple outlives the screen: reset for later tests
        cart.findViewById(R.id.bet_term_more_layout).performClick();
        assertTrue(texts(cart.getWindow().getDecorView()).contains("共1注，4元"));
        final Activity pay = openPay(cart);
        waitUntil(() -> ((CheckBox) pay.findViewById(R.id.balance_check)).isChecked());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("4 元"));
        pay.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // 100 − 4 = 96.00, the same 4 元 both screens showed.
        assertEquals("96.00", server.snapshot(name).getJSONObject("user").getString("balance"));
    }

    @Test
    public void tooLittleBalanceGoesToOnlinePaymentWhichShowsOneResultOncePaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No payFor here, so the account keeps a zero balance and the screen offers online pay
        // types.
        String name = signUpBehindGate(context);

        Activity play = PlayCartActivityTest.openPlayScreen(12);
        Activity cart = PlayCartActivityTest.pickRandomAndGoToCart(play);
        // Counts ClearTrigger's observers before PayActivity exists, so the end of the test can
        // check that destroying the screen removes what it added.
        int clears = ObservableRegistry.getInstance().getObservable(ClearTrigger.class).countObservers();
        // The controller is kept so the test can pause and resume the screen the way a return from
        // the browser would.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, startedBy(cart)).setup();
        final PayActivity pay = controller.get();
        final LinearLayout payTypes = (LinearLayout) pay.findViewById(R.id.container_pay_type);
        waitUntil(() -> payTypes.getChildCount() > 0);

        pay.findViewById(R.id.btn_ok).performClick();
        // Confirming before a pay type is chosen is refused with a toast.
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        passTime(2000);
        payTypes.getChildAt(0).performClick();
        BaseHttpTask.SERVER = "http://127.0.0.1:1"; // nothing listens: the payment cannot be created
        pay.findViewById(R.id.btn_ok).performClick();
        // A failed payment request must end with a toast and with no progress dialog left open, so
        // the screen can be confirmed again.
        waitUntil(() -> "支付失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Points requests back at the test server for the retry.
        BaseHttpTask.SERVER = server.url();
        passTime(2000);
        pay.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(JustPayBrowser.class.getName(), next.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(JustPayBrowser.class, next).setup().get();
        // Backing out of the browser finishes it without any payment being made.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        // Pausing and resuming is how PayActivity learns of the return from the browser; while the
        // payment is unpaid it only shows the waiting toast.
        controller.pause().resume();
        waitUntil(() -> "等待支付结果确认中...".equals(ShadowToast.getTextOfLatestToast()));

        // While the payment is open nothing is charged or ordered, and the cart still holds the
        // bet.
        JSONObject stored = server.snapshot(name);
        assertEquals(0, stored.getJSONArray("orders").length());
        assertEquals("0.00", stored.getJSONObject("user").getString("balance"));
        assertTrue(BetCart.getInstance().hasItems());

        // paid: the next return shows the result page once and the screen closes, leaving the shared trigger
        server.markPaid(server.lastPayId());
        controller.pause().resume();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BetCart.getInstance().hasItems());
        assertTrue(pay.isFinishing());
        // A full teardown lets PayActivity unregister, and the observer count must then match the
        // one taken before it was built; otherwise a destroyed screen would still receive clear
        // events.
        controller.pause().stop().destroy();
        assertEquals(clears, ObservableRegistry.getInstance().getObservable(ClearTrigger.class).countObservers());
    }

    /**
     * Uses setup(), so the screen has run through create, start and resume before the test touches
     * it.
     */
    private static Activity openPay(Activity cart) {
        return Robolectric.buildActivity(PayActivity.class, startedBy(cart)).setup().get();
    }

    /** The cart's "pay now" tap and the screen it starts. */
    private static Intent startedBy(Activity cart) {
        cart.findViewById(R.id.btn_ok).performClick();
        // Fails at once if the cart started anything other than PayActivity.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
