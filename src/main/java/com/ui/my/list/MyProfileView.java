/*
 * Profile block of the my list. When signed in it shows avatar, name and balance from the saved
 * user; otherwise it shows register and sign-in buttons. It observes UserManager, and every
 * notification runs refresh. It also refreshes whenever it is attached to a window. Observation
 * stops in onDetachedFromWindow and resumes on the next attach. The balance line shows only when
 * AppConfigPrefs.isPassAppStore returns true.
 */
package com.ui.my.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ImageLoader;
import com.ui.R;
import com.ui.command.Navigator;

import java.util.Observable;
import java.util.Observer;

public class MyProfileView extends LinearLayout implements View.OnClickListener, Observer {

    private View unloginContainer;
    private View loginContainer;
    private View registerButton;
    private View signinButton;

    private TextView nicknameView;
    private TextView balanceView;
    private ImageView avatarView;

    public MyProfileView(Context context) {
        this(context, null);
    }

    public MyProfileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Registered with UserManager so that update() can call refresh(); let go again when the
        // view leaves its window (see onDetachedFromWindow).
        UserManager.getInstance().addObserver(this);
        inflate(context, R.layout.shopui_view_my_profile_view, this);

        avatarView = (ImageView) findViewById(R.id.profile_avatar);

        unloginContainer = findViewById(R.id.profile_container_unlogin);
        loginContainer = findViewById(R.id.profile_container_logined);

        registerButton = findViewById(R.id.profile_unlogin_reg);
        signinButton = findViewById(R.id.profile_unlogin_signin);

        nicknameView = (TextView) findViewById(R.id.profile_user_nickname);
        balanceView = (TextView) findViewById(R.id.profile_user_balance);

        loginContainer.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        signinButton.setOnClickListener(this);
    }

    /**
     * Reads the saved user again on every call. A null user switches to the signed-out container
     * and leaves the old name, balance and avatar in the hidden views.
     */
    public void refresh() {
        UserInfo user = UserManager.getInstance().loadUser(getContext());
        if (user != null) {
            unloginContainer.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            nicknameView.setText(user.userName);
            // Balance text is set even when the line ends up hidden, so a later refresh after the
            // flag changes only needs to flip visibility.
            balanceView.setText(getResources().getString(R.string.user_profile_balance, user.balance));

            if (AppConfigPrefs.isPassAppStore(getContext())) {
                balanceView.setVisibility(View.VISIBLE);
            } else {
                balanceView.setVisibility(View.GONE);
            }

            ImageLoader.loadAvatar(getContext(), avatarView, user.avatar, R.drawable.shopui_ic_avatar);
        } else {
            unloginContainer.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != loginContainer) {
            if (view == registerButton) {
                Navigator.getInstance().openRegister(getContext());
            } else if (view == signinButton) {
                Navigator.getInstance().openLogin(getContext());
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back in a window: observed again, and brought up to date with what it missed.
        UserManager.getInstance().addObserver(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps UserManager from calling refresh on this view while it is off screen.
        // onAttachedToWindow registers it again.
        UserManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }
}
