/*
 * Shows one recent draw result as a row: the lottery name, the latest term and time, and the drawn
 * numbers as dice, small plain balls or red balls depending on the lottery type. setItem stores
 * the item, resets every variable part of the row and rebuilds it from the first history entry. It
 * then chooses one of three show methods, which add child views to the ball container. Tapping the
 * row opens the detail screen for the lottery type of the item currently bound.
 */
package com.ui.recent.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.BetTextConverter;
import com.a.lottery.LotteryTypes;
import com.a.model.DrawResult;
import com.app.utils.ScreenUtils;
import com.app.utils.ViewUtils;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.List;

public class RecentListItemView extends LinearLayout {
    private TextView titleView;
    private TextView termView;
    private LinearLayout ballContainer;
    private TextView timeView;

    private DrawResult item;

    public RecentListItemView(Context context) {
        this(context, null);
    }

    public RecentListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so views created in code or from XML get the same
        // inflated children and click handler.
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the children found below are its own descendants.
        inflate(context, R.layout.shopui_view_recent_list_item_view, this);
        titleView = (TextView) findViewById(R.id.recent_title);
        termView = (TextView) findViewById(R.id.recent_term1);
        timeView = (TextView) findViewById(R.id.recent_time);
        ballContainer = (LinearLayout) findViewById(R.id.recent_item_ball_container);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a reused row opens the detail for whatever
                // item it was bound to last.
                Navigator.getInstance().openRecentDetail(getContext(), item.type);
            }
        });
    }

    /**
     * The title is always updated. Term, time and numbers are cleared first and filled only when
     * history has exactly three entries.
     */
    public void setItem(DrawResult item) {
        this.item = item;
        // The type is used as an index into the names array, so it must lie within that array's
        // bounds.
        titleView.setText(LotteryTypes.lotteryNames[this.item.type]);
        List<DrawResult.DrawNumber> history = item.history;
        // Cleared first, because the adapter reuses row views.
        termView.setText(null);
        timeView.setText(null);
        ballContainer.removeAllViews();
        // The size/parity label is hidden on every bind; only the 时时彩 path of showRedBalls shows
        // it again.
        findViewById(R.id.number_property).setVisibility(View.GONE);
        if (history == null || history.size() != 3) {
            return;
        }

        // Only the first of the three history entries feeds the term, time and numbers.
        String term = history.get(0).term;
        // For non-PK10 types the first two characters of the term are dropped, e.g. "1234567"
        // becomes "34567". This needs a term of at least two characters.
        String termText = getResources().getString(R.string.recent_item_term_format,
                !LotteryTypes.isPk10Type(item.type) ? term.substring(2, term.length()) : term);
        termView.setText(termText);
        String time = history.get(0).time;
        // A 19-character time shaped like "YYYY-MM-DD hh:mm:ss" loses its last three characters
        // and shows as "YYYY-MM-DD hh:mm"; times of any other length are shown unchanged.
        timeView.setText(time.length() == 19 ? time.substring(0, time.length() - 3) : time);
        String result = history.get(0).number;
        if (!TextUtils.isEmpty(result)) {
            // Numbers are comma-separated, so "3,5,6" gives the array {"3","5","6"}.
            String[] num = result.split(",");
            // The 快3 check comes first, so a type that is both 快3 and PK10 is
            // drawn as dice.
            if(LotteryTypes.isKuai3Type(item.type)){
                showKuai3Dice(num);
            }else if (LotteryTypes.isPk10Type(item.type)) {
                showSmallBalls(num);
            } else {
                showRedBalls(num);
            }
        }
    }
    /**
     * 显示快3的结果为骰子图
     */
    private void showKuai3Dice(String[] num) {
        // Dice need exactly three entries; any other count adds nothing to the container.
        if (num != null && num.length == 3) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.shopui_view_activity_kuai3_dice_item, null);
            TextView he = (TextView) linearLayout.findViewById(R.id.kuai3_item_he);
            ImageView sz1 = (ImageView) linearLayout.findViewById(R.id.result_sz1);
            ImageView sz2 = (ImageView) linearLayout.findViewById(R.id.result_sz2);
            ImageView sz3 = (ImageView) linearLayout.findViewById(R.id.result_sz3);

            // Each entry picks its die image through the 快3 play manager's icon lookup.
            sz1.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(num[0]));
            sz2.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(num[1]));
            sz3.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(num[2]));
            int sum = 0;
            for (String s : num) {
                // Each entry must parse as an integer, or parseInt throws NumberFormatException;
                // for "3,5,6" the sum is 14, shown through the sum format string.
                sum += Integer.parseInt(s);
            }
            he.setText(getResources().getString(R.string.recent_item_kuai3_he_format,sum));

            ballContainer.addView(linearLayout);
        }
        TextView numberPropertyLabel = (TextView) findViewById(R.id.number_property);
        numberPropertyLabel.setVisibility(View.GONE);
    }

    /**
     * 设置小球
     */
    private void showSmallBalls(String[] num) {
        if (num != null && num.length > 0) {
            for (String s : num) {
                // One Button per number, with its background removed so only the theme-colored
                // text shows, inside a 20dp square with 4dp margins on every side.
                Button b = new Button(getContext());
                ViewUtils.setBackground(b, null);
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                b.setTextColor(getResources().getColor(R.color.global_theme_color));
                b.setGravity(Gravity.CENTER);
                b.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ScreenUtils.dp2px(20),
                        ScreenUtils.dp2px(20));
                lp.bottomMargin = ScreenUtils.dp2px(4);
                lp.topMargin = ScreenUtils.dp2px(4);
                lp.leftMargin = ScreenUtils.dp2px(4);
                lp.rightMargin = ScreenUtils.dp2px(4);
                b.setLayoutParams(lp);

                // One-character entries gain a leading zero, so "7" shows as "07" and "10" stays
                // "10".
                String displayText = s.length() == 1 ? ("0" + s) : s;
                b.setText(displayText);
                ballContainer.addView(b);
            }
        }
        TextView numberPropertyLabel = (TextView) findViewById(R.id.number_property);
        numberPropertyLabel.setVisibility(View.GONE);
    }

    /**
     * 设置红球
     */
    private void showRedBalls(String[] num) {
        if (num != null && num.length > 0) {
            for (String s : num) {
                Button b = new Button(getContext());
                // Red balls are 28dp squares with a red circle background, white text and 6dp
                // margins, larger than the PK10 balls.
                b.setBackgroundResource(R.drawable.shape_circle_ball_red_big);
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                b.setTextColor(getResources().getColor(R.color.white));
                b.setGravity(Gravity.CENTER);
                b.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ScreenUtils.dp2px(28),
                        ScreenUtils.dp2px(28));
                lp.bottomMargin = ScreenUtils.dp2px(6);
                lp.topMargin = ScreenUtils.dp2px(6);
                lp.leftMargin = ScreenUtils.dp2px(6);
                lp.rightMargin = ScreenUtils.dp2px(6);
                b.setLayoutParams(lp);

                // Only 11选5 types pad single digits with a zero.
                String displayText = (LotteryTypes.isEleven5Type(item.type) && s.length() == 1) ? ("0" + s) : s;
                b.setText(displayText);
                ballContainer.addView(b);
            }

            TextView numberPropertyLabel = (TextView) findViewById(R.id.number_property);
            // 时时彩 types show size and parity of the last two numbers, joined by "|". This
            // requires at least two numbers.
            if (LotteryTypes.isSscType(item.type)) {
                numberPropertyLabel.setVisibility(View.VISIBLE);
                // With numbers 1,2,3,4,5 the label reads the size/parity text of "4", then "|",
                // then that of "5".
                String highLowText = BetTextConverter.toSizeParity(num[num.length - 2]) + "|" + BetTextConverter.toSizeParity(num[num.length - 1]);
                numberPropertyLabel.setText(highLowText);
            } else {
                numberPropertyLabel.setVisibility(View.GONE);
            }
        } else {
            // An empty array adds no balls and leaves the label hidden, as setItem left it.
            ballContainer.removeAllViews();
        }
    }

}
