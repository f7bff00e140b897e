/*
 * Bottom-anchored dialog that fetches a lottery's recent orders each time it is shown and lists up
 * to five of them. Each row shows an order's numbers, its result status, the play name with the
 * term, and the amount paid. show() opens the window and then asks LotteryApi for the orders of
 * lotteryType. The callback either dismisses the dialog with an empty-list toast or passes the
 * orders to showRecords, which copies them into the adapter. The adapter builds a
 * RecentBetItemView per row and binds an Order to it, while the two buttons close the dialog or
 * open the full betting history.
 */
package com.ui.play.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.Order;
import com.app.data.LotteryApi;
import com.a.lottery.LotteryTypes;
import com.ui.R;
import com.ui.command.Navigator;

import java.util.ArrayList;
import java.util.List;

public class RecentBetDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private View checkAllButton;
    private ListView listView;
    private ProgressBar loadingView;

    private RecentBetAdapter adapter;
    /**
     * Replaced by the list each successful load delivers. The adapter keeps its own copy, so
     * changing this list later does not change the rows.
     */
    private List<Order> recentBets;
    /**
     * The lottery whose orders are asked for. Set it before show(); loadHistory reads it at that
     * moment.
     */
    private int lotteryType;

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public RecentBetDialog(Context context) {
        super(context, R.style.bottom_dialog_style);
        // Gravity pins the window to the lower edge of the screen, and a touch outside it cancels
        // the dialog.
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_play_recent_bet_dialog_layout);

        // The window spans the full screen width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        closeButton = findViewById(R.id.btn_close);
        checkAllButton = findViewById(R.id.btn_check_all);
        listView = (ListView) findViewById(R.id.list_view);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);

        // The adapter starts from an empty list, so rows appear only after showRecords supplies
        // orders.
        recentBets = new ArrayList<Order>();
        adapter = new RecentBetAdapter(getContext(), recentBets);
        listView.setAdapter(adapter);

        closeButton.setOnClickListener(this);
        checkAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check_all) {
            openAllHistory();
        } else if (v.getId() == R.id.btn_close) {
            closeDialog();
        }
    }

    private void openAllHistory() {
        Navigator.getInstance().openBettingHistory(getContext(), null);
    }

    private void closeDialog() {
        dismiss();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the adapter and views exist before
        // loadHistory can deliver results; every call to show issues a new query.
        super.show();
        loadHistory();
    }

    private void loadHistory() {
        LotteryApi.getInstance().queryRecentOrders(getContext(), lotteryType, new LotteryApi.OrderListCallback() {
            @Override
            public void onResult(List<Order> orders) {
                // A null or empty result closes the dialog and shows a toast instead, so from here
                // showRecords only ever receives a non-empty list.
                if (orders == null || orders.isEmpty()) {
                    dismiss();
                    Toast.makeText(getContext(), R.string.play_bet_order_history_list_empty_tips, Toast.LENGTH_SHORT).show();
                } else {
                    showRecords(orders);
                }
            }
        });
    }

    /**
     * setItems copies the orders into the adapter's list and notifyDataSetChanged redraws the
     * rows. The null checks cover a call made before onCreate has created the adapter and views.
     */
    private void showRecords(List<Order> orders) {
        recentBets = orders;

        if (adapter != null) {
            adapter.setItems(recentBets);
            adapter.notifyDataSetChanged();
        }

        // An empty list keeps the spinner up and hides the list, and a non-empty one swaps the
        // two.
        if (recentBets == null || recentBets.isEmpty()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps its own ArrayList copy of the orders, so setItems clears and refills only that copy,
     * never the caller's list.
     */
    public class RecentBetAdapter extends BaseAdapter {

        private Context context;
        private List<Order> items;

        public RecentBetAdapter(Context context, List<Order> items) {
            super();
            this.context = context;

            this.items = new ArrayList<Order>();

            if (items == null) {
                this.items = new ArrayList<Order>(0);
            } else {
                this.items = new ArrayList<Order>(items);
            }
        }

        public void setItems(List<Order> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            if (items != null) {
                count = items.size();
                if (count > 5) {
                    count = 5;
                }
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = new RecentBetItemView(context);
                view.setTag(Integer.valueOf(position));
            }

            if (view instanceof RecentBetItemView) {
                Order item = (Order) getItem(position);
                ((RecentBetItemView) view).bind(item);
            }

            return view;
        }
    }

    public class RecentBetItemView extends LinearLayout {

        private TextView numberText;
        private TextView statusText;
        private TextView termText;
        private TextView amountText;

        public RecentBetItemView(Context context) {
            this(context, null);
        }

        public RecentBetItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RecentBetItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            initViews(context);
        }

        private void initViews(Context context) {
            inflate(context, R.layout.shopui_play_recent_bet_dialog_item_view_layout, this);

            numberText = (TextView) findViewById(R.id.number_text_view);
            statusText = (TextView) findViewById(R.id.status_text_view);
            termText = (TextView) findViewById(R.id.term_text_view);
            amountText = (TextView) findViewById(R.id.amount_text_view);
        }

        /**
         * Status 3 shows the win text with winPrice in the theme colour, 4 shows the no-win text,
         * and anything below 3 shows the ongoing text; each of these three sets the colour as well
         * as the text. The term line joins the play name from LotteryTypes with the term, so a
         * term of 100 reads as the play name, two spaces, then "100期".
         */
        public void bind(Order bet) {
            numberText.setText(bet.getDisplayText());

            if (bet.status >= 3) {
                if (bet.status == 3) {
                    statusText.setText(getResources().getString(R.string.bet_result_status_finished_win, bet.winPrice));
                    statusText.setTextColor(getResources().getColor(R.color.global_theme_color));
                } else if (bet.status == 4) {
                    statusText.setText(R.string.bet_result_status_finished_no_win);
                    statusText.setTextColor(getResources().getColor(R.color.global_text_color));
                }
            } else {
                statusText.setTextColor(getResources().getColor(R.color.global_text_color));
                statusText.setText(R.string.bet_result_status_ongoing);
            }

            amountText.setText(getResources().getString(R.string.bet_result_status_pay_amount_prefix, bet.price));
            termText.setText(String.format("%s  %s期", LotteryTypes.playName(bet.activityType, bet.betType), bet.term));
        }
    }
}
