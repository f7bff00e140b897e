/*
 * Lays out one list row of three LotteryItemCell views inflated from a layout. bind hands three
 * entries to them in left, center, right order, and any of the three may be null.
 */
package com.ui.entry.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.a.model.Detail;
import com.ui.R;

/**
 * 主页->彩种列表 ->列表项目
 */

public class EntryListItemView extends LinearLayout {
    private LotteryItemCell leftCell;
    private LotteryItemCell centerCell;
    private LotteryItemCell rightCell;

    public EntryListItemView(Context context) {
        this(context, null);
    }

    public EntryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntryListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this view. The layout must
        // define left_cell, center_cell and right_cell as LotteryItemCell, or the casts below
        // fail.
        inflate(context, R.layout.shopui_view_main_entry_list_item_view, this);
        leftCell = (LotteryItemCell) findViewById(R.id.left_cell);
        centerCell = (LotteryItemCell) findViewById(R.id.center_cell);
        rightCell = (LotteryItemCell) findViewById(R.id.right_cell);
    }

    /**
     * Called again each time the row is reused. A null argument leaves that cell invisible but
     * still holding its place.
     */
    public void bind(Detail leftItem, Detail centerItem, Detail rightItem) {
        leftCell.bind(leftItem);
        centerCell.bind(centerItem);
        rightCell.bind(rightItem);
    }
}
