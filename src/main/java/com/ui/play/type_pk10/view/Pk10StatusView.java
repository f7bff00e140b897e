/*
 * Shows PK10 draw status as one centered line holding the issue number and a countdown built from
 * the remaining time. setTimerInfo stores the ActivityInfo and, when status is 1, renders the line
 * and queues a delayed handler message; updateCountdown formats the time, and
 * showUnavailableMessage replaces the line with a fixed notice.
 */
package com.ui.play.type_pk10.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.ActivityInfo;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.base.PlayStatusView;

public class Pk10StatusView extends PlayStatusView {

    /**
     * Issue number from the latest ActivityInfo.term, shown in the timer text.
     */
    private String issueNumber;

    public Pk10StatusView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        termText = new TextView(getContext());
        termText.setGravity(Gravity.CENTER);
        termText.setTextColor(getResources().getColor(R.color.global_text_color));
        int padding = ScreenUtils.dp2px(5);
        termText.setPadding(padding, padding, padding, padding);
        addView(termText);
        // The layout params are read only after addView, which attaches LinearLayout.LayoutParams;
        // before that the cast would have nothing to work on.
        LinearLayout.LayoutParams termParams = (LinearLayout.LayoutParams) termText.getLayoutParams();
        termParams.gravity = Gravity.CENTER;
        termText.setLayoutParams(termParams);
    }

    @Override
    public void setTimerInfo(ActivityInfo info) {
        this.info = info;
        int sts = info.status;
        issueNumber = info.term;
        // Only status 1 starts the countdown; any other status stores the info and issue number
        // but leaves the text as it was.
        if (1 == sts) {
            updateCountdown();
            // Clearing pending messages first stops repeated calls from queuing several one-second
            // ticks at the same time.
            handler.removeMessages(255);
            handler.sendEmptyMessageDelayed(255, 1000);
        }
    }

    @Override
    protected void updateCountdown() {
        if (info != null) {
            // The value is split as seconds: 3725 gives h=1, m=2, s=5 and the text "01:02:05",
            // while 125 gives "02:05" because the hour part is dropped when it is zero.
            long ts = info.loadLeftTs();
            int h = (int) (ts / 3600);
            ts = ts % 3600;
            int m = (int) (ts / 60);
            ts = ts % 60;
            int s = (int) ts;
            String str_h = "";
            // Each part below 10 gets a leading zero, so 5 becomes "05".
            if (h < 10) {
                str_h = String.format("0%s", h);
            } else {
                str_h = String.format("%s", h);
            }
            String str_m = "";
            if (m < 10) {
                str_m = String.format("0%s", m);
            } else {
                str_m = String.format("%s", m);
            }
            String str_s = "";
            if (s < 10) {
                str_s = String.format("0%s", s);
            } else {
                str_s = String.format("%s", s);
            }
            String str_time = "";
            if (h > 0) {
                str_time = String.format("%s:%s:%s", str_h, str_m, str_s);
            } else {
                str_time = String.format("%s:%s", str_m, str_s);
            }
            termText.setText(Html.fromHtml(getResources().getString(R.string.play_status_view_pk10_timer, issueNumber, str_time)));
        }
    }

    @Override
    public void showUnavailableMessage() {
        if (termText != null) {
            termText.setTextColor(getResources().getColor(R.color.global_theme_color));
            // The flag from AppConfigPrefs picks which of the two fixed messages is shown; the
            // theme color is applied before either one.
            if (AppConfigPrefs.isPassAppStore(getContext())) {
                termText.setText("官网故障，暂无法购买");
            } else {
                termText.setText("本应用不提供购彩功能");
            }
        }
    }

}
