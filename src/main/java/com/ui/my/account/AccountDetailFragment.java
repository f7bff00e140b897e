/*
 * Lists one account-history category in a pull-to-refresh list, page by page. loadRecords queries
 * RecordApi with the current pageIndex, type and dateRange: page 1 replaces records, later pages
 * append, and a failed later page steps pageIndex back. Pull-down resets to page 1 and pull-up
 * advances one page. The ExceptionView is the list's empty view and shows a message naming this
 * tab. The owning activity sets type, tab and range before the view is created, and calls
 * loadRecords again when the range changes.
 */
package com.ui.my.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.HistoryItem;
import com.app.data.RecordApi;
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
 * 帐户明细Fragment
 *
 *
 */
public class AccountDetailFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private RecordAdapter adapter;
    private ExceptionView exceptionView;

    /**
     *   31:全部 4:购彩 1:充值 2:派奖 16:提现
     */
    private int type;
    private String dateRange;
    /**
     * Index into tabTitles, used for the empty-state message and for whether the button is shown;
     * set by setTypeAndTab.
     */
    private int tabIndex;
    private List<HistoryItem> records = new ArrayList<>();
    /**
     * One-based page number. When it is 1, the next response replaces records.
     */
    private int pageIndex = 1;

    /**
     * Indexed by tabIndex, so tabIndex must be 0 to 4.
     */
    private String[] tabTitles = {"明细", "购彩", "充值", "派奖", "提现"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopui_fragment_account_detail, container, false);
        initViews(view);
        // The first load runs when the view is created, using whatever type and range were set
        // beforehand.
        loadRecords();
        return view;
    }

    public void loadRecords() {

        // The callbacks touch listView, exceptionView and adapter, which exist only after
        // initViews; isLoaded lets outside callers check this first.
        RecordApi.getInstance().queryTransactions(getContext(), pageIndex, type, dateRange, new ErrorAwareCallback() {


            @Override
            public void onStart() {
                exceptionView.showLoading();
            }

            @Override
            public void onResult(int errno, String errMsg, JSONObject json) {
                listView.onRefreshComplete();
                exceptionView.showError();
                if(json != null) {
                    JSONArray array = json.optJSONArray("list");
                    // A missing or empty later page leaves records untouched and just ends the
                    // load. An empty page 1 empties the list.
                    if(array!=null && array.length() > 0) {
                        List<HistoryItem> items = HistoryItem.listFromJson(array);
                        if(pageIndex == 1) {
                            records.clear();
                        }
                        records.addAll(items);
                        adapter.notifyDataSetChanged();
                    } else if(pageIndex == 1) {
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(int errno, String err) {
                listView.onRefreshComplete();
                exceptionView.showError();
                // A failed later page is asked for again by the next pull-up.
                if(pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView)view.findViewById(R.id.list_view);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        exceptionView = (ExceptionView)view.findViewById(R.id.exception_view);
        exceptionView.setListener(new ExceptionView.OnExceptionListener() {
            @Override
            public void onAction() {
                Navigator.getInstance().openShopMain(getContext(), 0);
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onShown() {
                // The message is formatted with this tab's caption; for example, tabIndex 2 uses
                // the third caption. Only tabs 0 and 1 keep the button, and the rest hide it.
                try {
                    exceptionView.setIcon(R.drawable.shopui_ic_no_record);
                    exceptionView.setMessage(getString(R.string.exception_no_account_record_format, tabTitles[tabIndex]));
                    if (tabIndex == 0 || tabIndex == 1) {
                        exceptionView.setButtonText(R.string.exception_no_record_button_title);
                    } else {
                        exceptionView.setButtonVisibility(View.GONE);
                    }
                }catch (Exception e){}
            }
        });
        // As the empty view, the exception view appears whenever records is empty.
        listView.setEmptyView(exceptionView);


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response replace records.
                pageIndex = 1;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page, and back if it fails. Its response is appended because
                // pageIndex is no longer 1.
                pageIndex++;
                loadRecords();
            }
        });
    }

    /**
     * Returns this so the activity can chain it with setDateRange.
     */
    public AccountDetailFragment setTypeAndTab(int type, int tabIndex){
        this.type = type;
        this.tabIndex = tabIndex;
        return this;
    }

    public AccountDetailFragment setDateRange(String range){
        dateRange = range;
        // A new range always restarts from page 1, so the next load replaces the list.
        pageIndex = 1;
        return this;
    }

    /**
     * True once the list view has been created (and the first page requested).
     */
    public boolean isLoaded() {
        return listView != null;
    }

    @Override
    public void onStart(){
        super.onStart();
        System.out.println(type+"fragment onResume");
    }


    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's records directly, so every change to records needs
            // notifyDataSetChanged.
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses convertView when given. This adapter only creates AccountDetailItemView rows,
            // so the cast below holds.
            if(convertView == null) {
                view = new AccountDetailItemView(getContext());
            }else{
                view = convertView;
            }
            ((AccountDetailItemView)view).setData(records.get(position));
            return view;
        }
    }


}
