/*
 * Builds an omission row of a label and five buttons from the ball layout, then resizes every
 * button to a fixed square with equal margins on all sides. setLabelTag fills the label and
 * attaches its listener, hideLabel makes the label INVISIBLE while keeping its space, and
 * setNumbers writes five counts.
 */
package com.ui.play.omission.cqssc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.omission.OmissionClickListener;
import com.ui.play.omission.OmissionLabels;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码Item
 */
public class SSC_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public SSC_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public SSC_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_ssc_ball_item, this);
        label = (TextView) findViewById(R.id.omission_label);
        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
        buttons.add((Button) findViewById(R.id.btn_3));
        buttons.add((Button) findViewById(R.id.btn_4));
        for (Button button : buttons) {
            // The cast requires each button's parent in the inflated layout to be a LinearLayout;
            // params of any other type throw ClassCastException here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Width and height both take the value ScreenUtils.dpToPx returns for 40, so each
            // button is square; the margins use the value returned for 10.
            lp.width = ScreenUtils.dpToPx(40, true);
            lp.height = ScreenUtils.dpToPx(40, true);
            int margin = ScreenUtils.dpToPx(10, true);
            lp.setMargins(margin, margin, margin, margin);
            // Setting the params back makes the view request a new layout, so the changed size
            // takes effect.
            button.setLayoutParams(lp);
        }
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void hideLabel() {
        label.setVisibility(View.INVISIBLE);
    }

    public void setNumbers(int[] nums) {
        // Reads nums[0..4] with no visibility check, so nums needs five entries.
        for (int i = 0; i < 5; i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
