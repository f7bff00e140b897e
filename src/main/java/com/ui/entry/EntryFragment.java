/*
 * Builds the home tab: a title bar plus a pull-to-refresh list with a HeaderView on top and a
 * ListFooterView below, filled with entries from PresetRepository. createView inflates the layout
 * and runs the setup. An initial load starts and an adapter over the current list is attached at
 * once; each time the repository delivers, the list is replaced and a new adapter is set. Pulling
 * down refreshes the header, reloads the entries and closes the refresh indicator after a fixed
 * second.
 */
package com.ui.entry;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.data.PresetRepository;
import com.a.model.Detail;
import com.app.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.entry.header.HeaderView;
import com.ui.entry.list.EntryListAdapter;
import com.ui.entry.list.ListFooterView;
import com.ui.main.TabPage;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页入口
 */
public class EntryFragment extends TabPage {
    private TitleBar titleBar;
    private HeaderView headerView;
    private PullToRefreshListView listView;
    private EntryListAdapter adapter;
    /**
     * Starts empty, so until the first delivery the list shows only header and footer.
     */
    private List<Detail> entries = new ArrayList<>();

    public EntryFragment(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(Context context) {
        // Stored in the inherited view field, which initTitleBar and initListView search, so it
        // must be set before initViews.
        view = LayoutInflater.from(context).inflate(R.layout.shopui_fragment_entry, null);

        initViews();
        return view;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onUnselected() {

    }

    private void initViews() {
        initTitleBar();
        initListView();
    }

    private void initTitleBar() {
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitleBackground(R.drawable.shopui_icon_home_title);
    }

    private void initListView() {
        headerView = new HeaderView(getContext());
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Header and footer are added before any adapter is set, which older ListView versions
        // require for header views.
        listView.getRefreshableView().addHeaderView(headerView);
        ListFooterView footerView = new ListFooterView(getContext());
        listView.getRefreshableView().addFooterView(footerView);

        setupList();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (headerView != null) {
                    headerView.refresh();
                }
                if (listView != null) {
                    loadEntries();
                    // The indicator closes 1000 ms after the pull whether or not the reload has
                    // returned; a later result still replaces the adapter.
                    ViewUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void loadEntries() {
        PresetRepository.getInstance().getLotteries(getContext(), new PresetRepository.LotteryCallback() {
            @Override
            public void onLoaded(List<Detail> entries) {
                // Each delivery swaps in a new list and a new adapter instead of updating the old
                // adapter.
                EntryFragment.this.entries = entries;
                adapter = new EntryListAdapter(getContext(), EntryFragment.this.entries);
                listView.setAdapter(adapter);
            }
        });
    }

    private void setupList() {
        // If the callback runs before this returns, entries already holds the loaded list and the
        // adapter below still shows it; otherwise the empty list is shown until onLoaded.
        loadEntries();
        adapter = new EntryListAdapter(getContext(), entries);
        listView.setAdapter(adapter);
    }

}
