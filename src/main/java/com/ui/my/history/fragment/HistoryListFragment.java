/*
 * Pull-to-refresh list of order records, loaded page by page from RecordApi and drawn with
 * HistoryItemView rows. The setters fix the query (orderType, status, start date) before
 * onCreateView builds the views and requests page 1. The page field and the orders list are shared
 * by the refresh listeners, the retry action and the request callback. A page-1 result replaces
 * orders, a later page is appended, and a failed later page steps page back. The adapter reads
 * orders directly.
 */
package com.ui.my.history.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.Order;
import com.app.data.RecordApi;
import com.app.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.BaseFragment;
import com.ui.command.Navigator;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of order records for one orderType, status and start date. Pulling down reloads from
 * page 1 and pulling up fetches the next page.
 */
public class HistoryListFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private ExceptionView exceptionView;
    private HistoryAdapter adapter;

    private int orderType;
    private int status = -1;
    private String startDate;

    /**
     * Page of the current or next request, starting at 1. Every load path reads and changes this
     * one field.
     */
    private int page = 1;
    /**
     * Backing list for the adapter. It is cleared only when a page-1 result arrives, so a failed
     * reload keeps the old rows on screen.
     */
    private List<Order> orders = new ArrayList<>();

    /**
     * Resets page so the next loadData starts from the first page for the new date. It does not
     * start a load or clear orders.
     */
    public HistoryListFragment setStartDate(String startDate) {
        this.startDate = startDate;
        this.page = 1;
        return this;
    }

    /**
     * Does not reset page or reload anything. Its values take effect on the next loadData.
     */
    public HistoryListFragment setFilter(int orderType, int status) {
        this.orderType = orderType;
        this.status = status;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopui_fragment_listview, null);
        initViews(view);
        // The first page loads as soon as the view is created, so setStartDate and setFilter must
        // run before then to affect it.
        loadData();
        return view;
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        exceptionView = (ExceptionView) view.findViewById(R.id.exception_view);

        // onAction opens the shop main screen. onShown restyles the exception view as an
        // empty-record notice each time it appears.
        exceptionView.setListener(new ExceptionView.OnExceptionListener() {
            @Override
            public void onAction() {
                Navigator.getInstance().openShopMain(getHostContext(), 0);
            }

            @Override
            public void onRetry() {
                // Retry starts again at page 1, so its result replaces whatever orders already
                // holds.
                page = 1;
                loadData();
            }

            @Override
            public void onShown() {
                exceptionView.setIcon(R.drawable.shopui_ic_no_record);
                exceptionView.setMessage("暂无记录");
                exceptionView.setButtonText(R.string.exception_no_record_button_title);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request and taken back if it fails. The result is
                // appended because only page 1 clears orders.
                page = page + 1;
                loadData();
            }
        });

        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        // The exception view is shown in place of the list whenever the adapter reports no orders.
        listView.setEmptyView(exceptionView);
    }

    /**
     * True once the list view has been created (and the first page requested).
     */
    public boolean hasData() {
        return listView != null;
    }

    /**
     * True while the fragment is added to its activity. loadData's onStart checks it before
     * touching the exception view.
     */
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Sends the current orderType, page, status and startDate. The callbacks read page when they
     * run, and that value decides whether a result replaces the list, is appended, or is rolled
     * back.
     */
    public void loadData() {
        RecordApi.getInstance().queryOrderRecords(getHostContext(), this.orderType, page, status, startDate, new ErrorAwareCallback() {
            @Override
            public void onStart() {
                if (isActive())
                exceptionView.showLoading();
            }

            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // The refresh indicator is stopped on both the result and the error path, so the
                // list never stays in the pulling state.
                listView.onRefreshComplete();
                exceptionView.showError();

                if (data != null) {
                    // Example: on page 1 the list is emptied first, so a reload never duplicates
                    // rows. On page 3 the new items follow those already loaded from pages 1 and
                    // 2.
                    if (page == 1) {
                        orders.clear();
                    }
                    JSONArray array = data.optJSONArray("list");
                    // A missing or empty list adds nothing, but the adapter is still notified.
                    // After a page-1 result this empties the list and brings up the empty view.
                    if (array != null && array.length() > 0) {
                        List<Order> items = Order.listFromJson(array);
                        orders.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(int code, String msg) {
                listView.onRefreshComplete();
                exceptionView.showError();
                // Same rollback as a null result. Page 1 is never stepped below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Reads the fragment's orders list directly. Item ids are simply positions.
     */
    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled. bindOrder rewrites the labels, and the date label's visibility is
            // then set again for this position.
            if (view == null) {
                view = new HistoryItemView(getHostContext());
            }

            HistoryItemView itemView = (HistoryItemView) view;
            Order order = orders.get(position);

            itemView.bindOrder(order);
            itemView.setTimeViewVisible(View.VISIBLE);
            // Example: orders at positions 3 and 4 created on the same day show the date only on
            // row 3. Row 0 always shows it.
            if (position != 0) {
                Order previous = orders.get(position - 1);
                if (DateUtils.isSameDay(order.createdAt, previous.createdAt)) {
                    itemView.setTimeViewVisible(View.INVISIBLE);
                } else {
                    itemView.setTimeViewVisible(View.VISIBLE);
                }
            }
            return view;
        }

    }
}
