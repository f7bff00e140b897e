// Stand-in for the SwiftPass payment SDK (no registry serves it). It completes no payment:
// the calls only write a log line.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.d("PayPlugin", "unifiedAppPay: stand-in, no payment made");
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.d("PayPlugin", "unifiedH5Pay: stand-in, no payment made");
    }
}
