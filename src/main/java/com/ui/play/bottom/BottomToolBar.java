/*
 * Four-button toolbar for the play screen, with clear, random, add and next buttons, that forwards
 * each tap to a single BottomToolBarCallback and does nothing when none is set. While registered,
 * it also observes ResetTrigger. On each notification it relabels the add button with the number
 * of items in BetCart. pickRandom gives callers the same path as tapping the random button.
 */
package com.ui.play.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.data.BetCart;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;
import com.ui.R;

import java.util.Observable;
import java.util.Observer;

public class BottomToolBar extends LinearLayout implements View.OnClickListener, Observer {

    public interface BottomToolBarCallback {
        /** 清空号码 */
        void onEmptyClicked();

        /** 随机点击 */
        void onRandomClicked();

        /** 添加号码至投注列表 */
        void onAddClicked();

        /** 下一步 */
        void onNextClicked();
    }

    private Button emptyButton;
    private Button randomButton;
    private Button addButton;
    private Button nextButton;

    private BottomToolBarCallback callback;

    public BottomToolBar(Context context) {
        this(context, null);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_bottom_tool_bar_layout, this);

        // Registered for ResetTrigger; removed on detach and added again on a later attach.
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).addObserver(this);

        emptyButton = (Button) findViewById(R.id.btn_empty);
        randomButton = (Button) findViewById(R.id.btn_random);
        addButton = (Button) findViewById(R.id.btn_add);
        nextButton = (Button) findViewById(R.id.btn_next);

        emptyButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the deleteObserver on detach, so a detached toolbar gets no cart-count
        // updates.
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).deleteObserver(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_empty) {
            notifyEmpty();
        } else if (id == R.id.btn_random) {
            notifyRandom();
        } else if (id == R.id.btn_add) {
            notifyAdd();
        } else if (id == R.id.btn_next) {
            notifyNext();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // With 3 items the label becomes the add text followed by "(3)". With none it goes back to
        // the plain text.
        if (observable instanceof ResetTrigger) {
            int num = BetCart.getInstance().getItemCount();
            if (num > 0) {
                addButton.setText(String.format("%s(%s)", getResources().getString(R.string.play_tool_bar_add_num_btn_text), num));
            } else {
                addButton.setText(R.string.play_tool_bar_add_num_btn_text);
            }
        }
    }

    /**
     * Each notify method checks callback at the moment of the tap, so taps before
     * setOnBottomToolBarCallback are dropped.
     */
    private void notifyEmpty() {
        if (callback != null) {
            callback.onEmptyClicked();
        }
    }

    private void notifyRandom() {
        if (callback != null) {
            callback.onRandomClicked();
        }
    }

    private void notifyAdd() {
        if (callback != null) {
            callback.onAddClicked();
        }
    }

    private void notifyNext() {
        if (callback != null) {
            callback.onNextClicked();
        }
    }

    /**
     * Holds one callback at a time. A later call replaces the earlier one, and null stops all
     * forwarding.
     */
    public void setOnBottomToolBarCallback(BottomToolBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Routes through notifyRandom, so it follows the same null-callback rule as the button.
     */
    public void pickRandom() {
        notifyRandom();
    }
}
