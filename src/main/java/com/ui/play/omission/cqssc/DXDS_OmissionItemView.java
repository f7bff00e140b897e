/*
 * Builds one row of the omission display with a label and four buttons inflated from a layout;
 * setLabelTag fills the label and attaches a click listener, and setNumbers writes one count into
 * each button.
 */
package com.ui.play.omission.cqssc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.R;
import com.ui.play.omission.OmissionClickListener;
import com.ui.play.omission.OmissionLabels;

import java.util.ArrayList;
import java.util.List;

public class DXDS_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public DXDS_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public DXDS_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_ssc_dxds_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        // The order of this list is the order of nums in setNumbers: btn_da is 0, btn_xiao 1,
        // btn_dan 2 and btn_shuang 3.
        buttons = new ArrayList<>();
        buttons.add((Button) findViewById(R.id.btn_da));
        buttons.add((Button) findViewById(R.id.btn_xiao));
        buttons.add((Button) findViewById(R.id.btn_dan));
        buttons.add((Button) findViewById(R.id.btn_shuang));
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    public void setNumbers(int[] nums) {
        // Writes nums[0..3] with no visibility check, so nums needs at least four entries; for
        // example, {3, 0, 12, 5} shows 3 on btn_da and 5 on btn_shuang, and any further entries
        // are ignored.
        for (int i = 0; i < 4; i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
