package com.ui.trend;

import android.os.Bundle;

import com.ui.AppResources;
import com.ui.base.ShopUIBaseActivity;
import com.ui.play.base.TitleBar;

/**
 * Hosts the trend grid. The right title button opens the view's options picker.
 */
public class TrendMainActivity extends ShopUIBaseActivity
        implements TitleBar.TitleBarListener {

    private TitleBar titleBar;
    private TrendMainView trendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.shopui_trend_main_activity);

        trendView = (TrendMainView) findViewById(AppResources.IdRes.trend_view);
        // The view overrides getLayoutParams to build new params with its computed height, so this
        // applies that height.
        trendView.setLayoutParams(trendView.getLayoutParams());
        trendView.loadData();

        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(AppResources.IdRes.title_bar);
        titleBar.setOnTitleBarClickListener(this);

        titleBar.setTitle(AppResources.StringIds.play_category_name_cqssc);
        titleBar.setRightButtonText(AppResources.StringIds.play_title_btn_settings);
    }

    /** TitleBarListener Methods */
    @Override
    public void onTitleClick() {
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        trendView.showPicker();
    }
    /** End TitleBarListener Methods */


}
