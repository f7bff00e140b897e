/*
 * Adapter over a list of Option entries. Each row is a MyListItemView that rebinds its icon,
 * title, separator and route on every getView call.
 */
package com.ui.my.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.Option;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {
    private Context context;
    private List<Option> items;

    /**
     * Keeps the given list, so the caller's later changes show after notifyDataSetChanged. A null
     * list gives an empty adapter.
     */
    public MyListAdapter(Context context, List<Option> options) {
        this.context = context;
        if (options == null) {
            this.items = new ArrayList<>(0);
        } else {
            this.items = options;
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
        return 0;
    }

    /**
     * Every row is reported as disabled, so the list does not handle item clicks or selection
     * itself. Each MyListItemView listens for its own clicks.
     */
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
        View view = convertView;

        if (view == null) {
            // 创建新View
            view = new MyListItemView(context);
            view.setTag(position);
        }

        // 绑定数据
        if (view instanceof MyListItemView) {
            Option item = (Option) getItem(position);
            ((MyListItemView) view).bindItem(item);
        }
        return view;
    }
}
