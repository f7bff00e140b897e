package com.ui.recent.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.lottery.LotteryTypes;
import com.a.model.DrawResult;
import com.app.data.LotteryApi;
import com.app.utils.AppConfigPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.play.launch.PlayNavigator;
import com.ui.recent.detail.list.RecentDetailAdapter;
import com.ui.view.ExceptionView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen of past draw results for one lottery type, paged through
 * LotteryApi.queryActivityHistoryPage. onCreate reads the type id from the launching intent and
 * closes at once if the id is missing or zero. Otherwise it sets up the title, list and bet button
 * before the first load. page holds the page last requested: a pull down resets it to 1 and
 * replaces the rows, and a pull up advances it and appends. The bet button opens the play screen
 * for the same type and is never shown unless AppConfigPrefs.isPassAppStore returns true.
 */
public class RecentDetailActivity extends ShopUIBaseActivity {
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private Button betButton;
    private RecentDetailAdapter adapter;
    private List<DrawResult> records = new ArrayList<>();
    private ExceptionView exceptionView;

    /**
     * Lottery type id from the intent; it also indexes LotteryTypes.lotteryNames, so it must be a
     * valid index into that array.
     */
    private int activityId;
    /**
     * One-based page used by the next request; page 1 means the rows are replaced instead of
     * appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_recent_detail_layout);
        // A missing extra reads as 0, which ends the activity before any view is set up.
        activityId = getIntent().getIntExtra("KEY_EXTRA_ACTIVITY_ID", 0);
        if (activityId == 0) {
            finish();
        } else {
            initTitleBar();
            initListAndButton();
            loadRecords();
        }
    }

    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(LotteryTypes.lotteryNames[activityId]);
        titleBar.setLeftButtonVisible(View.VISIBLE);
    }

    protected void initListAndButton() {
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        betButton = (Button) findViewById(R.id.btn_bet);
        betButton.setText(getString(R.string.recent_detail_button_format, LotteryTypes.lotteryNames[activityId]));
        if (AppConfigPrefs.isPassAppStore(this)) {
            betButton.setVisibility(View.VISIBLE);
        } else {
            betButton.setVisibility(View.GONE);
        }
        adapter = new RecentDetailAdapter(this);
        listView.setAdapter(adapter);
        // BOTH turns on pull down for a fresh first page and pull up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        exceptionView = (ExceptionView) findViewById(R.id.exception_view);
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
                page = 1;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request. onError rolls it back.
                page += 1;
                loadRecords();
            }
        });
        listView.setEmptyView(exceptionView);
    }

    public void toBet(View view) {
        // Opens the play screen for the same lottery type.
        PlayNavigator.getInstance().launch(this, activityId);
    }

    protected void loadRecords() {
        // Each call requests whatever page currently holds, so the exception view's retry or
        // action button asks again for the page left after any rollback.
        LotteryApi.getInstance().queryActivityHistoryPage(this, activityId, page, new ErrorAwareCallback() {
            @Override
            public void onStart() {
                exceptionView.showLoading();
            }

            @Override
            public void onResult(int code, String msg, JSONObject response) {
                listView.onRefreshComplete();
                if (AppConfigPrefs.isPassAppStore(RecentDetailActivity.this)) {
                    betButton.setVisibility(View.VISIBLE);
                } else {
                    betButton.setVisibility(View.GONE);
                }
                exceptionView.showError();
                if (response != null) {
                    JSONArray jar = response.optJSONArray("list");
                    List<DrawResult> loaded = DrawResult.listFromJson(jar);
                    if (loaded != null && !loaded.isEmpty()) {
                        // Any page after the first is appended: a pull up from page 1 requests
                        // page 2 and adds its rows below the existing ones. A null or empty page
                        // leaves the rows unchanged, even on page 1.
                        adapter.updateRecords(loaded, page != 1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                listView.onRefreshComplete();
                if (AppConfigPrefs.isPassAppStore(RecentDetailActivity.this)) {
                    // page still holds the failed page at this point, so the button stays visible
                    // when a later page fails and is hidden when the first page fails.
                    betButton.setVisibility(page != 1 ? View.VISIBLE : View.GONE);
                } else {
                    betButton.setVisibility(View.GONE);
                }
                // The failed page is asked for again by the next pull-up.
                page = Math.max(1, page - 1);
                exceptionView.showError();
            }
        });
    }
}
