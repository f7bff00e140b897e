/*
 * A row view that inflates one label and six buttons, then sets every button to a 40 dp square
 * with 10 dp margins on all sides. Callers set the label key, may hide the label or the last
 * button, and then push numbers. setNumbers reads button visibility, so hiding must come first for
 * a slot to be skipped.
 */
package com.ui.play.omission.sd11x5;

import android.content.Context;
import android.util.AttributeSet;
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

public class Random_OmissionItemView extends RelativeLayout {

    TextView label;
    /**
     * Holds btn_0 to btn_5 in that order, so list index i is paired with values[i] in setNumbers.
     */
    List<Button> buttons;

    public Random_OmissionItemView(Context context) {
        this(context, null, 0);
    }

    public Random_OmissionItemView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.shopui_view_omission_11x5_item, this);

        label = (TextView) findViewById(R.id.omission_label);

        buttons = new ArrayList<Button>();
        buttons.add((Button) findViewById(R.id.btn_0));
        buttons.add((Button) findViewById(R.id.btn_1));
        buttons.add((Button) findViewById(R.id.btn_2));
        buttons.add((Button) findViewById(R.id.btn_3));
        buttons.add((Button) findViewById(R.id.btn_4));
        buttons.add((Button) findViewById(R.id.btn_5));

        for(Button button: buttons){
            // The cast requires each button's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(40, true);
            layoutParams.height = ScreenUtils.dpToPx(40, true);
            int margin = ScreenUtils.dpToPx(10, true);
            layoutParams.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(layoutParams);
        }
    }

    /**
     * The shown text comes from OmissionLabels, while the raw key is kept as the label's tag next
     * to a new click listener.
     */
    public void setLabelTag(String label) {
        this.label.setText(OmissionLabels.getLabel(label));
        this.label.setTag(label);
        this.label.setOnClickListener(new OmissionClickListener(this.getContext()));
    }

    public void hideLastButton(){
        // INVISIBLE keeps the button's space, so the other five keep their positions.
        buttons.get(buttons.size()-1).setVisibility(INVISIBLE);
    }

    public void hideLabel(){
        this.label.setVisibility(INVISIBLE);
    }

    /**
     * values needs an entry for each visible button: six when all are shown, five after
     * hideLastButton, since values[5] is then never read.
     */
    public void setNumbers(int[] values){
        for(int i = 0; i < buttons.size(); i++){
            if(buttons.get(i).getVisibility() != INVISIBLE){
                buttons.get(i).setText(String.valueOf(values[i]));
            }
        }
    }

}
