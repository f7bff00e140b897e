/*
 * Shows a phone-binding screen that uses one container for two fragments, a bound view and a
 * bind/change form. It switches between them by hiding one and showing or adding the other. Both
 * fragments are made once in initFragments, with this activity as their listener. The bound view's
 * change button leads to onChangeClick, which opens the form in change mode. A finished commit in
 * the form leads to onCommitClick, which returns to the bound view. The title bar follows
 * whichever view is showing.
 */
package com.ui.my.security.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.app.data.UserManager;
import com.a.model.UserInfo;
import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.view.titlebar.TitleBar;

public class PhoneActivity extends BaseFragmentActivity implements PhoneChangeFragment.OnCommitListener, PhoneBindedFragment.OnChangeListener {

    private PhoneBindedFragment bindedFragment;
    private PhoneChangeFragment changeFragment;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_security_phone);
        initFragments();
    }

    private void initFragments() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.user_security_main_item2_mobilebinding);

        // Both are created up front, even though only one is added at first, so either can be
        // shown later without being rebuilt.
        bindedFragment = new PhoneBindedFragment();
        changeFragment = new PhoneChangeFragment();

        bindedFragment.setOnChangeListener(this);
        changeFragment.setOnCommitListener(this);

        UserInfo user = UserManager.getInstance().loadUser(this);
        // 判断电话是否已经绑定
        if (user != null) {
            // The FLAG_PHONE_BOUND bit of status decides the starting fragment: set means a phone is already
            // bound. With no stored user, neither fragment is placed.
            if ((user.status & UserInfo.FLAG_PHONE_BOUND) != 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, bindedFragment);
                transaction.commit();
            }else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_layout, changeFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onCommitClick() {
        titleBar.setTitle(R.string.user_security_main_item2_mobilebinding);
        Toast.makeText(PhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(changeFragment);
        // A user who started unbound never had this fragment added, so the first commit adds it.
        // Otherwise show it again, which makes it re-read the saved masked number in
        // onHiddenChanged.
        if (bindedFragment.isAdded()) {
            transaction.show(bindedFragment);
        }else {
            transaction.add(R.id.fragment_layout, bindedFragment);
        }
        // A plain asynchronous commit is enough here, since nothing after it needs the shown
        // fragment's views.
        transaction.commit();
    }

    @Override
    public void onChangeClick() {
        titleBar.setTitle(R.string.user_security_bind_phone_unbind_change_title);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On this path the bound fragment is always the one that was added first, so hiding it is
        // valid.
        transaction.hide(bindedFragment);
        if (changeFragment.isAdded()) {
            transaction.show(changeFragment);
        }else {
            transaction.add(R.id.fragment_layout, changeFragment);
        }
        transaction.commitNow();

        // switchToChangeMode uses views assigned in the change fragment's onCreateView, so that
        // view must exist when this runs: commitNow builds it first.
        changeFragment.switchToChangeMode();
    }
}
