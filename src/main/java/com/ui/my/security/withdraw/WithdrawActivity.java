/*
 * Lets a user change the withdrawal password. The screen opens straight into edit mode, checks the
 * old, new and confirmation entries locally, then sends old_trade_pwd and trade_pwd through
 * UserManager.updateUser. On a result it stores a masked form of the new password in
 * AppConfigStore, which initViews reads back into the bound-password label next time, and then
 * closes. The inChangeMode flag decides whether onChangeClick switches the views or submits.
 */
package com.ui.my.security.withdraw;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.AppConfigStore;
import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends ShopUIBaseActivity {
    private View bindedContainer;
    private View changeContainer;
    private TextView bindedText;
    private TextView oldPassInput;
    private TextView newPassInput;
    private TextView confirmPassInput;
    private TextView bindedTips;

    /**
     * False means the bound summary is shown and the next onChangeClick only switches views; true
     * means the form is shown and the next onChangeClick submits.
     */
    private boolean inChangeMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_security_withdrawpass);
        initViews();

        // inChangeMode is still false here, so this call takes the setChangeMode(true) branch: the
        // form is visible from the start, and the first tap on the change action submits.
        onChangeClick(null);
    }

    private void initViews() {
        bindedContainer = findViewById(R.id.container_loginpass_binded);
        changeContainer = findViewById(R.id.container_loginpass_change);
        bindedText = (TextView) findViewById(R.id.security_loginpass_binded_text);

        oldPassInput = (TextView) findViewById(R.id.input_user_security_tradepass_oripass);
        newPassInput = (TextView) findViewById(R.id.input_user_security_tradepass_newpass);
        confirmPassInput = (TextView) findViewById(R.id.input_user_security_tradepass_confirmpass);

        bindedTips = (TextView) findViewById(R.id.security_bind_widrawpass_binded_tips);
        bindedTips.setText(Html.fromHtml(getString(R.string.user_security_bind_withdrawpass_binded_tips)));

        // Reads the dim value that submitChange saved after an earlier change.
        String dim = AppConfigStore.getTradePassDim(this);
        bindedText.setText(dim);
    }

    /**
     * 修改
     */
    public void onChangeClick(View view) {
        if (inChangeMode) {
            // do commit changes
            submitChange();
        } else {
            setChangeMode(true);
        }
    }

    public void submitChange() {
        final String oldPass = oldPassInput.getText().toString();
        final String newPass = newPassInput.getText().toString();
        String confirmPass = confirmPassInput.getText().toString();

        // check input
        if (TextUtils.isEmpty(oldPass)) {
            Toast.makeText(this, "原始密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only length is checked here: 6 and 15 characters pass, while 5 or 16 are rejected.
        if (TextUtils.isEmpty(newPass) || newPass.length() < 6 || newPass.length() > 15) {
            Toast.makeText(this, "新密码长度为6~15位数字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(confirmPass)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!newPass.equals(confirmPass)) {
            Toast.makeText(this, "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("old_trade_pwd", oldPass);
            json.put("trade_pwd", newPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback runs later; newPass is final so onResult can still build the masked copy
        // from it.
        UserManager.getInstance().updateUser(this, json, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errorCode, String errorMsg, JSONObject data) {
                Toast.makeText(WithdrawActivity.this, "提现密码修改成功", Toast.LENGTH_SHORT).show();

                // save new dim pass
                String dim = newPass.charAt(0) + "********";
                AppConfigStore.saveTradePassDim(WithdrawActivity.this, dim);

                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The activity stays open in change mode with the entered values, so the user can
                // correct them and submit again.
                Toast.makeText(WithdrawActivity.this, "修改失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows either the form or the bound summary with its tips, never both, and records the choice
     * in inChangeMode.
     */
    private void setChangeMode(boolean mode) {
        if (mode) {
            this.inChangeMode = true;
            bindedContainer.setVisibility(View.GONE);
            changeContainer.setVisibility(View.VISIBLE);
            bindedTips.setVisibility(View.GONE);
        } else {
            this.inChangeMode = false;
            bindedContainer.setVisibility(View.VISIBLE);
            changeContainer.setVisibility(View.GONE);
            bindedTips.setVisibility(View.VISIBLE);
        }
    }
}
