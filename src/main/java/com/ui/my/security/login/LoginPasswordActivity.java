/*
 * Lets the user change the login password. The screen has a bound view, which shows the masked
 * saved password, and a change form. onCreate switches straight to the form, and after that every
 * onChangeClick submits instead. submitChange checks the three inputs in order and sends the old
 * and new password through UserManager.updateUser. On a result it clears the saved password, opens
 * the login screen and finishes.
 */
package com.ui.my.security.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.AppConfigStore;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.view.titlebar.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆密码
 */
public class LoginPasswordActivity extends ShopUIBaseActivity {

    private TitleBar            titleBar;
    private View                containerBinded;
    private View                containerChange;
    private TextView            bindedText;
    private TextView            bindedTips;
    private TextView            oriPassInput;
    private TextView            newPassInput;
    private TextView            confirmPassInput;

    /**
     * False only until the first onChangeClick, which sets it and never clears it.
     */
    private boolean             isChangeMode    = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shopui_activity_security_loginpass);

        initViews();
        // The view argument is never read, so passing null is fine: this first call shows the
        // change form, and any later call, such as from the change button, submits it.
        onChangeClick(null);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        containerBinded = findViewById(R.id.container_loginpass_binded);
        containerChange = findViewById(R.id.container_loginpass_change);

        bindedText = (TextView) findViewById(R.id.security_loginpass_binded_text);
        bindedTips = (TextView) findViewById(R.id.security_bind_phone_binded_tips);
        bindedTips.setText(Html.fromHtml(getString(R.string.user_security_bind_loginpass_binded_tips)));

        oriPassInput = (TextView) findViewById(R.id.input_user_security_loginpass_oripass);
        newPassInput = (TextView) findViewById(R.id.input_user_security_loginpass_newpass);
        confirmPassInput = (TextView) findViewById(R.id.input_user_security_loginpass_confirmpass);

        // Masked password kept by AppConfigStore; when it is empty the text keeps whatever the
        // layout set.
        String userPass = AppConfigStore.getUserPassDim(this);
        if (! TextUtils.isEmpty(userPass)) {
            bindedText.setText(userPass);
        }
    }

    public void onChangeClick(View v) {
        // Two-state toggle: the first call swaps the containers and the title, later calls submit.
        if (isChangeMode) {
            submitChange();
        }else {
            isChangeMode = true;
            containerBinded.setVisibility(View.GONE);
            containerChange.setVisibility(View.VISIBLE);
            titleBar.setTitle(R.string.user_security_bind_pass_unbind_title);
            bindedTips.setVisibility(View.GONE);
        }
    }

    public void submitChange() {
        String oriPass = oriPassInput.getText().toString();
        String newPass = newPassInput.getText().toString();
        String confirmPass = confirmPassInput.getText().toString();
        // The first failing check shows its toast and stops, with no request sent; equality is
        // compared only once all three fields are non-empty, so new "abc" with confirm "abd" gives
        // the mismatch toast.
        if (TextUtils.isEmpty(oriPass)) {
            Toast.makeText(this, "原始密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(confirmPass)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (! newPass.equals(confirmPass)) {
            Toast.makeText(this, "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
        }else {
            JSONObject json = new JSONObject();
            try {
                json.put("old_password", oriPass);
                json.put("password", newPass);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The new password goes as "password" and the current one as "old_password".
            UserManager.getInstance().updateUser(this, json, new ErrorAwareCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(int code, String msg, JSONObject json) {
                    // Any onResult counts as success here; the code argument is not checked.
                    Toast.makeText(LoginPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // The stored password is blanked before the login screen opens, and finish
                    // takes this screen off the back stack.
                    AppConfigStore.saveUserPass(LoginPasswordActivity.this, "");
                    Navigator.getInstance().openLogin(LoginPasswordActivity.this);
                    LoginPasswordActivity.this.finish();
                }

                @Override
                public void onError(int code, String e) {
                    Toast.makeText(LoginPasswordActivity.this, "修改失败:"+e, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
