// Stand-in for the DLPay payment SDK (no registry serves it). It makes no payment: every
// request is answered at once with a not-paid result ("-1", failed).
package com.mtdl.dlpaysdk.activity;

import android.app.Activity;

import com.mtdl.dlpaysdk.callback.DLCallBack;

public class DLPayManager {

    public static DLPayManager getInstance(Activity activity, String appId) {
        return new DLPayManager();
    }

    public void startDLPaysdkWithSign(String sign, String clientIp, String subject, int amount,
            String body, String orderNo, String notifyUrl, String arg8, String arg9, String arg10,
            String payChannelId, DLCallBack callBack) {
        callBack.dlPayResult("-1", "payment SDK not available");
    }
}
