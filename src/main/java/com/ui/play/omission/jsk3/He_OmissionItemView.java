/*
 * Builds an omission row of a label and four buttons inflated from a layout. setLabelTag sets the
 * label's text and tag and attaches a click listener, hideLabel makes the label INVISIBLE so it
 * keeps its space, and setNumbers writes one count per button.
 */
package com.ui.play.omission.jsk3;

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

/**
 * 4个号码的View
 */
public class He_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public He_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public He_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_kuai3_he_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
        buttons.add((Button) findViewById(R.id.btn_3));
    }

    public void setLabelTag(String tag) {
        // The shown text comes from OmissionLabels.getLabel, while the raw tag is stored on the
        // label, which is the view passed to the listener's onClick.
        label.setText(OmissionLabels.getLabel(tag));
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void hideLabel() {
        label.setVisibility(View.INVISIBLE);
    }

    public void setNumbers(int[] nums) {
        // The fixed bound of four matches the four buttons added in initViews, so nums needs at
        // least four entries.
        for (int i = 0; i < 4; i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
