/*
 * Shows one tracked-bet plan as a header with the plan's details above a pull-to-refresh list of
 * its per-term records, which are fetched page by page. onCreate reads the track id, the lottery
 * type and an optional Order from the intent, builds the views, loads page 1 and subscribes to
 * RefreshTrigger. onDestroy removes that subscription. Pulling down resets to page 1 and reloads
 * both the list and the header. Pulling up advances pageIndex and appends, and the callbacks step
 * pageIndex back when that page brings nothing. The inner adapter reads orderList directly, so
 * every change to the list is followed by notifyDataSetChanged.
 */
package com.ui.my.history.addition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.Order;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.app.data.BetCart;
import com.app.data.LotteryApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.play.base.PlayManager;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionDetailActivity extends Activity implements Observer {

    private PullToRefreshListView listView;
    private ExceptionView exceptionView;
    private AdditionDetailAdapter adapter;

    private int activityType;
    private String trackId;

    /**
     * Rows gathered across pages. The list is cleared only when a page-1 response carries data, so
     * a failed refresh keeps the old rows.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * 1-based page shared by the pull handlers, update() and the response callbacks. It is
     * advanced before the request is sent, so the callbacks undo the advance when the request
     * fails.
     */
    private int pageIndex = 1;

    private AdditionDetailHeaderView headerView;

    private Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_addition_detail);
        readIntent(getIntent());
        initViews();
        loadAdditionDetail();
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).addObserver(this);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            activityType = intent.getIntExtra("extra_actiivty_type", -1);
            trackId = intent.getStringExtra("extra_track_id");
            // May be null. In that case the header stays unbound until a pull-down runs
            // loadAdditionHeader.
            order = (Order) intent.getSerializableExtra("extra_data");
        }
    }

    /**
     * Replaces the whole cart with this plan's order, reset to fixed values (amount 1, price 2,
     * multiplier 2, times 1), then opens the cart screen. The lottery type goes to PlayManager
     * first. The values are written onto the same Order object the header was bound from.
     */
    public void onContinueBetClick(View view){
        PlayManager.getInstance().setLotteryType(order.activityType);
        order.amount = 1;
        order.setPrice(2);
        order.multiplier = 2;
        order.times = 1;
        // Clearing the items and the plan before adding leaves the cart holding exactly this one
        // order.
        BetCart.getInstance().clearItems();
        BetCart.getInstance().setPlan(null);
        BetCart.getInstance().addItem(order);
        Navigator.getInstance().openPlayCart(this);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH enables the pull-down gesture (refresh) and the pull-up gesture (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadAdditionDetail();
                // Only a pull-down refreshes the header. The first load uses the intent's Order,
                // and update() reloads only the list.
                loadAdditionHeader();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex ++;
                loadAdditionDetail();
            }
        });
        headerView = new AdditionDetailHeaderView(this);
        headerView.setTrackInfo(activityType, trackId);
        // Added before setAdapter, which older ListView versions require for header views.
        listView.getRefreshableView().addHeaderView(headerView);
        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
        listView.setEmptyView(exceptionView);
        adapter = new AdditionDetailAdapter();
        listView.setAdapter(adapter);
        if (order != null) {
            headerView.bindDetail(order);
        }
    }

    private void loadAdditionDetail() {
        LotteryApi.getInstance().queryTrackRecords(this, activityType, pageIndex, trackId, new ErrorAwareCallback() {
            @Override
            public void onStart() {
                exceptionView.showLoading();
            }

            @Override
            public void onResult(int errorCode, String errorMsg, JSONObject data) {
                listView.onRefreshComplete();
                // Called on every response, success or not, so the empty view is left in its error
                // state for whenever the list has no rows.
                exceptionView.showError();
                if (data != null) {
                    // Clearing here, rather than before the request, keeps the previous rows on
                    // screen while a refresh is in flight.
                    if (pageIndex == 1){
                        orderList.clear();
                    }
                    JSONArray array = data.optJSONArray("data");
                    // An empty array on a later page adds nothing but does not roll pageIndex
                    // back. For example, if page 3 comes back empty, pageIndex stays 3 and the
                    // next pull-up asks for page 4.
                    if (array != null && array.length() > 0) {
                        List<Order> detailList = Order.listFromJson(array);
                        orderList.addAll(detailList);
                    }
                    adapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // A response without data undoes the pull-up advance. For example, a failing
                    // page 3 sets pageIndex back to 2, so the next pull-up asks for 3 again.
                    pageIndex--;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listView.onRefreshComplete();
                exceptionView.showError();
                // Same rollback as a data-less result. Page 1 is never decremented, so pageIndex
                // stays at 1 or above.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void loadAdditionHeader() {
        // Errors are ignored here, and the header keeps whatever it was last bound to.
        LotteryApi.getInstance().queryTrackDetail(this, activityType, trackId, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errorCode, String errorMsg, JSONObject data) {
                if (data != null) {
                    // This local shadows the field, so the intent's Order used by
                    // onContinueBetClick is left unchanged.
                    Order order = Order.fromJson(data);
                    if (order != null) {
                        headerView.bindDetail(order);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any RefreshTrigger notification reloads page 1 of the list. The header is not refreshed
        // here.
        if (observable instanceof RefreshTrigger) {
            pageIndex = 1;
            loadAdditionDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer here keeps the registry from holding on to this destroyed activity
        // and notifying it.
        ObservableRegistry.getInstance().getObservable(RefreshTrigger.class).deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Adapter over orderList. getItem and getItemId return fixed values because rows are bound
     * straight from orderList by position.
     */
    private class AdditionDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled and rebound. Every row this adapter creates is an
            // AdditionDetailItemView, which makes the cast below hold.
            if (convertView == null) {
                view = new AdditionDetailItemView(AdditionDetailActivity.this);
            }
            ((AdditionDetailItemView) view).bind(orderList.get(position));
            return view;
        }
    }
}
