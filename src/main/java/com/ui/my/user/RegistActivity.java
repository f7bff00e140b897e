/*
 * Creates an account from a user name and password. regist checks the lengths, the confirmation
 * and the agreement checkbox before calling UserManager.register. A result that parses into a
 * UserInfo is stored as a token and a user, the screen closes, and Navigator is asked to show a
 * dialog. It observes UserManager from onResume until onDestroy and closes on any notification.
 * The protocol text opens the service agreement page built from BaseHttpTask.SERVER.
 */
package com.ui.my.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.BaseHttpTask;
import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.command.UrlHelper;
import com.ui.view.ShowPassEditText;
import com.ui.view.titlebar.TitleBar;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class RegistActivity extends ShopUIBaseActivity implements View.OnClickListener, Observer {
    private TitleBar titleBar;
    private EditText nameInput;
    private ShowPassEditText passInput;
    private EditText confirmInput;
    private Button registButton;

    private CheckBox agreeCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_regist);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showRightButton(R.string.user_login_button);
        titleBar.setOnRightButtonClickListener(this);

        nameInput = (EditText) findViewById(R.id.input_user_regist_name);
        passInput = (ShowPassEditText) findViewById(R.id.input_user_regist_pass);
        confirmInput = (EditText) findViewById(R.id.input_user_regist_pass_confirm);
        agreeCheck = (CheckBox) findViewById(R.id.checkbox_agree);
        // Pre-checked, so registration is blocked only if the user unticks the agreement.
        agreeCheck.setChecked(true);

        registButton = (Button) findViewById(R.id.button_regist_commit);
        registButton.setOnClickListener(this);

        TextView securityTips = (TextView) findViewById(R.id.regist_security_tips);
        securityTips.setText(Html.fromHtml(getString(R.string.user_regist_security_tips)));

        findViewById(R.id.text_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == registButton) {
            regist();
        } else if (v == titleBar.getRightView()) {
            // Opens login; this screen is not finished here.
            Navigator.getInstance().openLogin(this);
        } else if (v.getId() == R.id.text_protocol) {
            // The agreement address is the server base plus /protocol, passed through
            // UrlHelper.buildWebsiteUrl before it is opened.
            String url = UrlHelper.buildWebsiteUrl(BaseHttpTask.SERVER + "/protocol");
            UrlHelper.openUrl(this, url);
        }
    }

    private void regist() {
        final String name = nameInput.getText().toString();
        final String pass = passInput.getText().toString();
        String confirm = confirmInput.getText().toString();

        // Lengths count bytes in the platform default charset, which is UTF-8 on Android, so a CJK
        // character counts as three. Four ASCII letters meet the 4-byte minimum, while six CJK
        // characters (18 bytes) exceed the 16-byte limit.
        if (name == null || name.getBytes().length < 4 || name.getBytes().length > 16) {
            Toast.makeText(this, "用户名长度由4~16个字符", Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return;
        }

        // The password is counted in bytes the same way, 6 to 20, so seven CJK characters (21
        // bytes) fail.
        if (pass == null || pass.getBytes().length < 6 || pass.getBytes().length > 20) {
            Toast.makeText(this, "密码长度由6~20个字符", Toast.LENGTH_SHORT).show();
            passInput.requestFocus();
            return;
        }

        if (confirm == null || !confirm.equals(pass)) {
            Toast.makeText(this, "确认密码和密码不一致", Toast.LENGTH_SHORT).show();
            confirmInput.requestFocus();
            return;
        }

        if (!agreeCheck.isChecked()) {
            Toast.makeText(this, "请勾选同意《用户服务协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // do regist
        UserManager.getInstance().register(this, name, pass, new ErrorAwareCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errorCode, String errorMsg, JSONObject data) {
                // Both errorCode 0 and non-null data are required; any other result leaves the
                // screen open with no message.
                if (errorCode == 0 && data != null) {
                    // register success here
                    UserInfo user = UserInfo.fromJson(data);
                    if (user != null) {
                        Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

                        TokenInfo tokenInfo = new TokenInfo(user.getId(), user.getToken());
                        UserManager.getInstance().saveToken(RegistActivity.this, tokenInfo);

                        // save user info
                        UserManager.getInstance().saveUser(RegistActivity.this, user);

                        // finish only schedules the close, so the dialog request that follows
                        // still gets this activity as its context.
                        finish();

                        Navigator.getInstance().showDialog(RegistActivity.this, 1, null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(RegistActivity.this, "注册失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observation lasts from each resume until onDestroy; update closes the screen on any
        // UserManager notification unless it is already finishing.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!isFinishing()) {
            finish();
        }
    }
}
