/*
 * Builds an omission row of a label and five buttons from the ball layout and writes one count
 * into each visible button. It can also hide the label or the last button. setNumbers checks
 * visibility on every call, so once a button is hidden it no longer takes a count and its nums
 * entry goes unread.
 */
package com.ui.play.omission.cqssc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.R;
import com.ui.play.omission.OmissionClickListener;
import com.ui.play.omission.OmissionLabels;

import java.util.ArrayList;
import java.util.List;

public class Hezhi_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public Hezhi_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public Hezhi_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_ssc_ball_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
        buttons.add((Button) findViewById(R.id.btn_3));
        buttons.add((Button) findViewById(R.id.btn_4));
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void hideLabel() {
        // INVISIBLE keeps the label's space in the layout, so the buttons do not shift.
        label.setVisibility(View.INVISIBLE);
    }

    public void hideLastButton() {
        // After this call, setNumbers skips index 4. A four-entry nums such as {1, 2, 3, 4} is
        // then enough, because nums[4] is never read.
        buttons.get(buttons.size() - 1).setVisibility(View.INVISIBLE);
    }

    public void setNumbers(int[] nums) {
        for (int i = 0; i < 5; i++) {
            if(buttons.get(i).getVisibility() != View.INVISIBLE){
                buttons.get(i).setText(String.valueOf(nums[i]));
            }
        }
    }
}
