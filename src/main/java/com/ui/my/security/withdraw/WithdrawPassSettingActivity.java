/*
 * Hosts the layout-declared Step3SetWithdrawPassFragment for setting a withdrawal password. It
 * registers itself as that fragment's PasswordCallback and hides the fragment's set-password
 * views. When onPasswordSet fires, it shows a toast, opens the withdraw screen through Navigator
 * and finishes.
 */
package com.ui.my.security.withdraw;

import android.os.Bundle;
import android.widget.Toast;

import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.command.Navigator;
import com.ui.my.withdraw.Step3SetWithdrawPassFragment;

public class WithdrawPassSettingActivity extends BaseFragmentActivity
        implements Step3SetWithdrawPassFragment.PasswordCallback {
    private Step3SetWithdrawPassFragment withdrawPassFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_withdraw_pass_setting);

        withdrawPassFragment = (Step3SetWithdrawPassFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_set_withdrawpass);
        withdrawPassFragment.setOnPasswordListener(this);

        withdrawPassFragment.hideSetPasswordViews();
    }

    @Override
    public void onPasswordSet() {
        Toast.makeText(this, "提现密码设置成功", Toast.LENGTH_SHORT).show();
        // This screen finishes right after navigating, so only the withdraw screen remains open
        // from this flow.
        Navigator.getInstance().openWithdraw(this, null);
        finish();
    }
}
