/*
 * List adapter holding draw results for the detail screen, one RecentDetailItemView per row.
 * updateRecords replaces or extends the held list and refreshes the list itself. getView reuses a
 * row view when one is offered and rebinds it with its position, which the row uses to emphasise
 * the first entry. Rows are disabled, so none can be selected or clicked.
 */
package com.ui.recent.detail.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.DrawResult;

import java.util.ArrayList;
import java.util.List;

public class RecentDetailAdapter extends BaseAdapter {
    private List<DrawResult> records;
    private Context context;

    public RecentDetailAdapter(Context context) {
        this.context = context;
        // records has no initializer, so this always creates an empty list and the adapter starts
        // with no rows.
        if (records == null) {
            records = new ArrayList<DrawResult>();
        }
    }

    /**
     * append false replaces all rows, and true appends. With a null list, replacing leaves the
     * adapter empty and appending changes nothing.
     */
    public void updateRecords(List<DrawResult> records, boolean append) {
        if (!append) {
            this.records.clear();
        }
        if (records != null) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are not told apart by id.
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
        if (convertView == null) {
            convertView = new RecentDetailItemView(context);
            // The tag is set only when the view is created, so a reused view keeps the position it
            // was first made for.
            convertView.setTag(position);
        }
        DrawResult record = records.get(position);
        // Binding runs on every call, so a reused view is refilled with the data of its new
        // position.
        if (convertView instanceof RecentDetailItemView) {
            ((RecentDetailItemView) convertView).bind(position, record);
        }
        return convertView;
    }
}
