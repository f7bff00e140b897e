/*
 * Shows a full-width bottom sheet with a wheel of ChoiceItem labels and cancel and finish buttons.
 * The wheel is looked up in onCreate, which Dialog runs on the first show, so setChoices must come
 * after show. The wheel listener and setChoices both write selectedItem. Finish passes it to the
 * OnConfirmListener when both are set and then dismisses; cancel only dismisses.
 */
package com.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ui.R;
import com.ui.view.WheelView;

import java.util.List;

public class BottomChoiceDialog extends Dialog implements View.OnClickListener {

    private WheelView wheelView;
    /**
     * The item finish reports. It is seeded by setChoices and replaced whenever the wheel stops on
     * another item.
     */
    private ChoiceItem selectedItem;

    private OnConfirmListener confirmListener;
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public BottomChoiceDialog(Context context) {
        super(context, R.style.bottom_dialog_style);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_dialog_bottom_choose);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window width is set to the screen's pixel width so the sheet spans the display.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(lp);

        wheelView = (WheelView)findViewById(R.id.wheel_view);
        wheelView.setOffset(2);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                super.onItemSelected(position, o);
                // The wheel hands back the ChoiceItem objects given to setItems, so this cast
                // holds.
                selectedItem = (ChoiceItem) o;
            }
        });

        findViewById(R.id.bottom_dialog_cancle).setOnClickListener(this);
        findViewById(R.id.bottom_dialog_finish).setOnClickListener(this);
    }

    /**
     * 设置选择项,默认会选中第一项
     */
    public void setChoices(List<ChoiceItem> items, Object defaultValue){
        wheelView.setItems(items);

        // Matches defaultValue against each item's label, since toString returns label, not
        // against its value. For example, the week label picks index 1 of the five items the
        // account screen passes.
        int index = -1;
        // 选中默认的item
        for(int i=0;i<items.size();i++){
            if(defaultValue.equals(items.get(i).toString())) {
                index = i;
                break;
            }
        }
        if(index!=-1) {
            wheelView.setSeletion(index);
        }else{
            // With no match, the wheel is left where setItems put it and the first item is taken.
            // An empty list throws at the get below.
            index = 0;
        }
        selectedItem = items.get(index);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bottom_dialog_cancle){
            dismiss();
        }else if(v.getId()==R.id.bottom_dialog_finish){
            if(confirmListener != null) {
                if(selectedItem != null) {
                    confirmListener.onConfirm(selectedItem);
                }
            }
            dismiss();
        }
    }


    public interface OnConfirmListener{
        void onConfirm(ChoiceItem item);
    }

    /**
     * Pairs a shown label with an arbitrary value. toString returns the label, which is what
     * setChoices compares against.
     */
    public static class ChoiceItem {
        public String label; //显示的标题
        public Object value; //对应的值

        public ChoiceItem(String label, Object value){
            this.label = label;
            this.value = value;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    
}
