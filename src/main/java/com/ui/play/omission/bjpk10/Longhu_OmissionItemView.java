/*
 * Builds one row of the omission display: a label and two buttons inflated from a layout, each
 * button showing a number. Callers construct the view, call setLabelTag to fill the label and
 * attach its click listener, then call setNumbers with one count per button.
 */
package com.ui.play.omission.bjpk10;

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
 * 龙虎遗漏Item的View
 */
public class Longhu_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public Longhu_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public Longhu_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_pk10_longhu_item, this);
        label = (TextView) findViewById(R.id.omission_label);
        // The list order fixes which entry of nums each button shows: btn_long takes index 0 and
        // btn_hu takes index 1.
        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_long));
        buttons.add((Button) findViewById(R.id.btn_hu));
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void setNumbers(int[] nums) {
        for (int i = 0; i < buttons.size(); i++) {
            // An INVISIBLE button keeps its old text and its nums entry is never read, but indexes
            // still line up, so nums needs an entry at the matching index for every button that is
            // not INVISIBLE.
            if (buttons.get(i).getVisibility() != View.INVISIBLE) {
                buttons.get(i).setText(String.valueOf(nums[i]));
            }
        }
    }
}
