/*
 * Builds the "My" tab page: a title bar and a pull-to-refresh list with pulling disabled. Its rows
 * come from preset quick actions, and its footer appears only while a stored user exists. loadData
 * refills the shared items list held by the adapter, keeping only visible options and hiding the
 * header's quick actions unless the app-store flag is set. As an Observer of UserManager,
 * registered while the view is attached, update re-applies the footer rule. onResume reloads the
 * list, onResume and onSelected both ask UserManager to fetch the user, and onSelected also
 * publishes the registered RefreshTrigger.
 */
package com.ui.my;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.a.http.ErrorAwareCallback;
import com.a.model.Option;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.app.data.PresetDataLoader;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.main.TabPage;
import com.ui.my.list.MyListAdapter;
import com.ui.my.list.MyListFooterView;
import com.ui.my.list.MyListHeaderView;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class MyFragment extends TabPage implements Observer {
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private MyListAdapter adapter;

    /**
     * The adapter receives this exact list in setupAdapter, so the field must never be reassigned.
     */
    private List<Option> items = new ArrayList<Option>();

    private MyListHeaderView headerView;
    private MyListFooterView footerView;

    public MyFragment(Activity act) {
        super(act);
    }

    @Override
    protected View createView(Context context) {
        // Inflated without a parent and stored in the inherited view field, which initComponents
        // reads, so this assignment must come first.
        view = LayoutInflater.from(context).inflate(R.layout.shopui_fragment_my, null);
        initComponents();

        return view;
    }

    @Override
    public void onSelected() {
        // The callbacks do nothing; the page reacts to user changes only through update.
        UserManager.getInstance().fetchUser(getContext(), new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errno, String errMsg, JSONObject json) {

            }

            @Override
            public void onError(int errno, String errMsg) {

            }
        });

        // A missing RefreshTrigger is skipped rather than published.
        RefreshTrigger refreshTrigger =ObservableRegistry.getInstance().getObservable(RefreshTrigger.class);
        if(refreshTrigger!=null)refreshTrigger.publish();
    }

    @Override
    public void onUnselected() {

    }

    //====== initialization ======//
    private void initComponents() {
        // Observes UserManager so the footer can follow the logged-in state, while the page's view
        // is in a window: a closed home screen's page is let go.
        UserManager.getInstance().addObserver(this);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // java.util.Observable ignores a duplicate addObserver, so the first attach after
                // the earlier call registers only once. update then runs at once so the footer
                // matches a login change made while detached.
                UserManager.getInstance().addObserver(MyFragment.this);
                update(UserManager.getInstance(), null);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                UserManager.getInstance().deleteObserver(MyFragment.this);
            }
        });
        initTitleBar();
        initListView();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.my_main_title);
    }

    private void initListView() {

        headerView = new MyListHeaderView(getContext());
        footerView = new MyListFooterView(getContext());

        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        listView.getRefreshableView().addHeaderView(headerView);
        // The footer's initial presence follows the same rule as update: present only when
        // loadUser returns a user.
        if(UserManager.getInstance().loadUser(getContext()) != null) {
            listView.getRefreshableView().addFooterView(footerView);
        }
        // With Mode.DISABLED, pulls do not start a refresh. The listener below only ends a
        // pull-down at once.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        setupAdapter();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    //====== load data ======//
    private void loadData() {
        // Refills items in place with a freshly loaded list each time, so the adapter sees it.
        items.clear();
        items.addAll(PresetDataLoader.loadPresetQuickActions(getContext()));
        // With the app-store flag set, every loaded option is kept and the header shows quick
        // actions. Otherwise options with visible false are dropped; for example, five loaded with
        // two hidden leave three rows.
        if(AppConfigPrefs.isPassAppStore(getContext())) {
            if(headerView != null) {
                headerView.showQuickActions();
            }
        } else {
            if(headerView != null) {
                headerView.hideQuickActions();
            }
            List<Option> tempOption = new ArrayList<Option>();
            for (Option i : items) {
                if (i.visible) {
                    tempOption.add(i);
                }
            }
            items.clear();
            items.addAll(tempOption);
        }

    }
    private void refreshList() {
        loadData();
        // adapter is null only before setupAdapter, which does its own first load.
        if(adapter!=null) adapter.notifyDataSetChanged();
    }
    private void setupAdapter() {
        loadData();
        adapter = new MyListAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Removing first keeps at most one copy of the footer however often update runs. It is
        // then re-added only while a stored user exists.
        listView.getRefreshableView().removeFooterView(footerView);

        if(UserManager.getInstance().loadUser(getContext()) != null) {
            listView.getRefreshableView().addFooterView(footerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so a changed app-store flag or preset list shows up.
        refreshList();

        UserManager.getInstance().fetchUser(getContext(), new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int errno, String errMsg, JSONObject json) {

            }

            @Override
            public void onError(int errno, String errMsg) {

            }
        });
    }
}
