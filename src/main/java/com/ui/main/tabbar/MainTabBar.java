/*
 * Builds a three-item horizontal tab bar from a layout and tracks which item is selected. Every
 * item click, whether from a touch or from selectTab through performClick, goes to onClick.
 * onClick clears the selected state of every icon and label, selects the clicked pair, and reports
 * its index (0, 1 or 2) to the listener set by setItemClickListener. The first item starts
 * selected without any callback, and a red-dot tips view is set up but left hidden.
 */
package com.ui.main.tabbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.R;
import com.ui.view.TipsView;

/**
 * 主Tab栏
 *
 */
public class MainTabBar extends LinearLayout implements View.OnClickListener{

    /**
     * Receives the selected index on every click. It may stay null, in which case clicks only
     * change the selection.
     */
    private OnTabClickListener listener;

    private View homeItem;
    private View announcedItem;
    private View myItem;

    private ImageView homeIcon;
    private ImageView announcedIcon;
    private ImageView myIcon;

    private TextView  homeText;
    private TextView  announcedText;
    private TextView  myText;

    /**
     * Red-dot indicator keyed "mine". It starts GONE, and this class never changes its visibility
     * after setup.
     */
    private TipsView tipsView;

    public MainTabBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.shopui_main_tab_bar_layout, this);

        setOrientation(HORIZONTAL);

        homeItem = findViewById(R.id.item_home);
        announcedItem = findViewById(R.id.item_anounced);
        myItem = findViewById(R.id.item_my);

        homeIcon = (ImageView)findViewById(R.id.icon_home);
        announcedIcon = (ImageView)findViewById(R.id.icon_anounced);
        myIcon = (ImageView)findViewById(R.id.icon_my);

        homeText = (TextView)findViewById(R.id.text_home);
        announcedText = (TextView) findViewById(R.id.text_anounced);
        myText = (TextView)findViewById(R.id.text_my);

        homeItem.setOnClickListener(this);
        announcedItem.setOnClickListener(this);
        myItem.setOnClickListener(this);

        // The home pair starts selected with no listener call, since no listener can be set yet
        // inside the constructor.
        homeIcon.setSelected(true);
        homeText.setSelected(true);

        tipsView = (TipsView)findViewById(R.id.tips_view);
        tipsView.setTipsType(TipsView.TipsType.RED_DOT);
        tipsView.setTipsKey("mine");
        tipsView.setVisibility(GONE);
    }

    /**
     * 手动选择Tab,调用后Tab会发生选中切换
     * @param tabIndex 必须为0,1,2
     */
    public void selectTab(int tabIndex){
        // Going through performClick makes the selection change and listener callback match a
        // touch. An index outside 0 to 2 does nothing.
        switch (tabIndex) {
            case 0:
                homeItem.performClick();//手动触发选中
            break;
            case 1:
                announcedItem.performClick();//手动触发选中
                break;
            case 2:
                myItem.performClick();//手动触发选中
                break;
        }
    }

    @Override
    public void onClick(View v){
        // Defaults to 0 for the home item; the other branches set 1 or 2.
        int tab = 0;
        if(v.getId()==R.id.item_home){
            // Clearing first keeps exactly one tab selected. Icon and text get the same state so
            // both views reflect it.
            clearSelection();
            homeIcon.setSelected(true);
            homeText.setSelected(true);
        }else if(v.getId()==R.id.item_anounced) {
            clearSelection();
            announcedIcon.setSelected(true);
            announcedText.setSelected(true);
            tab = 1;
        }else if(v.getId()==R.id.item_my) {
            tab = 2;
            clearSelection();
            myIcon.setSelected(true);
            myText.setSelected(true);
        }
        // The listener is told even when the already selected tab is clicked again.
        if(listener!=null)listener.onTabSelected(tab);
    }

    private void clearSelection(){
        homeIcon.setSelected(false);
        homeText.setSelected(false);
        announcedIcon.setSelected(false);
        announcedText.setSelected(false);
        myIcon.setSelected(false);
        myText.setSelected(false);
    }

    public void setItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }


    public interface OnTabClickListener {

        void onTabSelected(int index);

    }


}
