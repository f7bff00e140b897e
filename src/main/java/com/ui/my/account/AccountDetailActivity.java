/*
 * Shows an account detail screen with five tabs, each an AccountDetailFragment filtered by a type
 * code, all sharing one date range. initViews fills the fragments list, reusing any page the
 * fragment manager restored, and wires it to the ViewPager and TabLayout. The title bar's right
 * button opens a BottomChoiceDialog of five ranges. onConfirm sets the button label and, when the
 * range changed, pushes it to every page and reloads the pages whose views exist.
 */
package com.ui.my.account;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.utils.DateUtils;
import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.my.BottomChoiceDialog;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐户明细
 *
 */
public class AccountDetailActivity extends BaseFragmentActivity implements BottomChoiceDialog.OnConfirmListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private TitleBar titleBar;

    /**
     * Tab captions, in the same order as the pages added in initViews. TabPagerAdapter takes its
     * page titles from here.
     */
    private String[] tabTitles = {"全部", "购彩", "充值", "派奖", "提现"};
    /**
     * The range value shared by all pages. It starts as last week, matching the right button's
     * initial label.
     */
    private String timeRange = DateUtils.lastWeek();

    /**
     * Held in position order. The adapter and onConfirm read the same list, so a page updated in
     * onConfirm is the one on screen.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopui_activity_account_detail);
        initViews();
    }

    private void initViews(){

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showRightButton(R.string.user_betting_addition_history_time_filter_week)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shopui_ic_arrow_down, 0);
        titleBar.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomChoiceDialog dialog = new BottomChoiceDialog(AccountDetailActivity.this);

                List<BottomChoiceDialog.ChoiceItem> items = new ArrayList<>();

                items.add(new BottomChoiceDialog.ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_today),DateUtils.today()));
                items.add(new BottomChoiceDialog.ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_week),DateUtils.lastWeek()));
                items.add(new BottomChoiceDialog.ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_month),DateUtils.lastMonth()));
                items.add(new BottomChoiceDialog.ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_3month),DateUtils.lastThreeMonths()));
                items.add(new BottomChoiceDialog.ChoiceItem(getString(R.string.user_betting_addition_history_time_filter_all),DateUtils.minDate()));

                // show must come before setChoices, because the dialog finds its wheel in
                // onCreate, which the first show runs.
                dialog.show();
                dialog.setOnConfirmListener(AccountDetailActivity.this);
                // The current button title is passed as the default, so the wheel opens on the
                // range already shown.
                dialog.setChoices(items, titleBar.getRightButtonTitle());
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        for(String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // Each page gets its type code and its own tab index; the page uses the index for its
        // empty-state message.
        fragments.add(page(0).setTypeAndTab(31, 0).setDateRange(timeRange)); //明细
        fragments.add(page(1).setTypeAndTab(4, 1).setDateRange(timeRange)); //购彩
        fragments.add(page(2).setTypeAndTab(1, 2).setDateRange(timeRange)); //充值
        fragments.add(page(3).setTypeAndTab(2, 3).setDateRange(timeRange)); //派奖
        fragments.add(page(4).setTypeAndTab(16, 4).setDateRange(timeRange)); //提现

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);

        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the ones
        // added by the loop above.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * The page the fragment manager restored for this position when the activity is created again
     * (the pager finds it by its tag and shows it instead of a new one), else a new page.
     */
    private AccountDetailFragment page(int position) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return restored instanceof AccountDetailFragment ? (AccountDetailFragment) restored : new AccountDetailFragment();
    }

    @Override
    public void onConfirm(BottomChoiceDialog.ChoiceItem item) {
        titleBar.showRightButton(item.label);

        // Every choice value built above is a String from DateUtils, so this cast holds.
        String value = (String) item.value;

        // Choosing the range already in use changes only the label; for example, picking week
        // right after opening leaves all pages untouched.
        if(!timeRange.equals(value)) {

            timeRange = value;

            for (Fragment fragment : fragments) {
                if (fragment instanceof AccountDetailFragment) {
                    AccountDetailFragment page = (AccountDetailFragment) fragment;
                    // setDateRange also resets the page to 1, so the reload replaces the list
                    // instead of appending.
                    page.setDateRange(timeRange);
                    // Pages whose views are not created yet keep the new range and load it when
                    // onCreateView runs.
                    if (page.isLoaded()) {//已加载才加载数据
                        page.loadRecords();
                    }
                }
            }
        }
    }

    /**
     * Serves pages straight from the activity's list. FragmentPagerAdapter calls getItem only when
     * no fragment exists under that position's tag, which is why page() reuses restored ones.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
