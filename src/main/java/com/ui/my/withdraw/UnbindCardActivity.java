/*
 * Hosts the three binding steps in one container and acts as the callback for each of them. The
 * starting step comes from the stored status bits: with the bank-card bit set it opens step 3,
 * otherwise with the ID bit set step 2, otherwise step 1. With no stored user no step is added and
 * currentFragment stays null. The steps move forward through switchFragment, and setting the
 * password finishes the activity. Both the title bar's left button and the Back key go through
 * handleBack.
 */
package com.ui.my.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.view.titlebar.TitleBar;

public class UnbindCardActivity extends BaseFragmentActivity implements Step1BindIdFragment.BindIdCallback,
        Step2AddBankcardFragment.BankcardCallback, Step3SetWithdrawPassFragment.PasswordCallback {
    
    private Step1BindIdFragment step1Fragment;
    private Step2AddBankcardFragment step2Fragment;
    private Step3SetWithdrawPassFragment step3Fragment;
    /**
     * Tracks the step on screen for handleBack; null until setupFragments adds a step.
     */
    private Fragment currentFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_unbind_card);
        setupFragments();
    }
    
    private void setupFragments() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // All three are created up front, but only the starting one is added here; switchFragment
        // adds the others when first reached.
        step1Fragment = new Step1BindIdFragment();
        step2Fragment = new Step2AddBankcardFragment();
        step3Fragment = new Step3SetWithdrawPassFragment();
        
        step1Fragment.setOnBindIdListener(this);
        step2Fragment.setOnBankcardListener(this);
        step3Fragment.setOnPasswordListener(this);
        
        // Start at the first step the user has not completed yet
        UserInfo userInfo = UserManager.getInstance().loadUser(this);
        if (userInfo != null) {
            int status = userInfo.status;
            // The bank-card bit is checked first, so it decides on its own: a status with both
            // bits set starts at step 3.
            if ((status & UserInfo.FLAG_BANKCARD_BOUND) != 0) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, step3Fragment).commit();
                currentFragment = step3Fragment;
            } else {
                if ((status & UserInfo.FLAG_ID_BOUND) != 0) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, step2Fragment).commit();
                    currentFragment = step2Fragment;
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, step1Fragment).commit();
                    currentFragment = step1Fragment;
                }
            }
        }
    }
    
    @Override
    public void onBindIdDone() {
        // Step 1 is done: hide it and show or add step 2.
        switchFragment(step1Fragment, step2Fragment);
    }
    
    @Override
    public void onBankcardBound() {
        switchFragment(step2Fragment, step3Fragment);
    }
    
    @Override
    public void onPasswordSet() {
        finish();
    }
    
    /**
     * Hides from and then shows to if it was added earlier, or adds it, all in one transaction.
     * The old step stays added but hidden, so going back later shows it again with its previous
     * input.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(from);
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.fragment_layout, to);
        }
        transaction.commit();
        currentFragment = to;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here, returning true, so the default handling does not just close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    private void handleBack() {
        boolean isStep2Done = false, isStep3Done = false;
        // Loaded again on each Back press so the decision uses the current stored status.
        UserInfo userInfo = UserManager.getInstance().loadUser(this);
        
        // Leave when the shown step was the starting one, otherwise go one step back
        if (userInfo != null) {
            int status = userInfo.status;
            // A step is treated as the starting one when its prerequisite bit is set. Once the
            // stored status carries the ID bit, Back from step 2 leaves the activity instead of
            // returning to step 1.
            isStep2Done = currentFragment == step2Fragment && (status & UserInfo.FLAG_ID_BOUND) != 0;
            isStep3Done = currentFragment == step3Fragment && (status & UserInfo.FLAG_BANKCARD_BOUND) != 0;
            if (isStep2Done || isStep3Done || currentFragment == step1Fragment) {
                finish();
                return;
            }
        }
        
        // Otherwise Back moves one step back rather than leaving; with no step shown it leaves.
        if (currentFragment == step2Fragment) {
            switchFragment(step2Fragment, step1Fragment);
        } else if (currentFragment == step3Fragment) {
            switchFragment(step3Fragment, step2Fragment);
        } else {
            finish();
        }
    }
}
