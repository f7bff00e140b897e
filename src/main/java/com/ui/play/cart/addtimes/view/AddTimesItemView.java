/*
 * A list row that inflates its layout into itself and keeps references to a checkbox, a term
 * label, a CountView and a money label; the class binds no data to any of them.
 */
package com.ui.play.cart.addtimes.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.R;

public class AddTimesItemView extends LinearLayout {
    private CheckBox checkBox;
    private TextView termView;
    private CountView countView;
    private TextView betMoneyView;

    public AddTimesItemView(Context context) {
        // Delegates with no attributes and style 0; PlayBetAddTimesActivity creates rows through
        // this constructor in code.
        this(context, null, 0);
    }

    public AddTimesItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.shopui_view_add_times_item, this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        termView = (TextView) findViewById(R.id.term_view);
        countView = (CountView) findViewById(R.id.term_count_text_view);
        betMoneyView = (TextView) findViewById(R.id.bet_money_text_view);
    }
}
