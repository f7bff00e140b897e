/*
 * Shows one past draw as a row: the term label, the drawn numbers as text and, for Kuai3 types, a
 * strip of ball images. initViews looks up the views from the inflated layout, and bindItem fills
 * them. showBalls rebuilds the image strip on each call, so one row can be rebound to any record.
 */
package com.ui.play.recent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.ActivityInfo;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

public class RecentItemView extends LinearLayout {

    public RecentItemView(Context context) {
        this(context, null);
    }

    public RecentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.shopui_view_play_10recent_item_view_layout, this);
        termTextView = (TextView) findViewById(R.id.term_text_view);
        numberTextView = (TextView) findViewById(R.id.number_text_view);
        containerLayout = (LinearLayout) findViewById(R.id.container_sz);
    }

    private LinearLayout containerLayout;
    private TextView numberTextView;
    private TextView termTextView;

    public void bindItem(ActivityInfo activity) {
        // A null record returns without touching the views, so they keep the previous record's
        // text.
        if (null == activity) {
            return;
        }
        int status = activity.status;
        String ret = activity.number;
        String[] numbers = ret.split(",");
        // Only status 3 shows numbers; any other status shows a waiting text. Each number passes
        // through formatNumber and is followed by two spaces, so an Eleven5 result "1,5,9" shows
        // as "01  05  09  " with trailing spaces.
        if (3 == status && numbers != null && numbers.length > 0) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < numbers.length; i++) {
                String number = formatNumber(activity, numbers[i]);
                sb.append(number).append("  ");
            }
            numberTextView.setText(sb.toString());
            if (LotteryTypes.isKuai3Type(activity.type)) {
                containerLayout.setVisibility(VISIBLE);
                showBalls(numbers);
            }
        } else {
            // Only Kuai3 types change the ball strip's visibility; other types leave it as the
            // layout set it.
            if (LotteryTypes.isKuai3Type(activity.type)) {
                containerLayout.setVisibility(GONE);
            }
            numberTextView.setText("等待开奖中...");
        }
        String term = activity.term;
        if (!TextUtils.isEmpty(term)) {
            // A term longer than 8 characters keeps only what follows the eighth, so "ABCDEFGH123"
            // becomes "123"; shorter terms show in full.
            if (term.length() > 8) {
                term = term.substring(8, term.length());
            }
        }
        termTextView.setText(String.format("%s期", term));
    }

    private String formatNumber(ActivityInfo activity, String number) {
        // Only Eleven5 and Pk10 types get a leading zero, and only on one-character numbers: "7"
        // becomes "07" while "10" stays.
        if ((LotteryTypes.isEleven5Type(activity.type) || LotteryTypes.isPk10Type(activity.type)) && number.length() == 1) {
            number = "0" + number;
        }
        return number;
    }

    private void showBalls(String[] values) {
        // Clearing first stops repeated binds from stacking extra balls. Each value gets a 20dp
        // square image with a 5dp left margin.
        containerLayout.removeAllViews();
        for (String value : values) {
            final ImageView imageView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(ScreenUtils.dp2px(20), ScreenUtils.dp2px(20));
            lp.leftMargin = ScreenUtils.dp2px(5);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(value));
            containerLayout.addView(imageView);
        }
    }

}
