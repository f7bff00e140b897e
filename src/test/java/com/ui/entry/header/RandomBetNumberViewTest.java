/*
 * Builds the home screen, waits for the gate, and reads the five digit balls. It taps refresh and
 * checks that the digits changed, then taps the bet button and checks the intent for
 * CQSSCPlayActivity: play id 1, bet id 4, and five Selections with codes 0 to 4, each holding its
 * position's digit. digits joins the texts of ball_frame's children in order.
 */
package com.ui.entry.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.a.model.Selection;
import com.app.utils.AppConfigPrefs;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;
import com.ui.play.type_cq_ssc.CQSSCPlayActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J4: the home card's five random digits change on refresh and its bet button opens CQ SSC with them. */
public class RandomBetNumberViewTest extends AppTest {

    @Test
    public void refreshDrawsNewDigitsAndBetOpensCqSscWithThem() throws Exception {
        final ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopUIMainActivity.class)).setup().get();
        // The card is only read once the gate config is stored.
        waitUntil(() -> AppConfigPrefs.isPassAppStore(home));
        String before = digits(home);
        assertEquals(5, before.length());

        home.findViewById(R.id.random_view_refresh).performClick();
        String digits = digits(home);
        assertEquals(5, digits.length());
        assertNotEquals(before, digits); // same five digits again: 1 in 100000
        Button bet = (Button) home.findViewById(R.id.random_view_to_bet);
        assertEquals("去投注", bet.getText().toString());

        bet.performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(CQSSCPlayActivity.class.getName(), play.getComponent().getClassName());
        // 0 is the default, so a missing extra fails the check.
        assertEquals(1, play.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 0));
        assertEquals(4, play.getIntExtra("PlayMainActivity_KEY_BET_ID", 0));
        @SuppressWarnings("unchecked")
        List<Selection> balls = (List<Selection>) play.getSerializableExtra("PlayMainActivity_KEY_BALL_VALUES");
        assertEquals(5, balls.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(i, balls.get(i).code);
            // Position i carries the i-th digit. For digits "40718", balls[2] has code 2 and first
            // number "7".
            assertEquals(String.valueOf(digits.charAt(i)), balls.get(i).numbers.get(0));
        }
    }

    private static String digits(ShopUIMainActivity home) {
        ViewGroup balls = (ViewGroup) home.findViewById(R.id.ball_frame);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < balls.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of any other kind throws
            // ClassCastException.
            sb.append(((TextView) balls.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
