/*
 * Hosts the trend chart under a title bar whose right button opens the chart's options dialog.
 * onCreate applies the view's computed height, starts loading data and then wires the title bar;
 * title and left clicks do nothing.
 */
package com.ui.trend;

import android.os.Bundle;

import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.play.base.TitleBar;

public class TrendMainActivity extends ShopUIBaseActivity
        implements TitleBar.TitleBarListener {

    private TitleBar titleBar;
    private TrendMainView trendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopui_trend_main_activity);

        trendView = (TrendMainView) findViewById(R.id.trend_view);
        // TrendMainView overrides getLayoutParams to build params with its computed height, so
        // passing them back applies that height.
        trendView.setLayoutParams(trendView.getLayoutParams());
        trendView.loadData();

        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(this);

        titleBar.setTitle(R.string.play_category_name_cqssc);
        titleBar.setRightButtonText(R.string.play_title_btn_settings);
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
