/*
 * Builds one TextView per item inside a vertical LinearLayout, padded with offset blank rows at
 * each end. The view's height is fixed at 2 × offset + 1 rows, so scroll position index ×
 * itemHeight puts item index in the middle row. After a touch ends, scrollCheck polls every 50 ms
 * until scrolling stops, then snaps to the nearest row. select then colours that row and notifies
 * the listener if the index changed. setOffset must come before setItems, because the padding rows
 * are built there.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows items by toString(), offset rows above and below the middle one. When a
 * scroll settles, the wheel snaps to the nearest item and reports the item in the middle.
 */
public class WheelView extends ScrollView {

    /**
     * Declared as a class with an empty method, so a listener overrides only what it needs.
     */
    public static class OnWheelViewListener {
        public void onItemSelected(int selectedIndex, Object item) {
        }
    }

    private LinearLayout container;
    private List<Object> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /**
     * A value of -1 means nothing has been reported yet, so the first settled valid index fires
     * the listener.
     */
    private int selectedIndex = -1;
    /**
     * Last polled scroll position. Setting it to -1 forces at least one more poll, because a real
     * position will not match it.
     */
    private int lastScrollY;
    private OnWheelViewListener listener;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // With itemHeight 120 px and y 190, 190/120 ≈ 1.58 rounds to 2, so the wheel snaps to
            // 240.
            int index = itemHeight > 0 ? Math.round((float) y / itemHeight) : 0;
            if (y != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
                // Resetting after starting the snap makes later polls wait until the animation
                // stops before selecting.
                lastScrollY = -1;
                postDelayed(this, 50);
                return;
            }
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Rows are 40 dp tall, converted to pixels for this display.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<?> list) {
        items.clear();
        container.removeAllViews();
        // Reset so the next settled scroll is reported even if it lands on the old index.
        selectedIndex = -1;
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (Object item : items) {
            container.addView(createItemView(String.valueOf(item)));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        // Scrolling to the top puts the first item in the middle row, and updateColors(0)
        // highlights it.
        scrollTo(0, 0);
        updateColors(0);
        requestLayout();
    }

    /**
     * Out-of-range positions are ignored, and the listener is not called. The scroll is posted so
     * it runs after layout, when the content is tall enough to scroll.
     */
    public void setSeletion(final int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        updateColors(position);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the default offset of 1, the wheel is three rows tall.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Forces the first poll to see a change and wait one more interval, so a fling that is
            // still moving is not snapped early.
            lastScrollY = -1;
            // Removing the pending callback first keeps a single poll chain running.
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        // Skips rows beyond the items, such as a snap onto padding when the list is empty.
        if (index < 0 || index >= items.size()) {
            return;
        }
        updateColors(index);
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index, items.get(index));
            }
        }
    }

    private TextView createItemView(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setSingleLine(true);
        view.setText(text);
        return view;
    }

    private void updateColors(int index) {
        // Child i shows item i − offset, so the highlighted child is index + offset.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            ((TextView) child).setTextColor(i == index + offset ? Color.BLACK : Color.GRAY);
        }
    }
}
