/*
 * Supplies list rows that each show one DrawResult through a RecentListItemView, reusing a
 * recycled row view when the list offers one. The constructor and setItems copy the given records
 * into the adapter's own list, so later changes to the caller's list do not reach it. setItems
 * does not itself notify observers. Every row reports itself disabled, so taps reach only the row
 * view's own click handler.
 */
package com.ui.recent.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.DrawResult;

import java.util.ArrayList;
import java.util.List;

public class RecentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null after construction, because a null records argument becomes an empty list.
     */
    private List<DrawResult> items;

    public RecentListAdapter(Context context, List<DrawResult> records) {
        this.context = context;
        if (records == null) {
            this.items = new ArrayList<>(0);
        } else {
            this.items = new ArrayList<>(records);
        }
    }

    public void setItems(List<DrawResult> records) {
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when items shift.
        return position;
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
        View itemView = null;
        if (convertView != null) {
            itemView = convertView;
        } else {
            itemView = new RecentListItemView(context);
            itemView.setTag(position);
        }

        DrawResult item = items.get(position);

        if (itemView instanceof RecentListItemView) {
            ((RecentListItemView)itemView).setItem(item);
        }

        return itemView;
    }
}
