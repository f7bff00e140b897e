/*
 * Read-only list row for one term of a tracked plan. It shows the term, its multiple, a
 * track-status label and the order's result. bind stores the Order that the click handler reads
 * later. Only track statuses 2 and 3 show an arrow and open the bet-history detail on click; any
 * other status shows a toast instead.
 */
package com.ui.my.history.addition;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.Order;
import com.ui.R;
import com.ui.command.Navigator;

public class AdditionDetailItemView extends LinearLayout implements View.OnClickListener {

    private Order order;
    private TextView termText;
    private TextView timesText;
    private TextView trackStatusText;
    private TextView orderStatusText;

    public AdditionDetailItemView(Context context) {
        this(context, null, 0);
    }

    public AdditionDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopui_activity_addition_detail_item, this);
        termText = (TextView) findViewById(R.id.addition_detail_item_term);
        timesText = (TextView) findViewById(R.id.addition_detail_item_times);
        trackStatusText = (TextView) findViewById(R.id.addition_detail_item_trackstatus);
        orderStatusText = (TextView) findViewById(R.id.addition_detail_item_orderstatus);
        setOnClickListener(this);
    }

    public void bind(Order order) {
        this.order = order;
        termText.setText(String.format("%s期", order.term));
        timesText.setText(String.format("%s倍", order.times));
        // Ongoing (status 1) is shown in green; every other status uses the default text colour.
        if (order.trackStatus == 1) {
            trackStatusText.setTextColor(Color.parseColor("#30bb37"));
        } else {
            trackStatusText.setTextColor(getResources().getColor(R.color.global_text_color));
        }
        // The arrow is drawn only for statuses 2 and 3, the same statuses that onClick can open.
        orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (order.trackStatus == 2 || this.order.trackStatus == 3) ? R.drawable.shopui_icon_arrow_right_default : 0, 0);
        // Statuses 2 and 3 share the same label. Values outside 1 to 5 show "--".
        trackStatusText.setText(order.trackStatus == 1 ? "追号中" : (order.trackStatus == 2 ? "已追号" : ((order.trackStatus == 3 ? "已追号" : (order.trackStatus == 4 ? "中奖停追" : order.trackStatus == 5 ? "手动停止" : "--")))));
        // Status 3 shows winPrice in red through HTML. Status 2 and unknown values show "--".
        orderStatusText.setText(order.status == 1 ? "待开奖" : (order.status == 2 ? "--" : (order.status == 3 ? Html.fromHtml(String.format("中奖<font color=#ff0000>%s</font>元", order.winPrice)) : (order.status == 4 ? "未中奖" : "--"))));
    }

    @Override
    public void onClick(View v) {
        // Relies on bind having run first, since order is only set there.
        if (order.trackStatus == 2 || order.trackStatus == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", "追号详情");
            bundle.putInt("extra_order_id", order.id);
            bundle.putInt("extra_actiivty_type", order.activityType);
            Navigator.getInstance().openBettingHistoryDetail(getContext(), bundle);
        } else {
            Toast.makeText(getContext().getApplicationContext(), "该投注方案无法查看详情", Toast.LENGTH_SHORT).show();
        }
    }
}
