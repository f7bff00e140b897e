/*
 * Checks the entered trade password through WithdrawApi before a withdrawal, and opens the
 * withdraw-confirm screen with that password only when the reply status is zero. Empty input is
 * rejected locally, with no request sent. A nonzero status or a transport error ends in a toast
 * and leaves this screen open for another try.
 */
package com.ui.my.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.WithdrawApi;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;

import org.json.JSONObject;

public class BindedCardActivity extends ShopUIBaseActivity {
    
    private EditText passwordInput;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_binded_card);
        passwordInput = (EditText) findViewById(R.id.withdraw_entry_input_pass);
    }
    
    /**
     * Only delegates to verifyPassword; the View argument is not used.
     */
    public void onCommitClick(View v) {
        verifyPassword();
    }
    
    private void verifyPassword() {
        // Final so the callback below can put the same text into the bundle for the next screen.
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            passwordInput.requestFocus();
            return;
        }
        WithdrawApi.getInstance().verifyTradePassword(this, password, new ErrorAwareCallback() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onResult(int statusCode, String errMsg, JSONObject responseObj) {
                // Only status 0 counts as accepted; any other value shows the server's errMsg and
                // keeps the user here.
                if (statusCode != 0) {
                    Toast.makeText(BindedCardActivity.this, "提现失败： " + errMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle args = new Bundle();
                // The confirm screen receives the raw password under this key.
                args.putString("extra_trade_password", password);
                Navigator.getInstance().openWithdrawConfirm(BindedCardActivity.this, args);
                // Finishing after navigation means Back from the confirm screen skips this one.
                finish();
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                Toast.makeText(BindedCardActivity.this, "提现失败： " + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
