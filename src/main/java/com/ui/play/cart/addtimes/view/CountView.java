/*
 * A minus and plus stepper whose current value is held only as the text of the middle button. Each
 * click parses that text, changes it by one and writes it back through setCount, which also
 * enables or disables the two side buttons.
 */
package com.ui.play.cart.addtimes.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ui.R;

public class CountView extends LinearLayout implements View.OnClickListener {

    private ImageView minusButton;
    private ImageView addButton;
    private Button inputButton;
    /**
     * The starting value shown by initViews, and the value at which the minus button is disabled.
     */
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        inflate(getContext(), R.layout.shopui_view_count_number, this);

        minusButton = (ImageView) findViewById(R.id.button_minus);
        addButton = (ImageView) findViewById(R.id.button_add);
        inputButton = (Button) findViewById(R.id.button_input);

        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);


        // Starts at minValue, so the minus button is disabled from the start: with value 1, the
        // check value != minValue is false.
        inputButton.setText(String.valueOf(minValue));
        updateButtonStates(minValue);
    }

    @Override
    public void onClick(View v) {

        if (v == minusButton) {
            decrement();
        } else if (v == addButton) {
            increment();
        } else if (v == inputButton) {
        }
    }

    private void decrement() {
        // The text always parses, because only this class writes it, and always through
        // String.valueOf.
        int value = Integer.parseInt(inputButton.getText().toString());
        value--;
        setCount(value);
    }

    private void increment() {
        int value = Integer.parseInt(inputButton.getText().toString());
        value++;
        setCount(value);
    }

    private void setCount(int value) {
        // Nothing clamps the value here; the range is kept only by disabling the buttons at each
        // end.
        updateButtonStates(value);
        inputButton.setText(String.valueOf(value));
    }

    private void updateButtonStates(int value) {
        // This tests equality, not a range: at 1 minus is disabled, at 2 it is enabled again, and
        // add stays enabled until the value reaches Integer.MAX_VALUE.
        minusButton.setEnabled(value != minValue);
        addButton.setEnabled(value != maxValue);
    }
}
