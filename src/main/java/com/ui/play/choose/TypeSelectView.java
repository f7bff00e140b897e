/*
 * Full-screen overlay for picking a bet type from a grid. setActivityType loads and orders the
 * types, and it must run before the current or default type is read, since both fall back to the
 * first list entry. show adds the view as its own window and hide removes it. A tap on the
 * background or on any cell closes the overlay. Picking a different type updates the selected
 * flags and tells the OnTypeSelectListener.
 */
package com.ui.play.choose;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.app.data.LotteryPresetCache;
import com.app.data.PresetDataLoader;
import com.ui.R;
import com.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectView extends LinearLayout implements View.OnClickListener ,TypeItemCell.OnTypeCellClickListener{
    private GridView gridView;
    private List<BetType> types;
    private TypeAdapter adapter ;
    private OnTypeSelectListener listener;
    /**
     * Current type. While it is null, getCurrentType falls back to the first type.
     */
    private BetType selectedType;

    public TypeSelectView(Context context) {
        this(context,null);
    }

    public TypeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TypeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        types =new ArrayList<>();
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_type_select_view_layout, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new TypeAdapter(getContext(),types);
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        this.setOnClickListener(this);
    }

    public void setActivityType(int activityType){
        // Loads types for the activity and applies the cached preset (order, marks, disabled dropped). The current type is reset
        // to the first one, and the selected flags are left as loaded.
        types = PresetDataLoader.loadPresetBetTypes(getContext(),activityType);
        // Runs before setItems because the adapter copies the list, so later changes to types
        // would not reach it.
        LotteryPresetCache.getInstance().applyOrder(activityType,types);
        adapter.setItems(types);
        // Throws if the loader returned no types.
        selectedType =types.get(0);
        adapter.notifyDataSetChanged();
    }

    public void setSelectType(int betType){
        // Marks only the types whose type equals betType. With types 1, 2 and 3 and betType 2,
        // only the second is selected and it becomes current. With no match, every flag is cleared
        // and selectedType keeps its old value.
        for(BetType t : types){
            t.selected = t.type == betType;
            if(t.selected){
                selectedType =t;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public BetType getDefaultBetType() {
        return types.get(0);
    }

    public BetType  getCurrentType(){
        return selectedType == null ? getDefaultBetType() : selectedType;
    }

    private WindowManager.LayoutParams getViewParams() {
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        wmLayoutParams.format = PixelFormat.TRANSLUCENT;
        // The window is not focusable, so key input stays with the window behind, and
        // ALT_FOCUSABLE_IM is also set. Full size with top gravity makes the overlay cover the
        // screen.
        wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmLayoutParams.gravity = Gravity.TOP;
        return wmLayoutParams;
    }

    public void show(){
        ViewUtils.addView(getContext(),this,getViewParams());
    }
    public void hide(){
        ViewUtils.removeView(getContext(),this);
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    @Override
    public void onItemClick(BetType type){
        // Only a type different from the current one changes the flags and notifies the listener.
        // Picking the current type just closes the overlay.
        if(type.type != selectedType.type) {
            if(type.type != selectedType.type) {
                setSelectType(type.type);
            }
            if(listener != null) {
                listener.onTypeSelected(type);
            }
        }
        hide();
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener){
        this.listener = listener;
    }

    public interface OnTypeSelectListener{
        void onTypeSelected(BetType type);
    }
}
