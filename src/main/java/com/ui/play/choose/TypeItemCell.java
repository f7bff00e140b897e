/*
 * Grid cell for one bet type. It shows the type's name and an optional mark tag, and styles it
 * red, black or grey for selected, unselected or disabled. A tap on an enabled type goes to the
 * listener the adapter set. A tap on a disabled type only shows a short toast.
 */
package com.ui.play.choose;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.BetType;
import com.ui.R;

public class TypeItemCell extends FrameLayout implements View.OnClickListener{
    private TextView title;
    private TextView tag;
    private BetType type;
    private OnTypeCellClickListener listener;
    public TypeItemCell(Context context) {
        this(context,null);
    }

    public TypeItemCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_type_select_item_cell_view_layout, this);
        title = (TextView) findViewById(R.id.title);
        tag = (TextView) findViewById(R.id.tag);
        setOnClickListener(this);
    }

    public void bind(BetType type){
        this.type = type;
        if(type != null) {
            title.setText(type.name);
        }
        // Enabled types take their style from setSelect with their selected flag. Disabled types
        // get the grey text colour and grey stroke whatever their selected flag is.
        if(type.enabled) {
            setSelect(type.selected);
        }else {
            title.setTextColor(getResources().getColor(R.color.global_third_text_color));
            title.setBackgroundResource(R.drawable.stroke_gray_button);
        }

        // An empty or null mark hides the tag with GONE so it takes no space; otherwise the tag
        // shows the mark.
        if(TextUtils.isEmpty(type.mark)) {
            tag.setVisibility(GONE);
        }else {
            tag.setVisibility(VISIBLE);
            tag.setText(type.mark);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on an enabled type does nothing.
        if(type.enabled) {
            if(listener != null) {
                listener.onItemClick(type);
            }
        }else {
            Toast.makeText(getContext(),"即将开放", Toast.LENGTH_SHORT).show();
        }
    }

    public void setSelect(boolean select){
        if(select){
            title.setTextColor(Color.RED);
            title.setBackgroundResource(R.drawable.stroke_red_button);
        }else {
            title.setTextColor(Color.BLACK);
            title.setBackgroundResource(R.drawable.stroke_gray_button);
        }
    }

    public void setOnTypeCellClickListener(OnTypeCellClickListener listener) {
        this.listener = listener;
    }

    /**
     * TypeSelectView implements this and receives the tapped type.
     */
    public interface OnTypeCellClickListener{
        void onItemClick(BetType type);
    }
}
