/*
 * Bets on the PK10 play screen with the 11选5 test's helpers, then reopens a bet from its cart row.
 * Bets go through 猜前二 and then 定位胆, and the bottom line and cart are checked after each add. The
 * screen is then switched to 龙虎 so the cart row has to restore the bet's own type. closeAll runs
 * after the test, so later tests do not find this test's screens still open.
 */
package com.ui.play.type_pk10;

import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.bottomLine;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.chooseType;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.closeAll;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.openPlay;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.startAsDeclared;
import static com.ui.play.type_11Xuan5.SD_115_PlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.app.data.BetCart;
import com.ui.AppTest;
import com.ui.R;
import com.ui.play.cart.list.PlayCartItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J36: betting on 北京PK10 from its play screen. */
public class PK10_PlayActivityTest extends AppTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void placePicksAndPositionPicksGoToTheCartAndAnUnfilledPlaceIsRefused() throws Exception {
        Activity play = openPlay(12, PK10_PlayActivity.class);
        assertEquals("猜冠军", ((TextView) play.findViewById(R.id.title_text)).getText().toString());

        chooseType(play, "猜前二");
        // The last argument is the place row, so this picks car 01 for first place only.
        tap(play, "01", 0);
        play.findViewById(R.id.btn_add).performClick();
        // With second place empty the count is zero, add is refused and the cart stays empty.
        assertEquals("请先选择号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BetCart.getInstance().getItems().size());
        tap(play, "02", 1);
        tap(play, "03", 1);
        // One first-place car times two second-place cars is two bets; at 2 each that is 4.
        assertEquals("共2注，4元", bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals("已添加到号码篮", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BetCart.getInstance().getItems().get(0).amount);

        chooseType(play, "定位胆");
        tap(play, "01", 0);
        tap(play, "05", 5);
        tap(play, "07", 9);
        // 定位胆 adds one bet per pick across places: three picks, three bets, 6.
        assertEquals("共3注，6元", bottomLine(play));
        play.findViewById(R.id.btn_add).performClick();
        assertEquals(2, BetCart.getInstance().getItems().size());
        // The newest entry is at index 0, so this is the 定位胆 bet.
        assertEquals(3, BetCart.getInstance().getItems().get(0).amount);

        // the cart row brings the screen back from 龙虎 to its three places
        chooseType(play, "龙虎");
        // A cart row bound to the 定位胆 entry; clicking it starts the play screen for that bet.
        PlayCartItemView row = new PlayCartItemView(play);
        row.bind(BetCart.getInstance().getItems().get(0));
        row.performClick();
        // startAsDeclared hands back the already-open play screen, which then shows the bet's type
        // and count again.
        assertSame(play, startAsDeclared(play, shadowOf(play).getNextStartedActivity()));
        assertEquals("定位胆", ((TextView) play.findViewById(R.id.title_text)).getText().toString());
        assertEquals("共3注，6元", bottomLine(play));
        play.findViewById(R.id.btn_next).performClick();
        // Going on with btn_next leaves the entry at three bets, so reopening neither doubled nor
        // dropped its picks.
        assertEquals(3, BetCart.getInstance().getItems().get(0).amount);
    }
}
