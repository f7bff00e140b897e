package com.ui.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.CheckBox;

import com.ui.AppTest;
import com.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J7: the trend chart (nothing in the app opens it) draws the last 30 CQ SSC draws; the options
 * dialog switches to 100 periods and hides the statistics rows.
 */
public class TrendMainActivityTest extends AppTest {

    @Test
    public void chartShowsDrawsAndOptionsChangePeriodsAndRows() throws Exception {
        TrendMainActivity activity = Robolectric.buildActivity(TrendMainActivity.class).setup().get();
        final TrendMainView chart = (TrendMainView) activity.findViewById(R.id.trend_view);
        // header + 30 rows of term and first digit (only the first position's table is drawn) + 4 statistics rows
        waitUntil(() -> drawn(chart).size() == 1 + 30 * 2 + 4);
        assertTrue(drawn(chart).containsAll(Arrays.asList("期数", "出现次数", "最大遗漏")));
        final int height30 = chart.getLayoutParams().height;

        activity.findViewById(R.id.title_btn_right).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) options.findViewById(R.id.check_term_30)).isChecked());
        options.findViewById(R.id.check_term_100).performClick();
        options.findViewById(R.id.check_hide_notes).performClick();
        assertFalse(((CheckBox) options.findViewById(R.id.check_term_30)).isChecked());
        options.findViewById(R.id.btn_ok).performClick();
        assertFalse(options.isShowing());

        waitUntil(() -> drawn(chart).size() == 1 + 100 * 2);
        assertFalse(drawn(chart).contains("最大遗漏"));
        assertEquals(height30 * 101 / 35f, chart.getLayoutParams().height, 2);
    }

    /** The non-empty texts the chart draws, in drawing order. */
    private static List<String> drawn(TrendMainView chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String text = shadowOf(canvas).getDrawnTextEvent(i).text;
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        return out;
    }
}
