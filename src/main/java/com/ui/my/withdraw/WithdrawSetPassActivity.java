/*
 * Form for setting a withdrawal password. A tap on the commit button checks both inputs locally
 * and sends the password as "trade_pwd" through UserManager.updateUser. On a result it asks for
 * the user again, opens the withdraw main screen and finishes. On an error it only shows the
 * server message.
 */
package com.ui.my.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.view.ShowPassEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置提现密码
 *
 */
public class WithdrawSetPassActivity extends ShopUIBaseActivity implements View.OnClickListener {
    private ShowPassEditText passwordInput;
    private ShowPassEditText confirmInput;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopui_activity_withdraw_set_pass);
        this.bindViews();
    }

    private void bindViews() {
        passwordInput = (ShowPassEditText) this.findViewById(R.id.input_trade_password);
        confirmInput = (ShowPassEditText) this.findViewById(R.id.input_trade_password_confirm);
        commitButton = (Button) this.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the commit button is registered with this listener, and the check keeps any other
        // view from submitting.
        if (view == commitButton) {
            this.submitPassword();
        }
    }

    private void submitPassword() {
        String password = passwordInput.getText().toString();
        String passwordRepeat = confirmInput.getText().toString();
        // The length is counted in chars and must be 6 to 15 inclusive; e.g. 5 or 16 is rejected.
        // A bad length is reported before any mismatch.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 15) {
            Toast.makeText(getApplicationContext(), "密码长度必须6~15位", Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }

        // Exact string equality; focus moves to the confirmation field so it can be corrected.
        if (passwordRepeat == null || !passwordRepeat.equals(password)) {
            Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
            confirmInput.requestFocus();
            return;
        }

        JSONObject parameters = new JSONObject();
        // JSONObject.put declares JSONException; a failure here is only logged, and the request is
        // still sent.
        try {
            parameters.put("trade_pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserManager.getInstance().updateUser(this, parameters, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // Asks for the user again with no callback, so the navigation below does not wait
                // for it.
                UserManager.getInstance().fetchUser(WithdrawSetPassActivity.this, null);
                Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                Navigator.getInstance().openWithdrawMain(WithdrawSetPassActivity.this);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // The form stays open with its inputs as typed, so the user can submit again.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
