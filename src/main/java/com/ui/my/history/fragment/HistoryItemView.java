/*
 * One row of the order history list: bindOrder fills the labels from an Order, and a click opens
 * that order's detail screen. Orders of type 1 are single bets, shown with play name, term, paid
 * price and a status picked from order.status. Every other type is treated as a tracked series,
 * shown with its counts, total amount and a status for values 1 and 2. Rows are reused by the
 * list, so bindStatus sets the term and bonus visibility again on both paths. onClick reads the
 * order kept by the last bindOrder, so a row must be bound before it is clicked.
 */
package com.ui.my.history.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.app.utils.DateUtils;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.my.history.betting.BettingHistoryDetailActivity;

public class HistoryItemView extends RelativeLayout implements View.OnClickListener {
    private TextView playTypeView;
    private TextView timeView;
    private TextView moneyView;
    private TextView betTypeView;
    private TextView termView;
    private TextView statusView;
    private TextView bonusView;

    /**
     * Last order given to bindOrder. onClick reads its type and ids from here, so it stays null
     * until the first bind.
     */
    private Order order;

    /**
     * Code-only constructor. It passes no attributes and style 0 to the three-argument
     * constructor, which inflates the layout.
     */
    public HistoryItemView(Context context) {
        this(context, null, 0);
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the row layout into this view itself and caches the text views, so every rebind can
     * set them without looking them up again. The whole row is the click target.
     */
    private void initViews() {
        inflate(getContext(), R.layout.shopui_activity_betting_history_item, this);

        timeView = (TextView) findViewById(R.id.betting_item_time);
        playTypeView = (TextView) findViewById(R.id.betting_item_playtype);
        moneyView = (TextView) findViewById(R.id.betting_item_money);
        betTypeView = (TextView) findViewById(R.id.betting_item_bettype);
        termView = (TextView) findViewById(R.id.betting_item_term);
        statusView = (TextView) findViewById(R.id.betting_item_status);
        bonusView = (TextView) findViewById(R.id.betting_item_bonus);

        setOnClickListener(this);
    }

    /**
     * activityType indexes LotteryTypes.lotteryNames directly, so it must lie inside that array.
     * The time label is set here, but the list adapter may hide it afterwards for rows on the same
     * day as the row above.
     */
    public void bindOrder(Order order) {
        this.order = order;

        playTypeView.setText(LotteryTypes.lotteryNames[order.activityType]);
        timeView.setText(DateUtils.relativeDayLabel(this.order.createdAt));
        bindStatus(order);
    }

    /**
     * For a single bet: status 3 shows the win text and puts the total prize in bonusView, 4 shows
     * no-win, 2 shows reverted, and any other value below 3 shows ongoing. Values above 4 set no
     * status text.
     */
    private void bindStatus(Order order) {
        if (order.type == 1) {
            betTypeView.setText(LotteryTypes.playName(order.activityType, order.betType));
            // Shown again because a reused row may come from a tracked series that hid it.
            termView.setVisibility(View.VISIBLE);
            termView.setText(String.format("%s期", this.order.term));

            moneyView.setText(getResources().getString(R.string.bet_result_status_pay_amount_prefix, order.price));

            // Hidden first, so only status 3 brings the prize line back.
            bonusView.setVisibility(View.GONE);
            if (order.status >= 3) {
                if (order.status == 3) {
                    bonusView.setVisibility(View.VISIBLE);
                    bonusView.setText(getResources().getString(R.string.bet_result_status_finished_win, order.getTotalPrize()));
                    statusView.setText(R.string.bet_result_status_finish_win);
                } else if (order.status == 4) {
                    statusView.setText(R.string.bet_result_status_finished_no_win);
                }
            } else {
                if (order.status == 2) {
                    statusView.setText(R.string.bet_result_status_reverted);
                } else {
                    statusView.setText(R.string.bet_result_status_ongoing);
                }
            }
        } else {
            // 追号记录
            betTypeView.setText(Html.fromHtml(getResources().getString(R.string.addition_list_info_format, order.totalCount, order.betCount, "")));

            // Type 4 shows a fixed label in the term slot. Other tracked types hide the term slot.
            if (order.type == 4) {
                termView.setVisibility(View.VISIBLE);
                termView.setText("中奖后停追");
            } else {
                termView.setVisibility(View.GONE);
            }
            moneyView.setText(getResources().getString(R.string.bet_result_status_pay_amount_prefix, order.totalAmount));
            bonusView.setVisibility(View.GONE);
            // Status 1 is a running series. The prize line appears only when winPrice parses to a
            // number above 0: "" or "0" keeps it hidden, "12.5" shows it. A non-numeric winPrice
            // makes parseDouble throw NumberFormatException.
            if (order.status == 1) {
                // 进行中
                statusView.setTextColor(getResources().getColor(R.color.global_text_color));
                statusView.setText("进行中");
                if (!TextUtils.isEmpty(order.winPrice) && Double.parseDouble(order.winPrice) > 0) {
                    bonusView.setVisibility(View.VISIBLE);
                    bonusView.setText(String.format("已派奖%s元", order.getTotalPrize()));
                }
            } else if (order.status == 2) {
                statusView.setTextColor(getResources().getColor(R.color.global_text_color));
                statusView.setText("已结束");
                // A finished series that paid out replaces the finished text with the paid prize,
                // drawn in the theme color instead of the normal text color set just above.
                if (!TextUtils.isEmpty(order.winPrice) && Double.parseDouble(order.winPrice) > 0) {
                    statusView.setTextColor(getResources().getColor(R.color.global_theme_color));
                    statusView.setText(String.format("已派奖%s元", order.getTotalPrize()));
                }
            }
        }
    }

    /**
     * Lets the adapter override the date label after bindOrder has set it, for rows that share a
     * day with the row above.
     */
    public void setTimeViewVisible(int visibility) {
        this.timeView.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // Single bets open the bet detail activity for a result, keyed by order id. Tracked series
        // open the addition detail with the track id and the whole Order as a Serializable. Both
        // paths pass activityType under the same key. The cast requires the view's context to be
        // an Activity.
        if (this.order.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_order_id", order.orderId);
            bundle.putInt("extra_actiivty_type", order.activityType);
            Navigator.getInstance().startForResult((Activity) getContext(), BettingHistoryDetailActivity.class, bundle, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra_track_id", order.trackId);
            bundle.putInt("extra_actiivty_type", order.activityType);
            bundle.putSerializable("extra_data", order);
            Navigator.getInstance().openAdditionDetail(getContext(), bundle);
        }
    }
}
