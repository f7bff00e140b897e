/*
 * Resets the login password using a mobile number and an SMS code. requestAuthCode checks the
 * number and asks UserManager to send a code with the purpose string resetpwd; a success starts a
 * 60-second countdown that keeps the code button disabled. submitReset checks both fields and
 * calls resetPassword, closing the screen on success. The countdown is a loop: countdownRunnable
 * only sends an empty message, and countdownHandler updates the button and reposts the runnable.
 * onDestroy clears both, so no tick touches the views after the activity is gone.
 */
package com.ui.my.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.app.utils.AppConfigPrefs;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.view.titlebar.TitleBar;

import org.json.JSONObject;

/**
 * 重置登录密码
 * 
 */
public class ForgetPasswordActivity extends ShopUIBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private EditText mobileInput;
    private EditText authCodeInput;
    private Button commitButton;

    private Button authCodeButton;

    /**
     * Seconds left before another code may be requested; requestAuthCode resets it to 60 before
     * each countdown.
     */
    private int countdown = 60;// 60s
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it handles messages on the main looper and can update views.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count drops before it is shown, so starting from 60 the first tick shows 59.
            // After 60 ticks, about one second apart, the button is enabled again.
            countdown--;
            if (countdown == 0) {
                authCodeButton.setText(R.string.user_forget_password_getsuthcode);
                authCodeButton.setTextColor(getResources().getColor(R.color.global_text_color));
                authCodeButton.setEnabled(true);
                // Clears any tick still queued once the count reaches zero.
                countdownHandler.removeCallbacks(countdownRunnable);
            } else {
                String txt = String.format("(%d)秒后重新获取", countdown);
                authCodeButton.setText(txt);
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }

    };
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_forget_password);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showRightButton(R.string.user_regist_title);
        titleBar.setOnRightButtonClickListener(this);

        mobileInput = (EditText) findViewById(R.id.input_user_forget_mobile);
        authCodeInput = (EditText) findViewById(R.id.input_user_forget_authcode);
        commitButton = (Button) findViewById(R.id.button_login_commit);

        authCodeButton = (Button) findViewById(R.id.button_get_authcode);

        commitButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);

        TextView tipsView = (TextView) findViewById(R.id.forget_password_tips);
        tipsView.setText(Html.fromHtml(getString(R.string.user_forget_password_tips)));
        // INVISIBLE keeps the tips' space in the layout rather than collapsing it.
        if (AppConfigPrefs.isPassAppStore(this)) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提交重置密码
     */
    private void submitReset() {
        String mobile = mobileInput.getText().toString();
        String authCode = authCodeInput.getText().toString();
        // Exactly 11 characters are required; a 10- or 12-character entry is rejected before any
        // request is made.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UserManager.getInstance().resetPassword(this, mobile, authCode,
                new ErrorAwareCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(int errorCode, String errorMsg, JSONObject data) {
                        Toast.makeText(ForgetPasswordActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Falls back to a fixed message when the server gives none.
                        Toast.makeText(ForgetPasswordActivity.this, TextUtils.isEmpty(errorMsg) ? "密码重置失败" : errorMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        // request server

        UserManager.getInstance().sendSmsCode(this, mobile, "resetpwd",
                new ErrorAwareCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(int errorCode, String errorMsg, JSONObject data) {
                        // The button is locked only when errorCode is 0; any other result leaves
                        // it enabled and shows nothing.
                        if (errorCode == 0) {
                            authCodeButton.setEnabled(false);
                            authCodeButton.setTextColor(getResources().getColor(
                                    R.color.global_sub_text_color));
                            countdown = 60;
                            // post runs the first tick right away rather than after a one-second
                            // delay.
                            countdownHandler.post(countdownRunnable);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Toast.makeText(ForgetPasswordActivity.this, "验证码获取失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.getRightView()) {
            // open register
            Navigator.getInstance().openRegister(this);
            finish();
        } else if (v == commitButton) {
            submitReset();
        } else if (v == authCodeButton) {
            requestAuthCode();
        }
    }

    @Override
    protected void onDestroy() {
        if (countdownHandler != null) {
            // A null token removes every pending runnable and message, so no tick runs after the
            // activity is destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
