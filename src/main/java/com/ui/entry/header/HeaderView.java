/*
 * Header for the home list, combining a banner, a login status view and a random-number bet panel.
 * refresh asks PresetRepository for banners, which come back through onLoaded, and redraws the
 * random numbers. It runs on attach when more than 60 seconds have passed since the last
 * attach-triggered refresh, and also on demand from the list's pull-down.
 */
package com.ui.entry.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.a.model.MenuItem;
import com.app.data.PresetRepository;
import com.ui.R;
import com.ui.view.banner.BannerView;

import java.util.List;

public class HeaderView extends LinearLayout implements PresetRepository.BannerCallback {
    private BannerView bannerView;
    private LoginStatusView loginStatusView;
    private RandomBetNumberView randomBetView;
    /**
     * Zero at first, so the first attach always refreshes; only attach-triggered refreshes update
     * it.
     */
    private long lastRefreshTime;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_main_header_view_layout, this);
        bindViews();
    }

    private void bindViews() {
        bannerView = findViewById(R.id.banner_view);
        loginStatusView = findViewById(R.id.login_status_view);
        randomBetView = findViewById(R.id.random_number_view);
        afterBind();
    }

    private void afterBind() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 刷新的时机：首次进入或者上次刷新的时间超过60s
        long current = System.currentTimeMillis();
        // Attached at t=0 it refreshes; reattached at 45 s nothing happens; at 61 s it refreshes
        // again.
        if (current - lastRefreshTime > 60 * 1000) {
            lastRefreshTime = current;
            refresh();
        }
    }

    public void refresh() {
        PresetRepository.getInstance().getBanners(getContext(), this);
        randomBetView.regenerate();
    }

    @Override
    public void onLoaded(List<MenuItem> items) {
        if (bannerView != null) {
            // The banner items from the repository are handed unchanged to the BannerView.
            bannerView.setBannerMsg(items);
        }
    }
}
