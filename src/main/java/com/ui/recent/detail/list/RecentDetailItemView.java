/*
 * Builds one row of the draw-history list from a DrawResult: its term, its draw time and its drawn
 * numbers. bind fills the text fields and clears the number container. It then adds either three
 * dice images with their sum or a row of round number buttons, choosing by lottery type and by
 * whether the row is first. The number_property line under the numbers holds a summary that
 * depends on the type, and is hidden when no summary applies. bind relies on the child views found
 * after the constructor inflates the layout.
 */
package com.ui.recent.detail.list;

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
import com.ui.R;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

public class RecentDetailItemView extends LinearLayout {
    private TextView titleView;
    private TextView timeView;
    private TextView termView;

    private LinearLayout ballContainer;

    public RecentDetailItemView(Context context) {
        this(context, null);
    }

    public RecentDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated into this view itself, so the children are found directly with findViewById.
        inflate(context, R.layout.shopui_view_recent_detail_cq_ssc_list_item_view, this);

        titleView = (TextView) findViewById(R.id.recent_detail_title);
        timeView = (TextView) findViewById(R.id.recent_detail_time);
        termView = (TextView) findViewById(R.id.recent_detail_term);
        ballContainer = (LinearLayout) findViewById(R.id.recent_detail_ball_container);
    }

    public void bind(int position, DrawResult result) {
        // The title is never shown in this list.
        titleView.setVisibility(View.GONE);
        // result.latest and its term and time must be non-null, because they are dereferenced here
        // and below.
        String term = result.latest.term;
        String time = result.latest.time;
        // For non-PK10 types the first two characters of the term are dropped, e.g. "ab0123"
        // shows as "0123". The term must have at least two characters.
        termView.setText(getResources().getString(R.string.recent_item_term_format, LotteryTypes.isPk10Type(result.type) ? term : term.substring(2, term.length())));
        // A 19-character time loses its last three characters and becomes 16 characters long;
        // times of any other length are shown unchanged.
        if (time.length() == 19) {
            time = time.substring(0, time.length() - 3);
        }
        timeView.setText(time);

        String win = result.latest.number;
        // Cleared before the check, because the adapter reuses row views.
        ballContainer.removeAllViews();
        if (TextUtils.isEmpty(win)) {
            // With no numbers the container stays empty and the summary line is hidden.
            findViewById(R.id.number_property).setVisibility(View.GONE);
            return;
        }
        // Numbers are comma separated, so "1,3,5" gives three entries.
        String[] numbers = win.split(",");
        // Only the first row is emphasised: dice for 快3 types, red balls for other types
        // except 12. Every later row shows plain balls.
        if (position == 0) {
            if (LotteryTypes.isKuai3Type(result.type)) {
                addDiceResult(numbers);
            } else if (result.type == 12) {
                addBallButtons(result, numbers, false);
            } else {
                addBallButtons(result, numbers, true);
            }
        } else {
            addBallButtons(result, numbers, false);
        }
    }

    private void addDiceResult(String[] numbers) {//骰子
        // Anything other than exactly three numbers adds nothing, which leaves the container empty
        // and number_property as it was.
        if (numbers == null || numbers.length != 3) {
            return;
        }
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.shopui_view_activity_kuai3_dice_item, null);
        TextView he = (TextView) itemLayout.findViewById(R.id.kuai3_item_he);
        ImageView sz1 = (ImageView) itemLayout.findViewById(R.id.result_sz1);
        ImageView sz2 = (ImageView) itemLayout.findViewById(R.id.result_sz2);
        ImageView sz3 = (ImageView) itemLayout.findViewById(R.id.result_sz3);

        // Each value picks its dice image through Kuai3PlayManager.
        sz1.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numbers[0]));
        sz2.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numbers[1]));
        sz3.setImageResource(Kuai3PlayManager.getInstance().getShopIconRes(numbers[2]));
        int sum = 0;
        // Sums the three values, so "1,3,5" shows 9; a value that is not an integer makes
        // Integer.parseInt throw.
        for (String s : numbers) {
            sum += Integer.parseInt(s);
        }
        he.setText(getResources().getString(R.string.recent_item_kuai3_he_format, sum));
        ballContainer.addView(itemLayout);
        View property = findViewById(R.id.number_property);
        // The dice layout already shows the sum, so the separate summary line is hidden.
        property.setVisibility(View.GONE);
    }

    private void addBallButtons(DrawResult result, String[] numbers, boolean redBall) {
        if (numbers != null && numbers.length > 0) {
            for (String number : numbers) {
                Button ball = new Button(getContext());
                ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                ball.setGravity(Gravity.CENTER);
                ball.setPadding(0, 0, 0, 0);
                // Each ball is a 28dp square, converted to pixels for the layout params.
                int ballSize = ScreenUtils.dp2px(28);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ballSize, ballSize);

                if (redBall) {
                    ball.setBackgroundResource(R.drawable.shape_circle_ball_red_big);
                    ball.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Plain balls have no background and use the theme colour for their text.
                    ball.setBackgroundResource(0);
                    ball.setTextColor(getResources().getColor(R.color.global_theme_color));
                }

                // Margin is 6dp by default, 4dp for 快3 types and 3dp for PK10 types.
                int margin = ScreenUtils.dp2px(6);
                if (LotteryTypes.isKuai3Type(result.type)) {
                    margin = ScreenUtils.dp2px(4);
                } else if (LotteryTypes.isPk10Type(result.type)) {
                    margin = ScreenUtils.dp2px(3);
                }
                lp.setMargins(margin, margin, margin, margin);
                ball.setLayoutParams(lp);
                String numberText = number;
                // 11选5 and PK10 types pad single digits to two, e.g. "7" shows as "07".
                boolean patchZero = LotteryTypes.isEleven5Type(result.type) || LotteryTypes.isPk10Type(result.type);
                if (patchZero && numberText.length() == 1) {
                    numberText = "0" + numberText;
                }
                ball.setText(numberText);
                ballContainer.addView(ball);
            }
        }

        TextView property = (TextView) findViewById(R.id.number_property);
        // Made visible first, so every type shows it unless the last branch hides it.
        property.setVisibility(View.VISIBLE);
        if (LotteryTypes.isSscType(result.type)) {
            property.setVisibility(View.VISIBLE);
            // Reads the last two numbers, so 时时彩 types need at least two numbers.
            property.setText(BetTextConverter.toSizeParity(numbers[numbers.length - 2]) + "|" + BetTextConverter.toSizeParity(numbers[numbers.length - 1]));
        } else if (LotteryTypes.isKuai3Type(result.type)) {
            // 快3 rows after the first show their sum here, so "2,2,6" gives 10.
            int sum = 0;
            for (String s : numbers) {
                sum += Integer.parseInt(s);
            }
            property.setText(getResources().getString(R.string.recent_item_kuai3_he_format, sum));
        } else {
            // Types other than 时时彩 and 快3 show no summary.
            property.setVisibility(View.GONE);
        }
    }
}
