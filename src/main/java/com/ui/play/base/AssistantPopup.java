/*
 * Shows a small top-right dropdown menu on a play screen with four entries: trend and rule pages
 * that open in a browser, a recent-bets dialog and a statistics dialog. The owner must call
 * setPlayType and setActivity before the menu is used, because the URLs, the recent-bets dialog
 * and the statistics listener all read those fields. Each showMenu call inflates a fresh layout
 * and rewires the four text views. Every click dismisses the popup before acting.
 */
package com.ui.play.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a.lottery.LotteryUrls;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.dialog.CommonDialog;
import com.ui.dialog.StatisticDialog;

public class AssistantPopup extends PopupWindow implements View.OnClickListener {

    private Context context;

    private PlayBaseActivity activity;

    public void setActivity(PlayBaseActivity activity) {
        this.activity = activity;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    private int playType;

    /**
     * The popup wraps its content, has a transparent background and is focusable and
     * outside-touchable, so a tap outside the menu closes it.
     */
    public AssistantPopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private TextView trendText, introduceText, recentText, statisticText;


    @SuppressLint("InflateParams")
    public void showMenu(View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.shopui_view_titlebar_assitant_layout, null);
        setContentView(contentView);

        trendText = (TextView) contentView.findViewById(R.id.assictant_trend);
        introduceText = (TextView) contentView.findViewById(R.id.assictant_introduce);
        recentText = (TextView) contentView.findViewById(R.id.assictant_recent);
        statisticText = (TextView) contentView.findViewById(R.id.assictant_statistic);
        trendText.setOnClickListener(this);
        introduceText.setOnClickListener(this);
        recentText.setOnClickListener(this);
        statisticText.setOnClickListener(this);

        // The vertical offset is the 48dp dimension plus 40 raw pixels. For example, where 48dp is
        // 144px the menu sits 184px from the top, and 10dp in from the right edge.
        int top = (int) context.getResources().getDimension(R.dimen.dimen_size_48dp) + 40;
        showAtLocation(view, Gravity.TOP | Gravity.RIGHT, ScreenUtils.dp2px(10), top);

        // The recent-bets entry is shown only when AppConfigPrefs.isPassAppStore is true;
        // otherwise it is removed from the layout.
        if (AppConfigPrefs.isPassAppStore(context)){
            recentText.setVisibility(View.VISIBLE);
        }else{
            recentText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup before any browser, dialog or login screen is opened.
        dismiss();
        if (v == trendText) {
            Navigator.getInstance().openBrowserHidingTitlebar(context, LotteryUrls.tendencyUrl(playType));
        } else if (v == introduceText) {
            // 规则说明
            Navigator.getInstance().openBrowserHidingTitlebar(context, LotteryUrls.ruleUrl(playType));
        } else if (v == recentText) {
            // Without a stored user, a confirm dialog is shown instead, and only its right button
            // is overridden to open the login screen after the default handling.
            if (UserManager.getInstance().loadUser(context) == null) {
                new CommonDialog(context, "请登录以查看近期投注记录", "取消", "确定", new CommonDialog.DismissListener() {
                    @Override
                    public void onRightClick(Dialog dialog) {
                        super.onRightClick(dialog);
                        Navigator.getInstance().openLogin(context);
                    }
                }).show();
            } else {
                // The dialog receives the current playType as its lottery type.
                RecentBetDialog dialog = new RecentBetDialog(context);
                dialog.setLotteryType(playType);
                dialog.show();
            }
        } else if (v == statisticText) {
            // 统计
            StatisticDialog dialog = new StatisticDialog(context);
            // The hosting activity receives the dialog's callbacks; if setActivity was never
            // called, the listener passed here is null.
            dialog.setListener(activity);
            dialog.show();
        }
    }
}
