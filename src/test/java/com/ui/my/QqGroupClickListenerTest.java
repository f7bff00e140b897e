/*
 * Checks that tapping the marketing quick action on the My tab puts the expected QQ group key on
 * the clipboard. After openGate, the main activity is built and the My tab is tapped. Then 500 ms
 * pass so the page is in place before the quick action is tapped.
 */
package com.ui.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J13: the My page's marketing quick action copies the customer QQ group key from the stand-in's preset. */
public class QqGroupClickListenerTest extends AppTest {

    @Test
    public void marketingActionCopiesQqGroupKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        openGate(app);
        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class).setup().get();
        home.findViewById(R.id.item_my).performClick();
        passTime(500);
        home.findViewById(R.id.my_quick_item_marketing).performClick();
        final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy may land after the click returns, so the clipboard is polled. A null clip keeps
        // the wait going rather than failing it, and only the first item's text is compared.
        waitUntil(() -> {
            ClipData clip = clipboard.getPrimaryClip();
            return clip != null && "stub-qq-group-key".equals(clip.getItemAt(0).getText().toString());
        });
    }
}
