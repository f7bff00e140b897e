/*
 * Grid adapter for bet types, one TypeItemCell per cell. It copies the given list but not the
 * BetType objects in it. Flag changes the owner makes on those objects therefore show on the next
 * notifyDataSetChanged, while a new or reordered list needs setItems. It also passes the owner's
 * click listener to every cell it binds.
 */
package com.ui.play.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.model.BetType;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {

    private Context context;
    private List<BetType> items ;
    private TypeItemCell.OnTypeCellClickListener listener;


    public TypeAdapter(Context context, List<BetType> items){
        this.context = context;
        this.items = new ArrayList<>();
        if(items == null) {
            this.items = new ArrayList<>(0);
        }else {
            this.items = new ArrayList<>(items);
        }
    }

    public void setListener(TypeItemCell.OnTypeCellClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the copy in place, and a null list gives an empty grid. The caller must
     * still call notifyDataSetChanged.
     */
    public void setItems(List<BetType> items){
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

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            v = new TypeItemCell(context);
            v.setTag(position);
        }

        if(v instanceof TypeItemCell) {
            BetType type = (BetType) getItem(position);
            TypeItemCell itemCell = (TypeItemCell) v;
            // Set on every bind, not only for newly created cells, so a recycled cell always
            // reports to the current listener.
            itemCell.setOnTypeCellClickListener(listener);
            itemCell.bind( type);
        }
        return v;
    }
}
