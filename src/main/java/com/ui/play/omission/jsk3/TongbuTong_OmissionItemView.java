/*
 * Builds an omission row of a label and six buttons inflated from a layout, and writes nums into
 * the buttons in list order. setLabelTag and setNumbers rely on fields that initViews fills during
 * construction.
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
 * 六个号码的View
 */
public class TongbuTong_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public TongbuTong_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public TongbuTong_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout's children to this view, which is why the findViewById calls
        // below can find them; called before it, they would return null.
        inflate(getContext(), R.layout.shopui_view_omission_kuai3_tongbutong_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
        buttons.add((Button) findViewById(R.id.btn_3));
        buttons.add((Button) findViewById(R.id.btn_4));
        buttons.add((Button) findViewById(R.id.btn_5));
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
        // The bound follows buttons.size(), which is six here, so nums needs at least six entries;
        // for example, {0, 1, 2, 3, 4, 5} puts 0 on btn_0 and 5 on btn_5.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
