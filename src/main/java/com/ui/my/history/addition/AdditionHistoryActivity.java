/*
 * History screen for tracked bets with three tabs: all, ongoing, and ended/stopped. Each tab is a
 * HistoryListFragment filtered by orderType 6 and a status of -1, 1 or 2, and all tabs share one
 * start date. The title bar's right button opens a dialog of date ranges. onConfirm passes a
 * changed date to every fragment and reloads the ones that already hold data. A RefreshTrigger
 * notification reloads only the first two tabs. The subscription is added in onCreate and removed
 * in onDestroy.
 */
package com.ui.my.history.addition;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.app.utils.DateUtils;
import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.my.BottomChoiceDialog;
import com.ui.my.BottomChoiceDialog.ChoiceItem;
import com.ui.my.history.fragment.HistoryListFragment;
import com.ui.my.history.fragment.HistoryPagerAdapter;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AdditionHistoryActivity extends BaseFragmentActivity implements BottomChoiceDialog.OnConfirmListener, Observer {

    private TitleBar titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private HistoryPagerAdapter pagerAdapter;
    /**
     * Start date shared by all tabs. It begins at lastWeek(), matching the week label first shown
     * on the title button.
     */
    private String timeRange = DateUtils.lastWeek();

    /**
     * Positions 0, 1 and 2 match tabTitles, and update() reaches tabs by these positions.
     */
    List<Fragment> fragments = new ArrayList<>();

    private int orderType = 6;

    private String[] tabTitles = new String[]{"全部", "进行中", "已结束/停止"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_account_detail);
        initViews();
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).addObserver(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.user_addition_history_title);
        // The initial label is the week option, in step with timeRange's starting value.
        titleBar.showRightButton(R.string.user_betting_addition_history_time_filter_week).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopui_ic_arrow_down, 0);
        titleBar.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomChoiceDialog dialog = new BottomChoiceDialog(AdditionHistoryActivity.this);
                List<ChoiceItem> items = new ArrayList<>();
                items.add(new ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_today), DateUtils.today()));
                items.add(new ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_week), DateUtils.lastWeek()));
                items.add(new ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_month), DateUtils.lastMonth()));
                items.add(new ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_3month), DateUtils.lastThreeMonths()));
                // The "all" choice uses minDate() as its start date.
                items.add(new ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_all), DateUtils.minDate()));
                dialog.show();
                dialog.setOnConfirmListener(AdditionHistoryActivity.this);
                dialog.setChoices(items, titleBar.getRightButtonTitle());
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        fragments.add(new HistoryListFragment().setFilter(orderType, -1).setStartDate(timeRange));
        fragments.add(new HistoryListFragment().setFilter(orderType, 1).setStartDate(timeRange));
        fragments.add(new HistoryListFragment().setFilter(orderType, 2).setStartDate(timeRange));
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onConfirm(BottomChoiceDialog.ChoiceItem choice) {
        // The label is updated even when the chosen range is the same as before.
        titleBar.showRightButton(choice.label);
        String newTimeRange = (String) choice.value;
        // Compared by string value, so picking the current range again, for example week twice,
        // reloads nothing.
        if (!timeRange.equals(newTimeRange)) {
            timeRange = newTimeRange;
            for (Fragment fragment : fragments) {
                if (fragment instanceof HistoryListFragment) {
                    HistoryListFragment listFragment = (HistoryListFragment) fragment;
                    listFragment.setStartDate(timeRange);
                    // Fragments where hasData() is false only take the new start date and are not refreshed
                    // now.
                    if (listFragment.hasData()) {
                        listFragment.loadData();
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof RefreshTrigger) {
            ((HistoryListFragment) fragments.get(0)).setStartDate(timeRange).loadData();
            ((HistoryListFragment) fragments.get(1)).setStartDate(timeRange).loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer here keeps the registry from notifying this destroyed activity.
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).deleteObserver(this);
        super.onDestroy();
    }
}
