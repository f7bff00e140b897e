/*
 * A list row used to edit a tracked plan. It shows one term, its multiple and its track status,
 * and shows a checkbox only for ongoing terms while edit mode is on. The owner sets edit mode and
 * the callback before calling bind, and passes the current selection so the checkbox matches it.
 * Each checkbox toggle reports the row's Order through EditItemCallback. Because the listener is
 * attached before setChecked during bind, binding itself can fire the callback, so owners must
 * tolerate repeated selections.
 */
package com.ui.my.history.addition;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.Order;
import com.ui.R;

import java.util.List;

public class AdditionDetailEditItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the bound order whenever the checkbox changes state, whether the change comes from
     * the user, from bind or from setChecked.
     */
    public interface EditItemCallback {

        void onSelected(Order selectedOrder);

        void onDeselected(Order order);
    }

    /**
     * Read only by bind, so it takes effect at the next bind call.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setCallback(EditItemCallback callback) {
        this.callback = callback;
    }

    private boolean editMode = false;
    private Order order;
    private CheckBox checkBox;
    private TextView cpTermText;
    private TextView ratioText;
    private TextView statusText;

    private EditItemCallback callback;

    public AdditionDetailEditItemView(Context context) {
        this(context, null, 0);
    }

    public AdditionDetailEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopui_activity_addition_detail_edit_item, this);
        checkBox = (CheckBox) findViewById(R.id.addition_detail_item_checkbox);
        cpTermText = (TextView) findViewById(R.id.addition_detail_item_cpterm);
        ratioText = (TextView) findViewById(R.id.addition_detail_item_ratio);
        statusText = (TextView) findViewById(R.id.addition_detail_item_status);
    }

    public void bind(Order order, List<Order> selectedList) {
        this.order = order;
        cpTermText.setText(String.format("%s期", order.term));
        ratioText.setText(String.format("%s倍", order.times));
        // Track status: 3 stopped after a win, 2 finished, 4/5 stopped, 1 ongoing (only ongoing items are selectable)
         if (order.trackStatus == 3 || order.trackStatus == 2) {
            if (order.trackStatus == 3) {
                statusText.setText(getResources().getString(R.string.user_addition_history_item_status_win, order.winPrice));
                statusText.setTextColor(getResources().getColor(R.color.global_theme_color));
            } else if (order.trackStatus == 2) {
                statusText.setText(R.string.user_addition_history_item_status_finish);
                statusText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
            }
            // The listener is detached before hiding, so a recycled checkbox can no longer report
            // this non-selectable order.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setVisibility(GONE);
            cpTermText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
            ratioText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
        } else if (order.trackStatus == 5 || order.trackStatus == 4) {
            statusText.setText(R.string.user_addition_history_item_status_cancel);
            statusText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setVisibility(GONE);
            cpTermText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
            ratioText.setTextColor(getResources().getColor(R.color.global_sub_text_color));
        } else if (order.trackStatus == 1) {
            statusText.setText(R.string.user_addition_history_item_status_ongoing);
            statusText.setTextColor(Color.parseColor("#30bb37"));
            cpTermText.setTextColor(getResources().getColor(R.color.global_text_color));
            ratioText.setTextColor(getResources().getColor(R.color.global_text_color));

            if (editMode) {
                checkBox.setVisibility(VISIBLE);
                // Attached before setChecked, so the calls below report to the callback whenever
                // the state flips. For example, a recycled, unchecked box bound to an order in
                // selectedList fires onSelected for that order.
                checkBox.setOnCheckedChangeListener(this);
                if (selectedList.contains(order)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(GONE);
                checkBox.setOnCheckedChangeListener(null);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no callback set, toggling only changes the checkbox.
        if (callback != null) {
            if (isChecked) {
                callback.onSelected(order);
            } else {
                callback.onDeselected(order);
            }
        }
    }

    /**
     * Goes through the checkbox. For an ongoing row in edit mode the listener is attached, so this
     * also reports to the callback.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
