/*
 * Shows the user's betting history as three swipeable tabs, each a HistoryListFragment with the
 * same order type, its own second filter value and a shared start date. The title bar's right
 * button opens a time-range chooser, and onConfirm pushes the chosen start date into each
 * fragment. The activity observes RefreshTrigger from onCreate until onDestroy, so a reset
 * published after a cancellation reloads the first two tabs.
 */
package com.ui.my.history.betting;

import android.content.Intent;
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
import com.ui.my.history.fragment.HistoryListFragment;
import com.ui.my.history.fragment.HistoryPagerAdapter;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 投注记录.
 *
 */
public class BettingHistoryActivity extends BaseFragmentActivity implements BottomChoiceDialog.OnConfirmListener ,Observer{
	/**
	 * Fragment order must match tabTitles, because update reads indexes 0 and 1 directly.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private TitleBar titleBar;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private HistoryPagerAdapter pagerAdapter;
	private String[] tabTitles = new String[] { "全部", "待开奖", "已中奖" };
	private int orderType = 1;
	/**
	 * Start date shared by all tabs; it begins at lastWeek to match the initial week label on the
	 * title button.
	 */
	private String timeRange = DateUtils.lastWeek();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_account_detail);

		// initViews builds fragments before the subscription below, because update reads them.
		initViews();
		//订阅投注刷新
		ObservableRegistry.getInstance().getObservable(
				RefreshTrigger.class).addObserver(this);
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.user_betting_history_title);
		titleBar.showRightButton(
				R.string.user_betting_addition_history_time_filter_week)
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						R.drawable.shopui_ic_arrow_down,
						0);
		titleBar.setOnRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomChoiceDialog dialog = new BottomChoiceDialog(
						BettingHistoryActivity.this);
				// Each choice carries a start date from DateUtils as its value, which onConfirm
				// casts to String; the all-time choice uses minDate.
				List<BottomChoiceDialog.ChoiceItem> items = new ArrayList<BottomChoiceDialog.ChoiceItem>();
				items.add(new BottomChoiceDialog.ChoiceItem(
						getString(R.string.user_betting_addition_history_time_filter_today),
						DateUtils.today()));
				items.add(new BottomChoiceDialog.ChoiceItem(
						getString(R.string.user_betting_addition_history_time_filter_week),
						DateUtils.lastWeek()));
				items.add(new BottomChoiceDialog.ChoiceItem(
						getString(R.string.user_betting_addition_history_time_filter_month),
						DateUtils.lastMonth()));
				items.add(new BottomChoiceDialog.ChoiceItem(
						getString(R.string.user_betting_addition_history_time_filter_3month),
						DateUtils.lastThreeMonths()));
				items.add(new BottomChoiceDialog.ChoiceItem(
						getString(R.string.user_betting_addition_history_time_filter_all),
						DateUtils.minDate()));
				dialog.show();
				dialog.setOnConfirmListener(BettingHistoryActivity.this);
				dialog.setChoices(items, titleBar
						.getRightButtonTitle());
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		for (String title : tabTitles) {
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}

		// The second setFilter value differs per tab: -1, 1 and 3 in tab order.
		fragments.add(new HistoryListFragment()
				.setFilter(orderType, -1).setStartDate(timeRange));
		fragments.add(new HistoryListFragment()
				.setFilter(orderType, 1).setStartDate(timeRange));
		fragments.add(new HistoryListFragment()
				.setFilter(orderType, 3).setStartDate(timeRange));

		pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), tabTitles,
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager rebuilds the tabs from the pager adapter, replacing the ones added in
		// the loop above.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * The label always changes. Fragments get the new range only when it differs, and those where
	 * hasData() is false take the start date without reloading.
	 */
	@Override
	public void onConfirm(BottomChoiceDialog.ChoiceItem item) {
		titleBar.showRightButton(item.label);
		String newTimeRange = (String) item.value;
		// Picking the range already in use, such as the week while lastWeek is set, changes only
		// the label.
		if (!timeRange.equals(newTimeRange)) {
			this.timeRange = newTimeRange;
			for (Fragment fragment : fragments) {
				if (fragment instanceof HistoryListFragment) {
					HistoryListFragment listFragment = (HistoryListFragment) fragment;
					listFragment.setStartDate(timeRange);
					if (listFragment.hasData()) {
						listFragment.loadData();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the 全部 and 待开奖 tabs reload, from their first page, on a reset. The 已中奖 tab keeps
	 * its data.
	 */
	@Override
	public void update(Observable observable, Object o) {
		// The casts hold because initViews puts a HistoryListFragment at every index; the current
		// timeRange is applied again before each reload.
		if ( observable instanceof  RefreshTrigger){
			((HistoryListFragment)fragments.get(0)).setStartDate(timeRange).loadData();
			((HistoryListFragment)fragments.get(1)).setStartDate(timeRange).loadData();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the addObserver in onCreate so the registry stops calling update on this
		// activity once it is destroyed.
		ObservableRegistry.getInstance().getObservable(
				RefreshTrigger.class).deleteObserver(this);
		super.onDestroy();
	}
}
