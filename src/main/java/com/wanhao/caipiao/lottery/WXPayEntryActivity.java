/*
 * Finishes as soon as it is created or handed a new intent, so the result intent is taken in and
 * the screen closes without showing anything.
 */
package com.wanhao.caipiao.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the WeChat app-pay result intent and closes. appId is the WeChat app id of the pay in
 * progress, set by JustPayBaseActivity before the pay starts. The app reads no field of the result.
 */
public class WXPayEntryActivity extends Activity {

    /**
     * The field is static, so the whole process shares it and it holds whatever value was set
     * last.
     */
    public static String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        finish();
    }
}
