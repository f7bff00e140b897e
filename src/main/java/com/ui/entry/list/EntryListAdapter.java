/*
 * Feeds a list of Detail entries to a list view three per row. The constructor copies the given
 * list, getCount reports rows rather than entries, and getView builds or reuses an
 * EntryListItemView and binds the three entries for that row, padding with null where the list
 * runs out. All rows report themselves as not enabled, so the list itself does not treat a row as
 * clickable.
 */
package com.ui.entry.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 ->彩种列表->adapter
 */

public class EntryListAdapter extends BaseAdapter {
    private Context context;

    private List<Detail> items;

    /**
     * A null input becomes an empty list. Otherwise the entries are copied, so later changes to
     * the caller's list do not reach the adapter.
     */
    public EntryListAdapter(Context context, List<Detail> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<Detail>(0);
        } else {
            this.items = new ArrayList<Detail>(items);
        }
    }

    @Override
    public int getCount() {
        // Rows of three, rounded up: 7 entries give ceil(2.33) = 3 rows, and the last row holds
        // one entry.
        return items != null ? (int) Math.ceil(items.size() / 3f) : 0;
    }

    /**
     * Flat count of entries, which getView uses to bounds-check each of a row's three slots.
     */
    private int itemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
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
        View v = convertView;
        if (v == null) {
            v = new EntryListItemView(context);
            v.setTag(position);
        }
        if (v instanceof EntryListItemView) {
            // Row position covers entries position*3 to position*3+2. For example, with 7 entries
            // row 2 binds entry 6 and two nulls, which hide the right two cells.
            Detail item1 = position * 3 < itemCount() ? (Detail) getItem(position * 3) : null;
            Detail item2 = position * 3 + 1 < itemCount() ? (Detail) getItem(position * 3 + 1) : null;
            Detail item3 = position * 3 + 2 < itemCount() ? (Detail) getItem(position * 3 + 2) : null;
            ((EntryListItemView) v).bind(item1, item2, item3);
        }
        return v;
    }
}
