/*
 * Shows a welcome line and either a login prompt or the balance for the user UserManager.loadUser
 * returns, and stays current by observing UserManager. It registers itself when built and again on
 * each attach, and unregisters on detach, so a detached view gets no updates. refreshStatus is the
 * one place that reads the user and fills both texts. A tap opens login when there is no user and
 * otherwise opens the shop main screen with argument 2.
 */
package com.ui.entry.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;
import com.app.utils.TextHighlighter;
import com.ui.R;
import com.ui.command.Navigator;

import java.util.Observable;
import java.util.Observer;

public class LoginStatusView extends LinearLayout implements View.OnClickListener, Observer {
    private TextView titleView;
    private TextView statusView;

    public LoginStatusView(Context context) {
        this(context, null);
    }

    public LoginStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_main_login_status_view_layout, this);
        titleView = (TextView) findViewById(R.id.textView);
        statusView = (TextView) findViewById(R.id.status_text);

        // Filled here so the texts are already correct before the view is attached.
        refreshStatus();

        UserManager.getInstance().addObserver(this);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again after a detach (a second registration is ignored), with what changed meanwhile.
        UserManager.getInstance().addObserver(this);
        refreshStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes this view from UserManager's observer list so it is not notified while detached.
        UserManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // 未登录，跳转到登录界面
        UserInfo userInfo = UserManager.getInstance().loadUser(getContext());
        if (userInfo == null) {
            Navigator.getInstance().openLogin(getContext());
        } else {
            Navigator.getInstance().openShopMain(getContext(), 2);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only notifications from UserManager cause a redraw; any other Observable is ignored.
        if (observable instanceof UserManager) {
            refreshStatus();
        }
    }

    private void refreshStatus() {
        UserInfo userInfo = UserManager.getInstance().loadUser(getContext());
        if (userInfo == null) {
            statusView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.entry_login_status_welcome_lottery);
            statusView.setText(R.string.entry_login_status_please_login);
        } else {
            // When logged in, the balance line shows only if isPassAppStore is true; INVISIBLE
            // keeps its space so the layout does not shift.
            if (AppConfigPrefs.isPassAppStore(getContext())) {
                statusView.setVisibility(VISIBLE);
            } else {
                statusView.setVisibility(INVISIBLE);
            }
            titleView.setText(String.format("欢迎: %s!", userInfo.userName));
            // The balance's own text is highlighted inside the formatted line; a balance of 12.5
            // gives "余额: 12.5 元" with "12.5" in the theme color.
            statusView.setText(TextHighlighter.highlight(String.format("余额: %s 元", userInfo.balance), String.valueOf(userInfo.balance), getResources().getColor(R.color.global_theme_color)));
        }
    }
}
