/*
 * Hosts the main screen: a pager with swiping turned off that holds the three pages from
 * TabController, and a MainTabBar below it. A tab bar click moves the pager. The pager's
 * page-change callback then tells TabController which page was left and which was entered, and
 * keeps currentTab in step. Between onCreate and onDestroy the activity observes RefreshTrigger
 * and refreshes order-based tip badges whenever it fires. At start it also asks for the payment
 * config and checks for a stored newer version to open the update screen.
 */
package com.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.mtdl.dlpaysdk.util.AppUtil;
import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.main.tabbar.MainTabBar;
import com.ui.update.UpdateActivity;
import com.ui.update.UpdateService;
import com.ui.view.TipsManager;
import com.app.utils.AppConfigPrefs;
import com.app.utils.LogUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * App的主界面，包含TabBar, 3个页面区域, 负责管理这些内容
 */

public class ShopUIMainActivity extends BaseFragmentActivity implements MainTabBar.OnTabClickListener, Observer {
    /**
     * Index of the page now shown. Only onPageSelected changes it, and only after TabController
     * has used the old value.
     */
    private int currentTab = 0;

    private FrameLayout contentFrame;
    private TabContentView tabContent;

    private FrameLayout bottomFrame;
    private MainTabBar bottomBar;

    private TabController tabController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_main);

        contentFrame = (FrameLayout) findViewById(R.id.main_content_frame);
        tabController = new TabController(this);
        tabContent = new TabContentView(this);
        // With swiping off, pages change only through setCurrentItem, called from onTabSelected.
        tabContent.setScrollable(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.addView(tabContent, params);
        // The pager shows the same TabPage array that TabController holds, so index i means the
        // same page in both.
        tabContent.setPages(tabController.getPages());
        tabContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters, because switchTab needs the old index. For example, tapping tab 2
                // while on 0 unselects page 0, selects page 2, and then sets currentTab to 2.
                tabController.switchTab(currentTab, position);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        bottomFrame = (FrameLayout) this.findViewById(R.id.bottom_frame);
        bottomBar = new MainTabBar(this);
        bottomBar.setItemClickListener(this);
        bottomFrame.addView(bottomBar);

        // Registered here and removed in onDestroy. Until then, each RefreshTrigger notification
        // reaches update.
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).addObserver(this);

        UserManager.getInstance().fetchPaymentConfig(this);
        startUpdateCheck();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra_index falls back to tab 0. The choice goes to the tab bar rather
            // than straight to the pager.
            int index = intent.getIntExtra("extra_index", 0);
            bottomBar.selectTab(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabController != null) {
            // This reaches all three pages, not only the one shown.
            tabController.onResume();
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        LogUtils.debug("ShopUIMainActivity", "Main Tab Click: " + tabIndex);
        // Tapping the tab already shown does nothing. Otherwise the pager animates to the new
        // page, and its page-change callback does the switch bookkeeping.
        if (tabIndex != currentTab) {
        	 tabContent.setCurrentItem(tabIndex, true);
        }
    }

    /**
     * Turns order stats into tip badges. If win > 0, "mine" gets a marker and "betting" gets the
     * count. If tracking > 0, "addition" gets its count. Zero or a missing key (optInt gives 0)
     * clears the badge with null. For example, win 2 and tracking 0 set betting to "2" and clear
     * addition. A null json or an error leaves the current tips as they are.
     */
    private void refreshBettingStatus() {
        UserManager.getInstance().fetchOrderStats(this, new ErrorAwareCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int code, String msg, JSONObject json) {

                if (json != null) {
                    int win = json.optInt("win");
                    int tracking = json.optInt("tracking");
                    if (win > 0) {
                    	TipsManager.getInstance().setTips("mine", "win");
                    	TipsManager.getInstance().setTips("betting", String.valueOf(win));
                    } else {
                    	TipsManager.getInstance().setTips("mine", null);
                    	TipsManager.getInstance().setTips("betting", null);
                    }

                    if (tracking > 0) {
                    	TipsManager.getInstance().setTips("addition", String.valueOf(tracking));
                    } else {
                    	TipsManager.getInstance().setTips("addition", null);
                    }
                }

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so a destroyed activity gets no more refresh notifications.
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof RefreshTrigger) {
            refreshBettingStatus();
        }
    }

    /**
     * Starts UpdateService on every call, then compares the stored update version code with the
     * installed one. UpdateActivity opens, asking for a download, only when the stored code is
     * higher and a non-empty URL is stored.
     */
    private void startUpdateCheck() {
        Intent intent = new Intent(this, UpdateService.class);
        startService(intent);

        boolean existUpdate = AppConfigPrefs.getUpdateVersionCode(this) > AppUtil.getVersionCode(this);
        if (existUpdate) {
            String updateUrl = AppConfigPrefs.getUpdateUrl(this);
            if (TextUtils.isEmpty(updateUrl)) {
                return;
            }
            String updateMessage = AppConfigPrefs.getUpdateMessage(this);
            startUpdateActivity(updateUrl, updateMessage, true);
        }
    }

    private void startUpdateActivity(String url, String message, boolean needDownload) {
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("UpdateActivity.KEY_URL", url);
        intent.putExtra("UpdateActivity.KEY_CONTENT", message);
        intent.putExtra("UpdateActivity.KEY_NEED_DOWNLOAD", needDownload);
        startActivity(intent);
    }

}
