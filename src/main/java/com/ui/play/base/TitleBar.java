/*
 * Title bar with a left button, a clickable title area and a right button, inflated from a layout
 * in the constructor. Clicks on these three views are forwarded by view id to a single
 * TitleBarListener set with setOnTitleBarClickListener; until one is set, clicks do nothing.
 * setTitle and setRightButtonText each accept either a string resource id or a plain string.
 */
package com.ui.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {

    private View leftButton, titleFrame;
    private TextView titleText;
    private Button rightButton;

    private TitleBarListener listener;


    public TitleBar(Context context) {
        this(context, null);
    }


    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * titleText is looked up inside titleFrame, so the title text view must sit within that frame
     * in the layout.
     */
    private void init(Context context) {

        inflate(context, R.layout.shopui_play_view_titlebar_layout, this);

        leftButton = findViewById(R.id.title_btn_left);
        titleFrame = findViewById(R.id.title_frame);
        titleText = (TextView) titleFrame.findViewById(R.id.title_text);
        rightButton = (Button) findViewById(R.id.title_btn_right);

        leftButton.setOnClickListener(this);
        titleFrame.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setRightButtonText(int textId) {
        rightButton.setText(textId);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. Only the three views wired in init use this class as their
        // click listener, so each id maps to exactly one callback.
        if (v.getId() == R.id.title_btn_left) { // 点击左侧 Button 响应事件
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (v.getId() == R.id.title_btn_right) { // 点击右侧 Button 响应事件
            if (listener != null) {
                listener.onRightClick();
            }
        } else if (v.getId() == R.id.title_frame) {
            if (listener != null) {
                listener.onTitleClick();
            }
        }
    }

    public void setOnTitleBarClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public interface TitleBarListener {
        void onLeftClick();

        void onTitleClick();

        void onRightClick();
    }
}
