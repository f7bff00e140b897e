/*
 * Drives the 快3 play screen with the CQ SSC test's helpers and reads BetCart after each add. The
 * first test places sum bets and pair-with-single bets, and tries the pick-all-triple type. The
 * second pays for a pick-all-triple bet through the cart and the pay screen against AppTest's
 * server. The third feeds omission arrays straight into a NumberBase6View. BetCart is a singleton
 * and the first test counts exactly what it added, so the cart must start each test empty.
 */
package com.ui.play.type_kuai_3;

import static com.ui.play.type_cq_ssc.CQSSCPlayActivityTest.bottomLine;
import static com.ui.play.type_cq_ssc.CQSSCPlayActivityTest.chooseType;
import static com.ui.play.type_cq_ssc.CQSSCPlayActivityTest.countLine;
import static com.ui.play.type_cq_ssc.CQSSCPlayActivityTest.openPlayScreen;
import static com.ui.play.type_cq_ssc.CQSSCPlayActivityTest.tap;
import static com.ui.play.cart.PlayCartActivityTest.pickRandomAndGoToCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.a.model.Order;
import com.app.data.BetCart;
import com.app.data.UserManager;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.pay.PayActivity;
import com.ui.play.type_kuai_3.ball.NumberBase6View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J34: betting on a 快3 lottery on its play screen. */
public class KuanSanPlayActivityTest extends AppTest {

    @Test
    public void sumAndPairPicksShowTheirCountAndGoToTheCartPairWithoutSingleIsRefused() throws Exception {
        Activity play = openPlayScreen(11);
        assertEquals(KuanSanPlayActivity.class, play.getClass());
        assertEquals("和值", ((TextView) play.findViewById(R.id.title_text)).getText().toString());

        ViewGroup balls = (ViewGroup) play.findViewById(R.id.ball_view_frame);
        // Each tapped sum slice is one bet, so sums 4 and 10 make two; countLine(2) builds the
        // bottom-line text expected for that count.
        tap(balls.getChildAt(0), R.id.slice_he_4, R.id.slice_he_10);
        assertEquals(countLine(2), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("已添加到号码篮", ShadowToast.getTextOfLatestToast());

        // In this type a pair needs singles beside it: the pair alone counts zero bets and add is
        // refused with a toast, while pair 2 with singles 5 and 6 counts two.
        chooseType(play, "二同号单选");
        View pairs = ((ViewGroup) balls.getChildAt(0)).getChildAt(0);
        View singles = ((ViewGroup) balls.getChildAt(0)).getChildAt(1);
        tap(pairs, R.id.kuai3_base_num2);
        assertEquals(countLine(0), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
        tap(singles, R.id.kuai3_base_num5, R.id.kuai3_base_num6);
        assertEquals(countLine(2), bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();

        // 通选 has one choice: 机选 selects it, also when it is already picked
        chooseType(play, "三同号通选");
        play.findViewById(R.id.btn_random).performClick();
        // 机选 picked the single choice, so the count becomes one; no add follows, so nothing from
        // this type reaches the cart.
        assertEquals(countLine(1), bottomLine(play));
        play.findViewById(R.id.btn_random).performClick();
        assertTrue(play.findViewById(R.id.play_kuai3_choose_tongxuan_button).isSelected());

        // Three adds were clicked but one was refused, so the cart holds two entries, newest
        // first: index 0 is the pair bet (type 4) and index 1 is the sum bet (type 1).
        List<Order> cart = BetCart.getInstance().getItems();
        assertEquals(2, cart.size());
        assertEquals(4, cart.get(0).betTypeInfo.type);
        assertEquals(11, cart.get(0).activityType);
        // The pair shows as its doubled digit, and the singles sit in a second selection of the
        // same order.
        assertEquals("[22]", cart.get(0).selections.get(0).numbers.toString());
        assertEquals("[5, 6]", cart.get(0).selections.get(1).numbers.toString());
        assertEquals(1, cart.get(1).betTypeInfo.type);
        assertEquals("[4, 10]", cart.get(1).selections.get(0).numbers.toString());
        // The amount equals the bet count, here the two sums 4 and 10.
        assertEquals(2, cart.get(1).amount);
    }

    @Test
    public void pickAllTripleCarriesNoNumberAndIsPlacedAsOneBet() throws Exception {
        Activity play = openPlayScreen(3);
        String name = UserManager.getInstance().loadUser(play).userName;
        // Credits 100 to the logged-in user on the server, so the balance check after paying has a
        // known start.
        server.payFor(name, 100);
        chooseType(play, "三同号通选");
        Activity cart = pickRandomAndGoToCart(play);
        cart.findViewById(R.id.btn_ok).performClick();
        Activity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // The pay screen checks the balance box only after it has loaded the balance, so paying
        // earlier would not use the balance.
        waitUntil(() -> ((CheckBox) pay.findViewById(R.id.balance_check)).isChecked());
        // The toast count is taken before the click, so the wait below catches the new toast and
        // not one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
        // 100 less one bet of 2 leaves 98.00, which shows the pick-all-triple was charged as a
        // single bet.
        assertEquals("98.00", server.snapshot(name).getJSONObject("user").getString("balance"));
    }

    @Test
    public void omissionOfFewerThanFourPeriodsFillsTheItemsItHas() {
        NumberBase6View row = new NumberBase6View(RuntimeEnvironment.getApplication());
        ViewGroup items = (ViewGroup) row.findViewById(R.id.container_omission_row1);
        // two periods, in the four slots the play screen parses them into
        row.setOmissionData(new int[][][]{{{1, 1, 1, 1, 1, 1}}, {{2, 2, 2, 2, 2, 2}}, null, null}, 0);
        assertTrue(texts(items.getChildAt(1)).contains("2"));
        // three periods
        row.setOmissionData(new int[][][]{{{1, 1, 1, 1, 1, 1}}, {{2, 2, 2, 2, 2, 2}}, {{3, 3, 3, 3, 3, 3}}}, 0);
        assertTrue(texts(items.getChildAt(2)).contains("3"));
    }
}
