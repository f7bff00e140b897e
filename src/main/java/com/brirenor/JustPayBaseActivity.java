/*
 * Takes a server-built payment description and starts it in one of four ways: an in-app web view,
 * inline HTML, a system VIEW intent, or one of two payment SDKs picked by channel number.
 * launchPay reads open_type and dispatches the request. Both browser routes use request code
 * 0x0abc, which onActivityResult checks. The DL SDK reports back through a callback that posts to
 * the handler, and the handler turns result codes into toasts. The single LoadingDialog is
 * dismissed by launchPay only when the payment data is null.
 */
package com.brirenor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.wanhao.caipiao.lottery.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JustPayBaseActivity extends Activity {

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, which is
     * the main thread. SDK callbacks can post here from any thread and the toasts still run on the
     * UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the SDK result code parsed in startDlPaySdk: -1 is failure with error
            // text in msg.obj, 0 is success, 1 is cancelled by the user and 2 is pending. Any
            // other value shows a generic failure toast.
            switch (msg.what) {
                case -1:
                    // On the path from startDlPaySdk, msg.obj is always a string, because a null
                    // or empty error is replaced by a placeholder first.
                    Toast.makeText(JustPayBaseActivity.this, "支付失败 " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(JustPayBaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    Toast.makeText(JustPayBaseActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(JustPayBaseActivity.this, "待支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(JustPayBaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Missing keys read as "" and 0, so an absent or unknown open_type starts nothing, and so does
     * an sdk channel other than 18, 21, 22 or 26. Example: open_type "sdk" with channel_type 26
     * reads charge_info as an object and passes it, together with wx_app_id, to
     * startWxOrAlipayH5Pay. open_type "html" reads the same key as a string instead.
     */
    protected void launchPay(JSONObject payData) {
        if (payData != null) {
            String openType = payData.optString("open_type");
            int channelType = payData.optInt("channel_type");
            if (isAppUrl(openType)) {
                openUrlInBrowser(payData.optString("charge_info"));
            } else if (isHtml(openType)) {
                openHtmlInBrowser(payData.optString("charge_info"));
            } else if (isSysUrl(openType)) {
                openSystemUrl(payData.optString("charge_info"));
            } else if (isSdk(openType)) {
                JSONObject jsonObject = payData.optJSONObject("charge_info");
                if (channelType == 21 || channelType == 22) {
                    startDlPaySdk(jsonObject);
                } else if (channelType == 18 || channelType == 26) {
                    startWxOrAlipayH5Pay(channelType, jsonObject, payData.optString("wx_app_id"));
                }
            }

        } else {
            // the payment was not submitted: the overlay goes and the user is told
            dismissLoading();
            Toast.makeText(this, "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    protected boolean isAppUrl(String openType) {
        return TextUtils.equals("app_url", openType);
    }

    protected boolean isSysUrl(String openType) {
        return TextUtils.equals("sys_url", openType);
    }

    protected boolean isHtml(String openType){
        return TextUtils.equals("html", openType);
    }

    protected boolean isSdk(String openType){
        return TextUtils.equals("sdk", openType);
    }

    protected void openUrlInBrowser(String url) {
        //充值网站
        Intent intent = new Intent(this, JustPayBrowser.class);
        // This key must match the one loadContent in JustPayBrowser reads, and the request code
        // must match the one onActivityResult checks.
        intent.putExtra("JustPayBrowser.KEY_URL", url);
        startActivityForResult(intent, 0x0abc);
    }

    protected void openHtmlInBrowser(String html) {
        Intent intent = new Intent(this, JustPayBrowser.class);
        // The HTML goes under the data key, and the browser loads it only when no URL extra is
        // set.
        intent.putExtra("JustPayBrowser.KEY_DATA", html);
        startActivityForResult(intent, 0x0abc);
    }

    protected void openSystemUrl(String url) {
        // Hands the URL to whichever app handles its scheme. No result comes back, so this class
        // never learns the outcome.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Every field is read with opt*, so a missing field becomes 0 or "" and is still passed to the
     * SDK. A null charge_info, or any exception while starting the SDK, ends in the catch and
     * shows no toast.
     */
    private void startDlPaySdk(JSONObject jsonObject) {
        try {
            int amount = jsonObject.optInt("amount");
            String appid = jsonObject.optString("appid");
            String signature = jsonObject.optString("signature");
            String body = jsonObject.optString("body");
            String clientIp = jsonObject.optString("clientIp");
            String mchntOrderNo = jsonObject.optString("mchntOrderNo");
            String notifyUrl = jsonObject.optString("notifyUrl");
            String payChannelId = jsonObject.optString("payChannelId");
            String subject = jsonObject.optString("subject");

            DLPayManager mDLPayManager = DLPayManager.getInstance(this, appid);
            mDLPayManager.startDLPaysdkWithSign(signature, clientIp, subject, amount,
                    body, mchntOrderNo, notifyUrl, "", "", "", payChannelId, new DLCallBack() {
                        @Override
                        public void dlPayResult(String result, String erro) {
                            //设置回调信息
                            Message msg = new Message();
                            // result must be a decimal string such as "0" or "-1", because it
                            // becomes msg.what and selects the handler's toast.
                            if (erro == null || erro.equals("")) {
                                msg.obj = "空值";
                            } else {
                                msg.obj = erro;
                            }
                            //设置支付结果信息
                            msg.what = Integer.parseInt(result);
                            //发送消息
                            handler.sendMessage(msg);
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Expects charge_info.xml.token_id, and if either level is absent a JSONException stops the
     * method before anything starts. Channel 26 runs an in-app pay with WX_APP_TYPE and wxAppId.
     * Every other value, which is 18 from launchPay, opens the plugin's H5 flow with
     * PAY_NEW_ZFB_WAP.
     */
    private void startWxOrAlipayH5Pay(int channelType, JSONObject jsonObject, String wxAppId) {
        try {
            JSONObject xmlObject = jsonObject.getJSONObject("xml");
            String token_id = xmlObject.getString("token_id");
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(token_id);
            if(channelType == 26){
                msg.setTradeType(MainApplication.WX_APP_TYPE);
                // The app id is written both to the static field on WXPayEntryActivity and to the
                // request, before the plugin call.
                WXPayEntryActivity.appId = wxAppId;
                msg.setAppId(wxAppId);
                PayPlugin.unifiedAppPay(this,msg);
            }else {
                msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);
                PayPlugin.unifiedH5Pay(this, msg);
            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the browser request code is handled here, and super is called only for that code.
        if (requestCode == 0x0abc) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("resultCode");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One dialog is created lazily and then reused. An empty msg keeps the text the dialog last
     * had: showLoading("Paying") followed by showLoading(null) still shows "Paying", not the
     * default.
     */
    protected void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("Loading...");
        }
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setMessage(msg);
        }
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing if showLoading was never called, and the null branch of launchPay can reach
        // this case.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    }
