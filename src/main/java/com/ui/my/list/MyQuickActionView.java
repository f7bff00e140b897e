/*
 * Row of quick actions on the my page. Recharge and withdraw go through onClick, while the
 * marketing entry has its own QqGroupClickListener. onClick first loads the saved user and sends
 * anyone not signed in to the login screen. A signed-in user gets the recharge screen, or for
 * withdraw either the withdraw screen or the trade-password setup screen.
 */
package com.ui.my.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.my.QqGroupClickListener;

public class MyQuickActionView extends LinearLayout implements View.OnClickListener {

    private View rechargeView;
    private View withdrawView;
    private View marketingView;

    public MyQuickActionView(Context context) {
        this(context, null);
    }

    public MyQuickActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyQuickActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_my_quick_action_view_layout, this);

        rechargeView = findViewById(R.id.my_quick_item_recharge);
        withdrawView = findViewById(R.id.my_quick_item_withdraw);
        marketingView = findViewById(R.id.my_quick_item_marketing);

        rechargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        // This listener is not routed through onClick, so the marketing entry skips the sign-in
        // check.
        marketingView.setOnClickListener(new QqGroupClickListener(getContext()));
    }

    @Override
    public void onClick(View v) {
        UserInfo user = UserManager.getInstance().loadUser(getContext());
        if (user == null) {
            Navigator.getInstance().openLogin(getContext());
        } else {
            if (v == rechargeView) {
                Navigator.getInstance().openRecharge(getContext());
            } else if (v == withdrawView) {
                if (user != null) {
                    // flag set: withdraw password already configured
                    if ((user.status & UserInfo.FLAG_TRADE_PASSWORD_SET) != 0) {
                        Navigator.getInstance().openWithdrawMain(getContext());
                    } else {
                        Navigator.getInstance().openWithdrawSetPass(getContext());
                    }
                }
            }
        }
    }
}
