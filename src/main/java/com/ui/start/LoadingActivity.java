/*
 * Shows a splash layout while preparing app-wide services, then opens the main shop screen one
 * second later and finishes itself. onCreate runs its steps in a fixed order. The channel is
 * resolved and stored before analytics reads it back from preferences. Then the device summary is
 * built, the run count is recorded, push is registered and lottery presets are loaded.
 */
package com.ui.start;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.StatsAgent;
import com.app.data.LotteryPresetCache;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ChannelReader;
import com.app.utils.DeviceInfo;
import com.app.utils.LogUtils;
import com.app.utils.ViewUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoadingActivity extends ShopUIBaseActivity {

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            openHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopui_activity_loading);

        initChannel();

        initAnalytics();

        DeviceInfo.create(this).buildSummary();

        recordRunCount();

        initPush();

        LotteryPresetCache.getInstance().loadPresets(this);

        // The delay is posted on the shared handler from ViewUtils, and openHome runs on it after
        // 1000 ms.
        ViewUtils.getHandler().postDelayed(launchRunnable, 1000L);
    }


    private void openHome() {
        //打开首页
        Navigator.getInstance().openShopMain(this, 0);
        finish();
    }

    private void initPush() {
        XGPushConfig.enableDebug(this, true);

        XGPushManager.registerPush(getApplicationContext());
    }

    private void initAnalytics() {
        String channel = AppConfigPrefs.getAppChannel(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", channel));
    }

    private void recordRunCount() {
        int runCount = AppConfigPrefs.getApkRunCount(this);
        // The stored count is read before it is incremented, so on a first launch runCount is 0,
        // the first-run event fires and the count parameter sent is "1".
        AppConfigPrefs.setApkRunCount(this, runCount + 1);//累计运行次数
        LogUtils.debug("LoadingActivity", String.format("AppRunCount: %s", runCount));

        if (runCount <= 0) {
            StatsAgent.recordEvent(this, "App_Start_Run_First");
        }

        StatsAgent.recordEvent(this, "App_Start_Run");

        HashMap<String, String> params = new HashMap<>();
        params.put("__ct__", String.valueOf(runCount + 1));

        StatsAgent.recordEventWithParams(this, "App_Run_Count", params);
    }

    private void initChannel() {
        String channel = AppConfigPrefs.getAppChannel(this);
        // A channel already stored in preferences wins; otherwise it is read once with
        // ChannelReader and saved for later launches.
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelReader.getChannel(this);
            AppConfigPrefs.setAppChannel(this, channel);
        }
    }

}
