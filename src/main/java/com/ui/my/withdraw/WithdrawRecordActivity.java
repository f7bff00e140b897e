/*
 * Shows a paged withdrawal history in a pull-to-refresh list. onCreate builds the views and
 * requests page 1. Pulling down resets to page 1, pulling up moves to the next page, and the empty
 * view's retry action also resets to page 1. Every response is merged into the shared records
 * list, which the inner adapter reads directly, so the page counter and that list are the state
 * the callbacks and the adapter share.
 */
package com.ui.my.withdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.Withdrawal;
import com.app.data.WithdrawApi;
import com.app.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.view.ExceptionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现记录
 *
 */
public class WithdrawRecordActivity extends Activity {
    private PullToRefreshListView listView;
    private ExceptionView exceptionView;
    private RecordAdapter adapter;
    /**
     * 1-based page of the current request; onPullUpToRefresh raises it before loading, and the
     * callbacks lower it again when a request past page 1 brings no data.
     */
    private int page = 1;
    private String startDate = DateUtils.lastThreeMonths();
    /**
     * Backing list for the adapter; it is cleared only when page 1 returns data and is appended to
     * otherwise, so pages build up in request order.
     */
    private List<Withdrawal> records = new ArrayList<Withdrawal>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopui_activity_withdraw_record);
        this.initViews();
        // Runs after initViews because the request callbacks use listView, exceptionView and
        // adapter.
        this.loadRecords();
    }

    private void loadRecords() {
        WithdrawApi.getInstance().getWithdrawRecords(this,
                page, new ErrorAwareCallback() {
                    @Override
                    public void onStart() {
                        exceptionView.showLoading();
                    }

                    @Override
                    public void onResult(int code, String msg, JSONObject data) {
                        // Ends the pull animation for either direction before the list is touched,
                        // so the gesture never stays spinning.
                        listView.onRefreshComplete();
                        exceptionView.showError();
                        if (data != null) {
                            // A page-1 response replaces the rows and later pages add to them;
                            // e.g. pulling up to page 2 puts its rows after the first page's rows.
                            if (page == 1) {
                                records.clear();
                            }
                            List<Withdrawal> withdrawals = Withdrawal.listFromJson(data
                                    .optJSONArray("list"));
                            // A missing or empty "list" leaves records unchanged and skips the
                            // adapter refresh.
                            if (withdrawals != null && !withdrawals.isEmpty()) {
                                records.addAll(withdrawals);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listView.onRefreshComplete();
                        exceptionView.showError();
                        // Same rollback as the no-data path, so a failed page is requested again
                        // and is never skipped.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private void initViews() {
        listView = (PullToRefreshListView) this
                .findViewById(R.id.list_view);
        exceptionView = (ExceptionView) this.findViewById(R.id.exception_view);
        exceptionView.setListener(new ExceptionView.OnExceptionListener() {
            @Override
            public void onAction() {
            }

            @Override
            public void onRetry() {
                page = 1;
                loadRecords();
            }

            @Override
            public void onShown() {
                // When the exception view reports that it is shown, it switches to the no-record
                // icon and message and hides its button.
                exceptionView.setIcon(R.drawable.shopui_ic_no_record);
                exceptionView.setMessageRes(R.string.exception_no_withdraw_record);
                exceptionView.setButtonVisibility(View.GONE);
            }
        });
        // BOTH turns on pull-down and pull-up, which go to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request and lowered again if it fails.
                page += 1;
                loadRecords();
            }
        });
        // The exception view takes the list's place whenever the adapter reports zero rows.
        listView.setEmptyView(exceptionView);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Reads the activity's records list directly, so every change to that list needs a following
     * notifyDataSetChanged.
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids shift when a page-1 reload replaces the
            // rows.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row if one is given and otherwise builds a new item view;
            // bindRecord then overwrites its fields.
            if (view == null) {
                view = new WithdrawRecordItemView(WithdrawRecordActivity.this);
            }
            if (view instanceof WithdrawRecordItemView) {
                WithdrawRecordItemView itemView = (WithdrawRecordItemView) view;
                itemView.bindRecord(records.get(i));
            }
            return view;
        }
    }
}
