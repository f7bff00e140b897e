/*
 * One row of the my list. bindItem shows an Option's icon, title and separator, and keeps its
 * command as the route. A click opens that route through UrlHelper, or opens the login screen when
 * no token is saved. Routes that contain betting or addition tie the row's TipsView to the
 * matching tips key, so the row can show that section's tip.
 */
package com.ui.my.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.Option;
import com.app.data.UserManager;
import com.app.utils.ImageLoader;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.command.UrlHelper;
import com.ui.view.TipsView;

public class MyListItemView extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView textView;
    private View line10dpView;
    private View line1pxView;
    private TipsView tipsView;

    /**
     * Command of the last bound Option, read by onClick.
     */
    private String route;

    public MyListItemView(Context context) {
        this(context, null);
    }

    public MyListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_my_list_item_view, this);

        iconView = (ImageView) findViewById(R.id.my_list_item_icon);
        textView = (TextView) findViewById(R.id.my_list_item_text);

        line1pxView = findViewById(R.id.my_list_item_line_1px);
        line10dpView = findViewById(R.id.my_list_item_line_10dp);

        tipsView = (TipsView) findViewById(R.id.tips_view);

        // Tips are shown as text, in the tertiary text color.
        tipsView.setTipsType(TipsView.TipsType.TEXT);
        tipsView.setTextColor(getResources().getColor(R.color.global_third_text_color));

        setOnClickListener(this);
    }

    /**
     * title is the label, command the route, and groupEnd picks the 10dp separator over the 1px
     * one. command must be non-null.
     */
    public void bindItem(Option item) {
        String icon = item.icon;
        String text = item.title;
        route = item.command;
        // The checks run in order, so a route that contains both betting and addition gets the
        // betting key.
        if (route.contains("betting")) {
            tipsView.setTipsKey("betting");
        } else if (route.contains("addition")) {
            tipsView.setTipsKey("addition");
        } else if (tipsView.getTipsKey() != null) {
            // A row rebound from a keyword route drops that route's tips.
            tipsView.setTipsKey(null);
        }

        boolean line10dp = item.groupEnd; // 10dp | 1px

        ImageLoader.load(getContext(), iconView, icon);

        textView.setText(text);
        if (line10dp) {
            line10dpView.setVisibility(View.VISIBLE);
            line1pxView.setVisibility(View.GONE);
        } else {
            line10dpView.setVisibility(View.GONE);
            line1pxView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The token is checked at click time, so a row bound while signed out still opens its
        // route once the user has signed in.
        if (UserManager.getInstance().loadToken(getContext()) == null) {
            Navigator.getInstance().openLogin(getContext());
        } else {
            UrlHelper.openUrl(getContext(), route);
        }
    }
}
