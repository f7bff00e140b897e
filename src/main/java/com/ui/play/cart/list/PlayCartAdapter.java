/*
 * Feeds a ListView with cart orders, one PlayCartItemView per row, each bound to the Order at its
 * position. The adapter keeps its own copy of the list, so changes to the caller's list reach it
 * only through setItems, and telling the ListView to redraw is left to the caller.
 */
package com.ui.play.cart.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.Order;

import java.util.ArrayList;
import java.util.List;

public class PlayCartAdapter extends BaseAdapter {

    private Context context;
    private List<Order> items ;

    public PlayCartAdapter(Context context, List<Order> items){
        this.context = context;
        this.items = new ArrayList<>();
        if(items == null) {
            this.items = new ArrayList<>(0);
        }else {
            this.items = new ArrayList<>(items);
        }
    }


    /**
     * Replaces the contents in place, and a null list empties the adapter. The ListView is not
     * told, so call notifyDataSetChanged afterwards.
     */
    public void setItems(List<Order> items){
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows report as disabled, so the ListView's own item clicks do not fire and each
     * PlayCartItemView handles its own taps instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            v = new PlayCartItemView(context);
            v.setTag(position);
        }

        if(v instanceof PlayCartItemView) {
            Order cartItem = (Order) getItem(position);
            ((PlayCartItemView)v).bind( cartItem);
        }
        return v;
    }
}
