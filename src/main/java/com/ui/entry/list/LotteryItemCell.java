/*
 * Shows one Detail entry as an icon, an optional tag image and a title, and reacts to taps on the
 * whole cell. bind stores the entry and updates the views, or hides the cell when given null.
 * onClick then reads the stored entry to either launch play through PlayNavigator or show a toast.
 */
package com.ui.entry.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.Detail;
import com.app.utils.ImageLoader;
import com.ui.R;
import com.ui.play.launch.PlayNavigator;

/**
 * 主页 ->彩种列表 ->子彩种item
 */

public class LotteryItemCell extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private ImageView tagView;

    private TextView titleView;

    /**
     * Entry from the last bind. It is null before any bind and after bind(null), and onClick reads
     * it.
     */
    private Detail item;

    public LotteryItemCell(Context context) {
        this(context, null);
    }

    public LotteryItemCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryItemCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.shopui_view_main_entry_list_item_cell_view, this);
        iconView = (ImageView) findViewById(R.id.icon);
        tagView = (ImageView) findViewById(R.id.tag);
        titleView = (TextView) findViewById(R.id.title);
        // The cell itself is the click target, so a tap anywhere in it reaches onClick.
        setOnClickListener(this);
    }

    /**
     * Rows are reused, so each branch sets the tag and cell visibility explicitly instead of
     * relying on what an earlier bind left.
     */
    public void bind(Detail item) {
        this.item = item;
        if (this.item != null) {
            titleView.setText(this.item.title);
            ImageLoader.load(getContext(), iconView, this.item.iconUrl);
            // Any non-empty tag shows the same bundled tag image. The tag value itself
            // is never loaded.
            if (!TextUtils.isEmpty(this.item.tag)) {
                tagView.setVisibility(VISIBLE);
                ImageLoader.load(getContext(), tagView, "file:///android_asset/img/shopui_ic_tag_jiajiang.png");
            } else {
                tagView.setVisibility(GONE);
            }
            setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row's layout.
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            // Clicks on an unbound cell do nothing. Only enabled items launch play with their
            // playId; the rest only show a short toast.
            if(item.enabled){
                PlayNavigator.getInstance().launch(getContext(), item.playId);
            }else{
                Toast.makeText(getContext(), "即将开放",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
