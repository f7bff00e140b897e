/*
 * Asks for a withdrawal trade password, sends it to WithdrawApi for verification and reports back
 * through a PasswordCallback given by the caller. onCreate sizes the window and binds the views.
 * Tapping the right button disables it, rejects empty input, then issues the request; the
 * empty-input, result and error paths all re-enable the button. The left button only forwards to
 * onCancel, so the callback decides whether to dismiss. DismissCallback is a ready-made callback
 * that dismisses in both cases, and with no callback neither button closes the dialog.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.WithdrawApi;
import com.app.utils.ViewUtils;
import com.ui.R;
import com.ui.my.QqGroupClickListener;
import com.ui.view.ShowPassEditText;

import org.json.JSONObject;

public class WithdrawPasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Null when the one-argument constructor is used; every use checks for that.
     */
    private PasswordCallback callback;
    private ShowPassEditText passwordInput;
    private Button leftButton;
    private Button rightButton;

    public WithdrawPasswordDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public WithdrawPasswordDialog(Context context, PasswordCallback callback) {
        this(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.shopui_dialog_withdraw_input_password);

        // 设置宽高
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the display width minus ViewUtils.dp2px(40); if that returns 120 on a 1080 px
        // display, the window is 960 px wide.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(getContext(), 40);
        getWindow().setAttributes(lp);

        initViews();
    }

    private void initViews() {
        passwordInput = findViewById(R.id.dialog_password_input);
        leftButton = findViewById(R.id.dialog_common_left_btn);
        rightButton = findViewById(R.id.dialog_common_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        TextView tips = findViewById(R.id.withdraw_dialog_tips);
        // The tip is rendered from an HTML string resource, and a tap anywhere on it goes to
        // QqGroupClickListener.
        tips.setText(Html.fromHtml(getContext().getString(R.string.user_withdraw_dialog_password_tips)));
        tips.setOnClickListener(new QqGroupClickListener(getContext()));
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            if (callback != null) {
                callback.onCancel(this);
            }
        } else if (view == rightButton) {
            // Disabling before submit stops repeated taps from sending more requests while one is
            // pending.
            rightButton.setEnabled(false);
            submit();
        }
    }

    private void submit() {
        final String password = passwordInput.getText().toString();
        // Empty input never reaches the server; the button is re-enabled so the user can type and
        // try again.
        if (TextUtils.isEmpty(password)) {
            // 提示用户输入密码
            Toast.makeText(getContext().getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            rightButton.setEnabled(true);
            return;
        }
        WithdrawApi.getInstance().verifyTradePassword(getContext(), password, new ErrorAwareCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int resultCode, String msg, JSONObject jsonObj) {
                rightButton.setEnabled(true);
                if (callback != null) {
                    // The password passed on is the one captured as a final local at submit time,
                    // so edits to the field after the tap do not change it.
                    callback.onPasswordVerified(WithdrawPasswordDialog.this, password);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                rightButton.setEnabled(true);
                // The dialog stays open with the entered text, so the user can resubmit after a
                // failed request.
                Toast.makeText(getContext(), "请求失败： " + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both methods receive the dialog itself so each implementation chooses whether to dismiss it.
     */
    public interface PasswordCallback {
        void onCancel(Dialog self);

        void onPasswordVerified(Dialog self, String password);
    }

    public static class DismissCallback implements PasswordCallback {
        @Override
        public void onCancel(Dialog self) {
            self.dismiss();
        }

        @Override
        public void onPasswordVerified(Dialog self, String password) {
            self.dismiss();
        }
    }
}
