/*
 * Inflates an omission row that holds a label and a single number button. setLabelTag sets the
 * label's text from OmissionLabels, stores the raw tag on the label and attaches an
 * OmissionClickListener. setNumbers writes the first value into the button. The layout must
 * provide omission_label and btn_0, because initViews runs in the constructor and the setters use
 * the found views without null checks.
 */
package com.ui.play.omission.jsk3;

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

/**
 * 1个号码的View
 */
public class Tong_OmissionItemView extends RelativeLayout {
    TextView label;
    List<Button> buttons;

    public Tong_OmissionItemView(Context context) {
        // A null AttributeSet and style 0 build the view with default attributes.
        this(context, null, 0);
    }

    public Tong_OmissionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.shopui_view_omission_kuai3_tong_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<Button>();
        // This is the only button, so setNumbers reads only nums[0].
        buttons.add((Button) findViewById(R.id.btn_0));
    }

    public void setLabelTag(String tag) {
        label.setText(OmissionLabels.getLabel(tag));
        // The raw tag is kept on the label beside its display text. Each call attaches a new click
        // listener.
        label.setTag(tag);
        label.setOnClickListener(new OmissionClickListener(getContext()));
    }

    /**
     * nums must hold at least one entry, since an empty array throws
     * ArrayIndexOutOfBoundsException; entries after the first are ignored.
     */
    public void setNumbers(int[] nums) {
        for (int i = 0; i < 1; i++) {
            buttons.get(i).setText(String.valueOf(nums[i]));
        }
    }
}
