/*
 * Footer of the my list holding a logout control. A click asks UserManager to log out. Whether the
 * call ends in a result or an error, the saved token and user are cleared and the mine, betting
 * and addition tips are emptied, so the local session ends either way.
 */
package com.ui.my.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.a.http.ErrorAwareCallback;
import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.view.TipsManager;

import org.json.JSONObject;

public class MyListFooterView extends LinearLayout implements View.OnClickListener {
    private View logoutView;

    public MyListFooterView(Context context) {
        this(context, null, 0);
    }

    public MyListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_my_footer_view_layout, this);

        logoutView = findViewById(R.id.my_list_item_logout);
        logoutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == logoutView) {
            // onStart does nothing. Local state changes only once the call finishes.
            UserManager.getInstance().logout(getContext(), new ErrorAwareCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(int code, String msg, JSONObject data) {
                    // After this, later loadUser calls from MyProfileView and MyQuickActionView
                    // find no user and show the signed-out state or the login screen.
                    UserManager.getInstance().saveToken(getContext(), (TokenInfo) null);
                    UserManager.getInstance().saveUser(getContext(), (UserInfo) null);
                    // The betting and addition keys match the ones MyListItemView assigns to
                    // routes that contain those words.
                    TipsManager.getInstance().setTips("mine", null);
                    TipsManager.getInstance().setTips("betting", null);
                    TipsManager.getInstance().setTips("addition", null);
                }

                @Override
                public void onError(int code, String msg) {
                    // Same clearing as in onResult, so a failed logout request still signs the
                    // user out on this device.
                    UserManager.getInstance().saveToken(getContext(), (TokenInfo) null);
                    UserManager.getInstance().saveUser(getContext(), (UserInfo) null);
                    TipsManager.getInstance().setTips("mine", null);
                    TipsManager.getInstance().setTips("betting", null);
                    TipsManager.getInstance().setTips("addition", null);
                }
            });
        }
    }
}
