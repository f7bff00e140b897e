/*
 * Header of the my list that combines a profile view and a quick action row from one layout. The
 * profile is refreshed once while the header is built. showQuickActions and hideQuickActions
 * toggle the quick action row, and do nothing if the layout had no such view.
 */
package com.ui.my.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ui.R;

public class MyListHeaderView extends LinearLayout {

    private MyProfileView profileView;
    private MyQuickActionView quickActionView;

    public MyListHeaderView(Context context) {
        this(context, null);
    }

    public MyListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_my_header_view_layout, this);

        profileView = (MyProfileView) findViewById(R.id.profile_view);
        profileView.refresh();

        quickActionView = (MyQuickActionView) findViewById(R.id.quick_action_view);
    }

    public void showQuickActions() {
        if (quickActionView != null) {
            quickActionView.setVisibility(VISIBLE);
        }
    }

    public void hideQuickActions() {
        if (quickActionView != null) {
            // Uses GONE rather than INVISIBLE, so the header gives up the row's space.
            quickActionView.setVisibility(GONE);
        }
    }
}
