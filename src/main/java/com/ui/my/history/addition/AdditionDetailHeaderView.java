/*
 * Header that summarises one tracked plan: lottery icon and name, term counts, money bet, total
 * prize, creation time, number of bets, play type and numbers. It also holds an edit button.
 * setTrackInfo stores the lottery type and track id that the edit button later packs into a Bundle
 * to open the history-edit screen, so it is called before the button can be used. bindDetail can
 * be called again with a newer Order to refresh every field.
 */
package com.ui.my.history.addition;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.ui.R;
import com.ui.base.LotteryIconUtil;
import com.ui.command.Navigator;
import com.ui.play.base.PlayManager;

public class AdditionDetailHeaderView extends LinearLayout {

    private ImageView playTypeIcon;
    private TextView playTypeText;
    private TextView additionInfo;
    private TextView additionMoney;
    private TextView additionWin;
    private TextView additionTime;
    private TextView groupCount;
    private TextView betType;
    private TextView number;
    private TextView editButton;

    /**
     * Used only for the edit button's extras; bindDetail reads everything from the Order instead.
     */
    private int activityType;
    private String trackId;

    public AdditionDetailHeaderView(Context context) {
        this(context, null, 0);
    }

    public AdditionDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.shopui_view_addition_detail_header, this);
        playTypeIcon = (ImageView) findViewById(R.id.addition_detail_playtype_img);
        playTypeText = (TextView) findViewById(R.id.addition_detail_playtype);
        additionInfo = (TextView) findViewById(R.id.addition_detail_addition_info);
        additionMoney = (TextView) findViewById(R.id.addition_detail_addition_money);
        additionWin = (TextView) findViewById(R.id.addition_detail_addition_win);
        additionTime = (TextView) findViewById(R.id.addition_detail_addition_time);
        groupCount = (TextView) findViewById(R.id.addition_detail_addition_group_count);
        betType = (TextView) findViewById(R.id.addition_detail_addition_bettype);
        number = (TextView) findViewById(R.id.addition_detail_addition_number);
        editButton = (TextView) findViewById(R.id.addition_detail_addition_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_track_id", trackId);
                bundle.putInt("extra_activity_type", activityType);
                Navigator.getInstance().openAdditionHistoryEdit(getContext(), bundle);
            }
        });
    }

    public void setTrackInfo(int activityType, String trackId) {
        this.activityType = activityType;
        this.trackId = trackId;
    }

    public void bindDetail(Order order) {
        playTypeIcon.setImageResource(LotteryIconUtil.getLotteryIcon(order.activityType));
        // order.activityType indexes lotteryNames directly, so it has to be a valid index into
        // that array.
        playTypeText.setText(LotteryTypes.lotteryNames[order.activityType]);
        additionInfo.setText(Html.fromHtml(getResources().getString(R.string.addition_list_info_format, order.totalCount,
                order.betCount, order.type == 4 ? ",中奖停追" : "")));
        // An empty betAmount, or the literal text "null", is shown as "0".
        additionMoney.setText(Html.fromHtml(getResources().getString(R.string.addition_bet_info_format, order.totalAmount, (TextUtils.isEmpty(order.betAmount) || "null".equals(order.betAmount)) ? "0" : order.betAmount)));
        additionWin.setText(Html.fromHtml(String.format("<font color=#ff0000>%s</font>元", order.getTotalPrize())));
        additionTime.setText(order.createdAt);
        // Bets = total amount / term count / the current PlayManager multiple, each step an
        // integer division. For example, "120" with 10 terms and multiple 2 gives 120/10=12, then
        // 12/2=6, shown as "共6注". A non-integer totalAmount throws NumberFormatException, and a
        // zero count or multiple throws ArithmeticException.
        groupCount.setText(String.format("共%s注", Integer.parseInt(order.totalAmount) / order.totalCount / PlayManager.getInstance().getMultiple()));
        betType.setText(LotteryTypes.playName(order.activityType, order.getEffectiveBetType()));
        number.setText(order.getDisplayText());
    }
}
