/*
 * Shows a list of ten identical AddTimesItemView rows with pulling turned off, and a title bar
 * whose left button shows the cancel text. onCreate reads the intent first and then builds the
 * views. The adapter supplies no data for any position.
 */
package com.ui.play.cart.addtimes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.play.cart.addtimes.view.AddTimesItemView;
import com.ui.view.titlebar.TitleBar;

public class PlayBetAddTimesActivity extends ShopUIBaseActivity {

    private PullToRefreshListView listView;
    private AddTimesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_play_bet_add_times);

        parseIntent(getIntent());
        initViews();
    }

    private void initViews() {

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showLeftButtonText(R.string.user_global_cancel);
        titleBar.setLeftButtonDrawable(0);

        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        adapter = new AddTimesAdapter();
        listView.setAdapter(adapter);
    }

    private void parseIntent(Intent intent) {

    }

    private class AddTimesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is fixed at ten, whatever the data.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            // There is no backing data: getItem returns null and every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are reused when the list hands them back; nothing is bound per position, so a
            // reused row looks the same as a new one.
            if (convertView == null) {
                convertView = new AddTimesItemView(PlayBetAddTimesActivity.this);
            }

            return convertView;
        }
    }
}
