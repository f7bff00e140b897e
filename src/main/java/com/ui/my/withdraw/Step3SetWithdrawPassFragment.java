/*
 * Runs the last step of the flow: the user types a trade password twice, and it is sent as
 * trade_pwd through UserManager.updateUser. Validation happens before any request: the first entry
 * must be 6 to 15 characters and the confirmation must match it, and a failure shows a toast and
 * focuses the field at fault. Once the update call returns a result, the fragment refetches the
 * user, stores a masked copy through AppConfigStore and tells PasswordCallback.
 */
package com.ui.my.withdraw;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.AppConfigStore;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Step3SetWithdrawPassFragment extends BaseFragment implements View.OnClickListener {
    
    private EditText passwordInput;
    private EditText confirmInput;
    private Button commitButton;
    
    private TextView tipsText;
    /**
     * Hidden together with the tips by hideSetPasswordViews.
     */
    private View topView;
    private PasswordCallback passwordListener;
    
    public interface PasswordCallback {
        void onPasswordSet();
    }
    
    public void setOnPasswordListener(PasswordCallback pl) {
        passwordListener = pl;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shopui_fragment_step3_set_withdraw_pass, container, false);
        initViews(root);
        return root;
    }
    
    private void initViews(View root) {
        topView = root.findViewById(R.id.container_security_bind_withdrawpass_top);
        passwordInput = (EditText) root.findViewById(R.id.input_trade_password);
        confirmInput = (EditText) root.findViewById(R.id.input_trade_password_confirm);
        commitButton = (Button) root.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);
        
        tipsText = (TextView) root.findViewById(R.id.withdraw_bind_setpass_tips);
        tipsText.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_setpass_tips)));
    }
    
    /**
     * Hides the top block and the tips text, leaving only the inputs and the commit button.
     */
    public void hideSetPasswordViews() {
        topView.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            submitPassword();
        }
    }
    
    private void submitPassword() {
        // Final so the callback can build the masked copy from it.
        final String pwd1 = passwordInput.getText().toString();
        String pwd2 = confirmInput.getText().toString();
        // Length bounds are inclusive: 6 and 15 characters pass, 5 and 16 are rejected.
        if (!TextUtils.isEmpty(pwd1) && pwd1.length() >= 6 && pwd1.length() <= 15) {
            // The confirmation must match exactly, character for character and case included.
            if (pwd2 != null && pwd2.equals(pwd1)) {
                JSONObject data = new JSONObject();
                try {
                    data.put("trade_pwd", pwd1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserManager.getInstance().updateUser(getActivity(), data, new ErrorAwareCallback() {
                    
                    @Override
                    public void onStart() {

                    }
                    
                    @Override
                    public void onResult(int statusCode, String errMsg, JSONObject responseObj) {
                        // Any result, whatever its statusCode, refreshes the user, saves the mask
                        // and reports success. Example: "abc123" is stored as "a" followed by
                        // eight asterisks, and any length gives the same eight.
                        UserManager.getInstance().fetchUser(getActivity(), null);
                        // Only a masked form of the password is kept locally
                        AppConfigStore.saveTradePassDim(getActivity(), pwd1.charAt(0) + "********");
                        if (passwordListener != null) {
                            passwordListener.onPasswordSet();
                        }
                    }
                    
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // On failure the listener is not called, so the user stays on this step.
                        Toast.makeText(getActivity().getApplicationContext(), "提交失败" + errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Mismatch puts focus on the confirmation field; a bad length below focuses the
                // first field.
                Toast.makeText(getActivity().getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
                confirmInput.requestFocus();
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "密码长度必须6~15位", Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
        }
    }
    
}
