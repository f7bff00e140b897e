/*
 * Hosts the ID-binding fragment declared in its layout, has it refresh its bind state, and
 * registers itself as the fragment's callback so that a finished binding shows a short success
 * toast.
 */
package com.ui.my.security.identity;

import android.os.Bundle;
import android.widget.Toast;

import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.my.withdraw.Step1BindIdFragment;

public class IdentityActivity extends BaseFragmentActivity implements Step1BindIdFragment.BindIdCallback {

    private Step1BindIdFragment bindIdFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_security_identity);

        // The fragment exists only after setContentView inflates the layout, so this lookup has to
        // follow it; if the id is absent from the layout the result is null and the next call
        // throws.
        bindIdFragment = (Step1BindIdFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_identity);
        bindIdFragment.refreshBindState();
        bindIdFragment.setOnBindIdListener(this);
    }

    @Override
    public void onBindIdDone() {
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
    }
}
