/*
 * Draws a row of random digit balls and lets the user redraw them or open CQSSCPlayActivity with
 * those digits filled in. regenerate builds the digit string, keeps it in numbers and rebuilds the
 * ball buttons; it runs from the refresh icon and from HeaderView.refresh. A bet tap turns numbers
 * back into one Selection per position and starts the play screen through Navigator with fixed
 * play and bet ids. numbers is set only by regenerate, so it must run before the bet button is
 * tapped.
 */
package com.ui.entry.header;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.MenuItem;
import com.a.model.Selection;
import com.app.data.PresetRepository;
import com.app.utils.AppConfigPrefs;
import com.app.utils.MathUtils;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.play.base.PlayManager;
import com.ui.play.type_cq_ssc.CQSSCPlayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RandomBetNumberView extends LinearLayout implements View.OnClickListener, PresetRepository.BannerCallback {
    private LinearLayout ballFrame;
    private TextView typeText;
    private TextView descText;
    private ImageView refreshButton;
    private Button betButton;

    /**
     * One character per ball; onClick reads it back to build the selections.
     */
    private String numbers;
    private String betUrl;

    public RandomBetNumberView(Context context) {
        this(context, null);
    }

    public RandomBetNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomBetNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_main_random_betnumber_view_layout, this);
        bindViews();
    }

    private void bindViews() {
        ballFrame = findViewById(R.id.ball_frame);
        typeText = findViewById(R.id.random_view_activity_type);
        descText = findViewById(R.id.random_view_activity_desc);
        refreshButton = findViewById(R.id.random_view_refresh);
        betButton = findViewById(R.id.random_view_to_bet);

        refreshButton.setOnClickListener(this);
        betButton.setOnClickListener(this);
    }

    public void regenerate() {
        // 重新生成随机数字
        int[] codes = MathUtils.randomWithRepeat(5, 0, 9);
        StringBuilder builder = new StringBuilder();
        // A null or empty result leaves numbers empty, and no balls are drawn.
        if (codes != null && codes.length > 0) {
            // Each value is appended as text, so {3,0,7,7,1} becomes "30771" and the loop below
            // makes five balls.
            for (int code : codes) {
                builder.append(code);
            }
        }
        this.numbers = builder.toString();
        this.betUrl = "cp://open/bet?activity=1&betType=4";

        // Old balls are removed first so a redraw replaces the row instead of adding to it.
        ballFrame.removeAllViews();

        int len = numbers.length();
        int ballSize = getResources().getDimensionPixelSize(R.dimen.main_random_ball_size);
        int ballTextSize = getResources().getDimensionPixelSize(R.dimen.main_random_ball_text_size);
        // One LayoutParams object is shared by every ball; the 10 px right margin spaces them
        // apart.
        LinearLayout.LayoutParams ballLayoutParams = new LayoutParams(ballSize, ballSize);
        ballLayoutParams.gravity = Gravity.CENTER;
        ballLayoutParams.setMargins(0, 0, 10, 0);
        for (int i = 0; i < len; i ++) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(numbers.charAt(i)));
            button.setBackgroundResource(R.drawable.circle_red_bg);
            button.setTextColor(getResources().getColor(R.color.white));
            button.setTextSize(ballTextSize);
            button.setPadding(0, 0, 0, 0);

            ballFrame.addView(button, ballLayoutParams);
        }

        // Only the label depends on isPassAppStore; the click action is the same in both cases.
        if (AppConfigPrefs.isPassAppStore(getContext())) {
            betButton.setText("去投注");
        } else {
            betButton.setText("去查看");
        }
    }

    @Override
    public void onLoaded(List<MenuItem> items) {

    }

    @Override
    public void onClick(View v) {
        if (v == betButton) {
            // 打开投注界面，直接带入号码
            PlayManager.getInstance().setLotteryType(1);
            List<Selection> selectionList = new ArrayList<>(numbers.length());
            for (int i = 0; i < numbers.length(); i++) {
                Selection selection = new Selection();
                // The code is the position index, so "30771" gives codes 0 to 4 holding "3", "0",
                // "7", "7" and "1".
                selection.code = i;
                List<String> values = new ArrayList<>();
                values.add(String.valueOf(numbers.charAt(i)));
                selection.numbers = values;
                selectionList.add(selection);
            }

            Intent intent = new Intent(getContext(), CQSSCPlayActivity.class);
            intent.putExtra("PlayMainActivity_KEY_PLAY_ID", 1);
            intent.putExtra("PlayMainActivity_KEY_BET_ID", 4);
            // The cast makes putExtra take the Serializable overload; ArrayList itself implements
            // Serializable.
            intent.putExtra("PlayMainActivity_KEY_BALL_VALUES", (Serializable) selectionList);
            Navigator.getInstance().startIntent(getContext(), intent);
        } else if (v == refreshButton) {
            // Redraws the balls with new digits, and a later bet tap uses those new digits.
            regenerate();
        }
    }
}
