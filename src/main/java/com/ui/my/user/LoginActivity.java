/*
 * Signs a user in with a name and password through UserManager.login. When the result parses into
 * a UserInfo, it saves or clears the remembered credentials, stores a masked password, and saves a
 * TokenInfo built from the user's id and token. It then saves the user, publishes the registered
 * RefreshTrigger if there is one, and finishes. The activity also observes UserManager from
 * onResume until onDestroy and closes itself on any notification.
 */
package com.ui.my.user;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.AppConfigStore;
import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.view.titlebar.TitleBar;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class LoginActivity extends ShopUIBaseActivity implements View.OnClickListener, Observer {

    private TitleBar titleBar;

    private EditText nameInput;
    private EditText passInput;
    private Button loginButton;
    private CheckBox rememberCheck;
    private TextView forgetPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_login);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showRightButton(R.string.user_regist_button);
        titleBar.setOnRightButtonClickListener(this);

        nameInput = (EditText) findViewById(R.id.input_user_regist_name);
        passInput = (EditText) findViewById(R.id.input_user_regist_pass);
        rememberCheck = (CheckBox) findViewById(R.id.checkbox_remember_pass);
        // Checked by default, so a successful login remembers the credentials unless the user
        // unticks the box.
        rememberCheck.setChecked(true);

        forgetPasswordView = (TextView) findViewById(R.id.txt_forget_password);
        forgetPasswordView.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.button_login_commit);
        loginButton.setOnClickListener(this);

        TextView securityTips = (TextView) findViewById(R.id.login_security_tips);
        securityTips.setText(Html.fromHtml(getString(R.string.user_login_security_tips)));

        String name = AppConfigStore.getUserName(this);
        String pass = AppConfigStore.getUserPass(this);
        // Both stored values must be non-empty. After a login with the box unticked they are saved
        // as empty strings, so the fields stay blank.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
            nameInput.setText(name);
            passInput.setText(pass);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // do login here
            login();
        } else if (v == titleBar.getRightView()) {
            Navigator.getInstance().openRegister(this);
        } else if (v == forgetPasswordView) {
            Navigator.getInstance().openForgetPassword(this);
        }
    }

    private void login() {
        final String name = nameInput.getText().toString();
        final String pass = passInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            passInput.requestFocus();
            return;
        }

        UserManager.getInstance().login(this, name, pass, new ErrorAwareCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errorCode, String errorMsg, JSONObject data) {
                // If data is null or does not parse into a UserInfo, nothing happens and the
                // screen stays open without a message.
                if (data != null) {
                    UserInfo user = UserInfo.fromJson(data);
                    if (user != null) {
                        // check remember
                        if (rememberCheck.isChecked()) {
                            AppConfigStore.saveUserName(LoginActivity.this, name);
                            AppConfigStore.saveUserPass(LoginActivity.this, pass);
                        } else {
                            // Writing empty strings clears any credentials remembered earlier
                            // instead of leaving them in place.
                            AppConfigStore.saveUserName(LoginActivity.this, "");
                            AppConfigStore.saveUserPass(LoginActivity.this, "");
                        }

                        // First character plus seven asterisks, so abc123 becomes a*******. pass
                        // is non-empty because of the earlier check, so charAt(0) exists.
                        String passDim = pass.charAt(0) + "*******";
                        AppConfigStore.saveUserPassDim(LoginActivity.this, passDim);

                        // The token is saved before the user record, and both are saved before the
                        // refresh trigger is published.
                        TokenInfo tokenInfo = new TokenInfo(user.getId(), user.getToken());
                        UserManager.getInstance().saveToken(LoginActivity.this, tokenInfo);

                        // save user
                        UserManager.getInstance().saveUser(LoginActivity.this, user);

                        // The trigger may be missing from ObservableRegistry; in that case no
                        // refresh is published.
                        RefreshTrigger trigger = ObservableRegistry.getInstance().getObservable(
                                RefreshTrigger.class);
                        if (trigger != null) {
                            trigger.publish();
                        }

                        finish();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(LoginActivity.this, "登录失败" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration runs on every resume and is undone once, in onDestroy.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The isFinishing guard skips a second finish when the login callback has already closed
        // the screen.
        if (!isFinishing()) {
            finish();
        }
    }
}
