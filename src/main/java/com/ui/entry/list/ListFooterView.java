/*
 * Footer of the entry list that only inflates its fixed layout into itself. All three constructors
 * end in initViews, and it keeps no state.
 */
package com.ui.entry.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ui.R;

/**
 * 主页 ->彩种列表 ->列表底部
 */

public class ListFooterView extends LinearLayout {

    public ListFooterView(Context context) {
        this(context, null);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.shopui_view_main_entry_list_footer_view, this);
    }
}
