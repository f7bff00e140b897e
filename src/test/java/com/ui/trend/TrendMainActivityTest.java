/*
 * Builds the trend chart directly and reads the texts it draws. The first load shows 30 draws with
 * statistics; the options dialog then switches to 100 periods and hides the statistics. A second
 * server is swapped in before the statistics are shown again, so the test can check that the rows
 * match the new draws only. drawn records a draw pass, rows turns it into sorted "term digit"
 * pairs, and answer fetches the expected history.
 */
package com.ui.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.CheckBox;

import com.a.http.BaseHttpTask;
import com.ui.AppTest;
import com.ui.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * J7: the trend chart (nothing in the app opens it) draws the last 30 CQ SSC draws; the options
 * dialog switches to 100 periods and hides the statistics rows; a later load marks only its own draws.
 */
public class TrendMainActivityTest extends AppTest {

    @Test
    public void chartShowsDrawsAndOptionsChangePeriodsAndRows() throws Exception {
        TrendMainActivity activity = Robolectric.buildActivity(TrendMainActivity.class).setup().get();
        final TrendMainView chart = (TrendMainView) activity.findViewById(R.id.trend_view);
        // header + 30 rows of term and first digit (only the first position's table is drawn) + 4 statistics rows
        waitUntil(() -> drawn(chart).size() == 1 + 30 * 2 + 4);
        assertTrue(drawn(chart).containsAll(Arrays.asList("期数", "出现次数", "最大遗漏")));
        // Kept to check that the chart height grows with the row count.
        final int height30 = chart.getLayoutParams().height;

        activity.findViewById(R.id.title_btn_right).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) options.findViewById(R.id.check_term_30)).isChecked());
        options.findViewById(R.id.check_term_100).performClick();
        options.findViewById(R.id.check_hide_notes).performClick();
        // Checking 100 unchecked 30, so only one period count is chosen at a time.
        assertFalse(((CheckBox) options.findViewById(R.id.check_term_30)).isChecked());
        options.findViewById(R.id.btn_ok).performClick();
        assertFalse(options.isShowing());

        waitUntil(() -> drawn(chart).size() == 1 + 100 * 2);
        assertFalse(drawn(chart).contains("最大遗漏"));
        // At 30 periods there are 35 rows (header, 30 draws, 4 statistics); at 100 without
        // statistics there are 101, so with the same row height the new height is height30 × 101 /
        // 35, within 2 pixels. For example, 350 becomes 1010.
        assertEquals(height30 * 101 / 35f, chart.getLayoutParams().height, 2);

        // the statistics shown again over other draws of the same 100 periods: each row marks only its new digit
        StubServer other = StubServer.start(0);
        try {
            // Later loads go to the second server, whose draws differ from the first server's.
            BaseHttpTask.SERVER = other.url();
            activity.findViewById(R.id.title_btn_right).performClick();
            options = ShadowDialog.getLatestDialog();
            options.findViewById(R.id.check_show_notes).performClick();
            options.findViewById(R.id.btn_ok).performClick();
            final List<String> expected = new ArrayList<String>();
            // The expected rows come from the same history query, reduced to the last three
            // characters of the term and the first digit of the number.
            JSONArray draws = answer(other.url() + "/api/v1/activity/cq_ssc/history/?last_n=100&status=3").getJSONArray("list");
            for (int i = 0; i < draws.length(); i++) {
                String term = draws.getJSONObject(i).getString("term");
                expected.add(term.substring(term.length() - 3) + " " + draws.getJSONObject(i).getString("number").charAt(0));
            }
            // Sorted on both sides, so the order in which rows are drawn does not matter.
            Collections.sort(expected);
            waitUntil(() -> expected.equals(rows(drawn(chart))));
        } finally {
            // Stops the second server even when the wait fails.
            other.stop();
        }
    }

    /** The chart's period rows as "term digit", sorted; the texts between the header and the statistics. */
    private static List<String> rows(List<String> drawn) {
        // Needs the statistics to be shown: without "出现次数" indexOf gives -1 and subList throws.
        List<String> texts = drawn.subList(1, drawn.indexOf("出现次数"));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i + 1 < texts.size(); i += 2) {
            rows.add(texts.get(i) + " " + texts.get(i + 1));
        }
        Collections.sort(rows);
        // An odd number of texts means a draw is only half there, so null is returned and the
        // caller's wait keeps polling.
        return texts.size() % 2 == 0 ? rows : null;
    }

    /** The data of a stand-in's answer. */
    private static JSONObject answer(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    /** The non-empty texts the chart draws, in drawing order. */
    private static List<String> drawn(TrendMainView chart) {
        // Robolectric's canvas shadow records each drawText call, so the small bitmap does not
        // limit which texts are collected.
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
