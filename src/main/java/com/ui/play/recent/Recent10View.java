/*
 * Lays out one RecentItemView per ActivityInfo record in a vertical column. When the list length
 * is unchanged it reuses the existing rows; otherwise it rebuilds them.
 */
package com.ui.play.recent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.a.model.ActivityInfo;

import java.util.List;

public class Recent10View extends LinearLayout {

    public Recent10View(Context context) {
        this(context, null);
    }

    public Recent10View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Recent10View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOrientation(context);
    }

    private void setupOrientation(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty list returns at once and leaves the rows from the previous call on screen.
     */
    public void setItems(List<ActivityInfo> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final int size = items.size();
        int childCount = getChildCount();
        // With the same count, rows are rebound in place, so ten items after ten rows reuse all
        // ten views. Every child must be a RecentItemView for the cast to hold.
        if (childCount == size) {
            for (int i = 0; i < childCount; i++) {
                RecentItemView childView = (RecentItemView) getChildAt(i);
                ActivityInfo item = items.get(i);
                childView.bindItem(item);
            }
        } else {
            removeAllViews();
            for (int i = 0; i < size; i++) {
                RecentItemView childView = new RecentItemView(getContext());
                final ActivityInfo item = items.get(i);
                childView.bindItem(item);
                addView(childView);
            }
        }
    }

}
