/*
 * Base plain Activity that reports each screen to StatsAgent. Sessions resume and pause with the
 * activity, and page timing is keyed by the concrete subclass's simple class name.
 */
package com.ui.base;

import android.app.Activity;
import android.os.Bundle;
import app.analytics.StatsAgent;

public class ShopUIBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatsAgent.resumeSession(this);
        StatsAgent.pageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatsAgent.pauseSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Uses the same getSimpleName key as pageStart in onResume, so the two calls name the same
        // page.
        StatsAgent.pageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
