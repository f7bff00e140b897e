/*
 * Tab page listing a summary of draw results, loaded from PresetRepository.getActivitySummary into
 * a pull-to-refresh list. createView inflates the layout and wires the title bar, list, adapter
 * and exception view before it starts the first load. That order is needed because the load
 * callbacks use listView, exceptionView and adapter. A pull down, or either exception-view button,
 * runs the same load again. The exception view also serves as the list's empty view, and each
 * request switches it between its loading and error states.
 */
package com.ui.recent;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.DrawResult;
import com.app.data.PresetRepository;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.main.TabPage;
import com.ui.recent.list.RecentListAdapter;
import com.ui.view.ExceptionView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecentFragment extends TabPage {
    private ExceptionView exceptionView;
    private PullToRefreshListView listView;
    /**
     * Empty list handed to the adapter when it is created; later loads give the adapter new rows
     * through setItems instead of through this list.
     */
    private List<DrawResult> records;
    private RecentListAdapter adapter;
    private TitleBar titleBar;
    public RecentFragment(Activity activity) {
        super(activity);
        records = new ArrayList<>();
    }

    @Override
    protected View createView(Context context) {
        //添加标题、列表、空视图
        view = LayoutInflater.from(context).inflate(R.layout.shopui_fragment_recent, null);
        initViews();
        loadRecords();
        return view;
    }

    /**
     * Selecting or leaving the tab does nothing, so data is reloaded only on creation, on a pull
     * down or from the exception view's buttons.
     */
    @Override
    public void onSelected() {
    }

    @Override
    public void onUnselected() {
    }

    private void initViews() {
        initTitleBar();
        initListAndException();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.recent_main_title);
    }

    private void initListAndException() {
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        initAdapter();
        exceptionView = (ExceptionView) view.findViewById(R.id.exception_view);
        // Both buttons reload the whole summary, and onShown sets the no-record icon, message and
        // button text each time the view is shown.
        exceptionView.setListener(new ExceptionView.OnExceptionListener() {
            @Override
            public void onAction() {
                loadRecords();
            }

            @Override
            public void onRetry() {
                loadRecords();
            }

            @Override
            public void onShown() {
                exceptionView.setIcon(R.drawable.shopui_ic_no_record);
                exceptionView.setMessageRes(R.string.exception_no_activity_record);
                exceptionView.setButtonText(R.string.exception_no_record_button_title2);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords();
            }

            // Pull-up does nothing, since the summary request takes no page.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // As the list's empty view, the exception view is visible only while the adapter has no
        // rows.
        listView.setEmptyView(exceptionView);
    }

    private void loadRecords() {
        PresetRepository.getInstance().getActivitySummary(getContext(), new ErrorAwareCallback() {
            @Override
            public void onStart() {
                exceptionView.showLoading();
            }

            @Override
            public void onResult(int code, String msg, JSONObject response) {
                // The refresh indicator is ended in both the result and the error path, so a pull
                // down finishes whether the request succeeds or fails.
                listView.onRefreshComplete();
                // showError runs on every result, including a good one; once rows exist the list
                // hides the exception view, so the error state appears only while the list is
                // empty.
                exceptionView.showError();
                if (response != null) {
                    // New rows reach the adapter through setItems, and a null or empty result
                    // leaves the previous rows on screen.
                    List<DrawResult> loaded = DrawResult.listFromKeyedJson(response);
                    if (loaded != null && !loaded.isEmpty()) {
                        adapter.setItems(loaded);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                listView.onRefreshComplete();
                exceptionView.showError();
            }
        });
    }


    private void initAdapter() {
        adapter = new RecentListAdapter(getContext(), records);
        listView.setAdapter(adapter);
    }
}
