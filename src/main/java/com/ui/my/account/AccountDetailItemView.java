/*
 * Inflates a row with date, description and amount text views, and fills them from a HistoryItem.
 * setData formats the price with no decimal places and prefixes a plus sign to positive amounts;
 * zero and negative amounts are shown as formatted.
 */
package com.ui.my.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.model.HistoryItem;
import com.ui.R;

import java.text.DecimalFormat;

/**
 * 帐户明细项
 *
 *
 */
public class AccountDetailItemView extends RelativeLayout {

    private TextView dateView;
    private TextView activityView;
    private TextView moneyView;

    /**
     * Pattern "0" gives a whole number with no grouping. For example, 30 shows as +30, -5 as -5,
     * and 0 as 0 with no sign.
     */
    private DecimalFormat formatter = new DecimalFormat("0");

    public AccountDetailItemView(Context context) {
        // Chains to the three-argument constructor, so inflation and view lookup happen in one
        // place.
        this(context, null, 0);
    }

    public AccountDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.shopui_view_account_detail_item,this);

        dateView = (TextView) findViewById(R.id.account_detail_item_time);
        activityView = (TextView) findViewById(R.id.account_detail_item_activity);
        moneyView = (TextView) findViewById(R.id.account_detail_item_money);
    }

    public void setData(HistoryItem historyItem) {

        dateView.setText(historyItem.time);
        activityView.setText(historyItem.title);

        String money = formatter.format(historyItem.price);
        if(historyItem.price > 0){
            money = "+"+ money;
        }
        moneyView.setText(money);
    }
}
