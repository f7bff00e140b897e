/*
 * Renders a one-line countdown to the close of the current term. It uses the plan kept in BetCart
 * or, when that is empty, the latest activity fetched through LotteryApi for PlayManager's lottery
 * type. setInfo starts a once-per-second chain on the main-thread handler. Each onTick redraws the
 * text; once time runs out, it may open a dialog on the betting page and fetches the next plan,
 * which feeds back into setInfo. onDetachedFromWindow stops the chain and keeps a late answer from
 * restarting it.
 */
package com.ui.play.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Dimension;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.ActivityInfo;
import com.app.data.BetCart;
import com.app.data.LotteryApi;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ScreenUtils;
import com.app.utils.ViewUtils;
import com.ui.R;
import com.ui.command.Navigator;

/**
 * 投注界面时间栏布局
 */

public class TimerView extends LinearLayout {

    /**
     * This is the plan being counted down; it stays null until setInfo receives a non-null value.
     */
    private ActivityInfo info;

    private TextView timerText;

    /**
     * term holds the display form of the term: the part after the eighth character when the term
     * is longer than 8.
     */
    private String term;

    /**
     * This is set when the view leaves the window and is never cleared.
     */
    private boolean detached;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        timerText = new TextView(getContext());
        timerText.setGravity(Gravity.CENTER);
        timerText.setTextSize(Dimension.SP, 16);
        timerText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
        int padding = ScreenUtils.dp2px(5);
        timerText.setPadding(padding, padding, padding, padding);
        addView(timerText);

        LayoutParams layoutParams = (LinearLayout.LayoutParams) timerText.getLayoutParams();
        timerText.setLayoutParams(layoutParams);

        // The constructor reads the shared plan at once, so a view created while no plan is stored
        // starts a network query immediately.
        setInfo(BetCart.getInstance().getPlan());
    }

    public void setInfo(ActivityInfo info) {
        if (info == null) {
            requestNextInfo();
        } else {
            this.info = info;
            int status = info.status;
            this.term = info.term;

            if (!TextUtils.isEmpty(term)) {
                if (term.length() > 8) {
                    term = term.substring(8, term.length());
                }
            }
            // Only status 1 draws the countdown and starts ticking; other statuses keep the info
            // but leave the text as it was.
            if (1 == status) {
                updateCountdownText();
                handler.sendEmptyMessageDelayed(0xFF, 1000);
            }
        }
    }

    private void onTick() {
        long leftTs = info.loadLeftTs();
        // At zero, the finished term is passed to dialog 2 only when ViewUtils.isOnBettingPage is
        // true, and the next plan is requested in either case. No further tick is posted here; the
        // next one comes from setInfo.
        if (leftTs <= 0) {
            if (ViewUtils.isOnBettingPage(getContext())) {
                Bundle bundle = new Bundle();
                bundle.putString("term", info.term);
                Navigator.getInstance().showDialog(getContext(), 2, bundle);
            }
            requestNextInfo();
        } else {
            handler.sendEmptyMessageDelayed(0xFF, 1000);
        }

        updateCountdownText();
    }

    private void updateCountdownText() {
        if (info != null) {
            long leftTs = info.loadLeftTs();
            // For example, 3725 seconds shows as 01:02:05 and 125 seconds as 02:05. The text goes
            // through the play_status_view_pk10_timer string with the trimmed term and is parsed
            // as HTML.
            int h = (int) (leftTs / (60 * 60));
            int m = (int) (leftTs % (60 * 60) / 60);
            int s = (int) (leftTs % 60);

            String hs = h < 10 ? String.format("0%s", h) : String.format("%s", h);
            String ms = m < 10 ? String.format("0%s", m) : String.format("%s", m);
            String ss = s < 10 ? String.format("0%s", s) : String.format("%s", s);

            String time = h > 0 ? String.format("%s:%s:%s", hs, ms, ss) : String.format("%s:%s", ms, ss);

            timerText.setText(Html.fromHtml(getResources().getString(R.string.play_status_view_pk10_timer, term, time)));
        }
    }

    /**
     * The BetCart plan is cleared before the result is checked. 206 shows the unavailable text in
     * the theme color and keeps the view visible. A null plan hides the whole view. Otherwise the
     * plan is stored, and shown unless the view has been detached.
     */
    private void requestNextInfo() {
        LotteryApi.getInstance().queryLatestActivity(getContext(), PlayManager.getInstance().getLotteryType(), new LotteryApi.LatestActivityCallback() {
            @Override
            public void onResult(int status, ActivityInfo nextInfo) {
                // The status is recorded before anything else, so PlayManager.isUnavailable
                // reflects this answer even when nextInfo is null.
                PlayManager.getInstance().setLastStatus(status);
                BetCart.getInstance().setPlan(null);
                if (status == 206) {
                    // 官网故障
                    timerText.setTextColor(getResources().getColor(R.color.global_theme_color));
                    if (AppConfigPrefs.isPassAppStore(getContext())) {
                        timerText.setText("官网故障，暂无法购买");
                    } else {
                        timerText.setText("本应用不提供购彩功能");
                    }
                } else {
                    if (nextInfo == null) {
                        TimerView.this.setVisibility(View.GONE);
                    } else {
                        TimerView.this.setVisibility(View.VISIBLE);
                        BetCart.getInstance().setPlan(nextInfo);
                        // A view taken off the window while the query ran starts no countdown.
                        if (!detached) {
                            TimerView.this.setInfo(nextInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * 定时器
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 0xff is handled, and it drives onTick on the main thread.
            switch (msg.what) {
                case 0xff:
                    onTick();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dropping all pending messages ends the tick chain, so no tick runs against a detached view;
     * an answer still pending then starts none either.
     */
    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
