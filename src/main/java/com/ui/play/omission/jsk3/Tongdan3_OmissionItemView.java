/*
 * Builds an omission row of a label and three buttons inflated from a layout. setLabelTag fills
 * the label and attaches its listener, hideLabel makes the label INVISIBLE while keeping its
 * space, and setNumbers copies nums into the buttons in order.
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
 * 3个号码的View
 */
public class Tongdan3_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public Tongdan3_OmissionItemView(Context context) {
        // Delegates with no attributes and a default style of 0, so inflation and lookups happen
        // only in the three-argument constructor.
        this(context, null, 0);
    }

    public Tongdan3_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_kuai3_3tongdan_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        // Each call attaches a new listener, which replaces any earlier one on the label.
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void hideLabel() {
        label.setVisibility(View.INVISIBLE);
    }

    public void setNumbers(int[] nums) {
        // Loops over the three buttons, so nums must have at least three entries.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
