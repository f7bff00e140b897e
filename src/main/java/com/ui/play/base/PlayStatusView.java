/*
 * Shows the latest drawn result and a countdown to the close of the current term, and reports taps
 * on the result area and the end of the countdown through PlayStatusCallback. setResultInfo picks
 * the result entry and draws its numbers either as three Kuai3 images or as a row of round
 * buttons. setTimerInfo stores the ActivityInfo and starts a once-per-second tick on the
 * main-thread handler. Each tick re-reads the remaining seconds from that info, redraws the time,
 * and either reschedules itself or fires onCountdownEnd. Subclasses can reach termText, timeText,
 * info and handler directly.
 */
package com.ui.play.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Dimension;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.ActivityInfo;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.List;

/**
 * 开奖结果与倒计时UI
 */
public class PlayStatusView extends LinearLayout implements View.OnClickListener {

    private TextView resultText;
    /**
     * 开奖球容器
     */
    private ViewGroup resultBallContainer;
    /**
     * 开奖号码球
     */
    private ImageView resultBall1, resultBall2, resultBall3;
    /**
     * 开奖结果视图容器
     */
    private View resultContainer;

    protected TextView termText, timeText;

    private PlayStatusCallback callback;

    protected ActivityInfo info;

    /**
     * 定时器
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xff:
                    onTick();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public PlayStatusView(Context context) {
        this(context, null);
    }

    public PlayStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The 8dp padding is set in code on the root frame, replacing whatever padding the layout
     * gives it.
     */
    protected void init(Context context) {
        inflate(context, R.layout.shopui_view_play_status_view_layout, this);

        int padding = ScreenUtils.dpToPx(8, true);
        findViewById(R.id.root_frame).setPadding(padding, padding, padding, padding);

        resultContainer = findViewById(R.id.container_result);
        resultContainer.setOnClickListener(this);

        termText = (TextView) findViewById(R.id.term_text);
        timeText = (TextView) findViewById(R.id.time_text);

        resultText = (TextView) findViewById(R.id.result_text);
        resultBall1 = (ImageView) findViewById(R.id.result_sz1);
        resultBall2 = (ImageView) findViewById(R.id.result_sz2);
        resultBall3 = (ImageView) findViewById(R.id.result_sz3);
        resultBallContainer = (ViewGroup) findViewById(R.id.activity_result_container);
    }

    public void setOnPlayStatusViewCallback(PlayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view == resultContainer) {
            if (callback != null) {
                callback.onResultClick();
            }
        }
    }

    /**
     * 显示开奖结果
     */
    public void setResultInfo(List<ActivityInfo> activities) {
        // The list is scanned from the end backwards and the scan stops at the first entry with
        // status 3, so the last such entry in list order wins. An empty list, or one with no
        // status 3 entry, leaves the view unchanged.
        int len = activities.size() - 1;
        for (int i = len; i >= 0; i--) {
            ActivityInfo info = activities.get(i);
            if (info.status == 3) {
                String term = info.term;
                // Terms longer than 8 characters show only the part after the eighth character;
                // for example, the 11-character term 12345678901 is shown as 901.
                if (term.length() > 8) {
                    term = term.substring(8, info.term.length());
                }
                if (resultText != null) {
                    resultText.setText(String.format("第%s期开奖结果", term));
                }
                if (info.number != null && info.number.length() > 0) {
                    String[] numArr = info.number.split(",");
                    // Kuai3 results update the three image balls only when there are exactly three
                    // numbers; any other count leaves the old images in place.
                    if (LotteryTypes.isKuai3Type(info.type)) {
                        if (numArr != null && numArr.length == 3) {
                            resultBall1.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numArr[0]));
                            resultBall2.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numArr[1]));
                            resultBall3.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numArr[2]));
                        }
                    } else {
                        addBallViews(numArr, info.type);
                    }
                }
                break;
            }
        }
    }

    /**
     * 添加数字球
     * num: 号码数组，type:彩种，根据彩种显示不同样式
     */
    private void addBallViews(String[] num, int type) {
        // Old balls are removed first, so repeated calls replace the row rather than append to it.
        // A null or empty array keeps the previous balls.
        if (resultBallContainer != null && num != null && num.length > 0) {
            resultBallContainer.removeAllViews();
            for (String i : num) {
                Button b = new Button(getContext());
                b.setBackgroundResource(R.drawable.shape_circle_ball_red);
                b.setTextSize(Dimension.SP, 13);
                b.setTextColor(getResources().getColor(R.color.white));
                b.setGravity(Gravity.CENTER);
                b.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(22), ScreenUtils.dp2px(22));
                lp.leftMargin = ScreenUtils.dp2px(3);
                lp.rightMargin = ScreenUtils.dp2px(3);
                b.setLayoutParams(lp);

                String str = i;
                // Single-digit numbers of eleven5 types are zero-padded, so 5 becomes 05.
                if (LotteryTypes.isEleven5Type(type) && str.length() == 1) {
                    str = "0" + str;
                }
                b.setText(str);
                resultBallContainer.addView(b);
            }
        }
    }

    /**
     * info must not be null, because its fields are read at once. The term text is only rewritten
     * when status is 1; for other statuses the previous text stays.
     */
    public void setTimerInfo(ActivityInfo info) {
        this.info = info;
        int status = info.status;
        int leftTs = info.leftTs;
        String term = info.term; // 期数

        if (!TextUtils.isEmpty(term)) {
            if (term.length() > 8) {
                term = term.substring(8, term.length());
            }
        }
        if (1 == status) {
            String msg = String.format("距离第 %s 期截止 ", term);
            termText.setText(msg);
        }
        updateCountdown();
        // 更新时间: a pending tick is replaced, so only one countdown runs
        handler.removeMessages(0xFF);
        handler.sendEmptyMessageDelayed(0xFF, 1000);
    }

    /**
     * When the remaining time reaches 0, onCountdownEnd is called and no new tick is posted. The
     * chain then stops until setTimerInfo is called again. The time is redrawn in both cases.
     */
    private void onTick() {
        long leftTs = info.loadLeftTs();
        if (leftTs <= 0) {
            if (callback != null) {
                callback.onCountdownEnd();
            }
        } else {
            handler.sendEmptyMessageDelayed(0xFF, 1000);
        }
        updateCountdown();
    }

    protected void updateCountdown() {
        if (info != null) {
            // Seconds are split into hours, minutes and seconds. For example, 3725 gives 1, 2 and
            // 5, shown as 01:02:05, while 125 gives 0 hours and is shown as 02:05.
            long leftTs = info.loadLeftTs();
            int h = (int) (leftTs / (60 * 60));
            int m = (int) (leftTs % (60 * 60) / 60);
            int s = (int) (leftTs % 60);

            String hs = h < 10 ? String.format("0%s", h) : String.format("%s", h);
            String ms = m < 10 ? String.format("0%s", m) : String.format("%s", m);
            String ss = s < 10 ? String.format("0%s", s) : String.format("%s", s);

            String text = h > 0 ? String.format("%s:%s:%s", hs, ms, ss) : String.format("%s:%s", ms, ss);
            timeText.setText(text);
        }
    }

    /**
     * 官网故障显示不可购买
     */
    public void showUnavailableMessage() {
        // The text size changes to 14sp and is not restored, so later countdown text keeps that
        // size. The message shown depends on AppConfigPrefs.isPassAppStore.
        if (timeText != null) {
            timeText.setTextSize(Dimension.SP, 14);
            if (AppConfigPrefs.isPassAppStore(getContext())) {
                timeText.setText("官网故障，暂无法购买");
            } else {
                timeText.setText("本应用不提供购彩功能");
            }
        }
    }

    public interface PlayStatusCallback {
        void onResultClick(); // 点击开奖结果

        void onCountdownEnd();  // 倒计时结束
    }
}
