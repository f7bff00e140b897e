/*
 * Shows six tappable number views and a row of four omission items keyed by period "1" to "4".
 * Each tap flips the view's selected state, whether it comes from the user or from randomSelect or
 * clickNumber through performClick. When a SelectionCallback is set, each tap then reports the
 * toggled position and text first and the full view list second. setValues fills the six texts and
 * getSelectedNumber reads the selected ones back in view order, while clearSelection and
 * setNumberSelected change state without calling the callback. showOmission decides which omission
 * items are visible, and setOmissionData fills them from per-slot arrays.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.BetType;
import com.app.utils.MathUtils;
import com.ui.R;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.jsk3.TongbuTong_OmissionItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 六个号码的选号视图
 */
public class NumberBase6View extends LinearLayout implements View.OnClickListener {

    private TextView titleDes;
    private View titleView;
    /**
     * Position in this list is the 0..5 index used by clickNumber, setNumberSelected,
     * isNumberSelected and the callback's whichOne, in the order kuai3_base_num1 to
     * kuai3_base_num6.
     */
    private List<TextView> numberViews;
    /**
     * Null until setCallback is called; while null, taps still toggle but nothing is reported.
     */
    private SelectionCallback callback;

    public NumberBase6View(Context context) {
        this(context, null, 0);
    }


    public NumberBase6View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_kuai3_number_base6_view_layout, this);
        titleView = findViewById(R.id.title_view);
        titleDes = findViewById(R.id.title_des);
        numberViews = new ArrayList<>(6);
        numberViews.add(findViewById(R.id.kuai3_base_num1));
        numberViews.add(findViewById(R.id.kuai3_base_num2));
        numberViews.add(findViewById(R.id.kuai3_base_num3));
        numberViews.add(findViewById(R.id.kuai3_base_num4));
        numberViews.add(findViewById(R.id.kuai3_base_num5));
        numberViews.add(findViewById(R.id.kuai3_base_num6));
        for (View v : numberViews) {
            v.setOnClickListener(this);
        }
        // omissionRow1 has to be assigned before createOmissionItems runs, because that method
        // adds the four items to it.
        omissionRow1 = findViewById(R.id.container_omission_row1);
        createOmissionItems();
    }

    /**
     * An array of any length other than six is ignored and the current texts stay; otherwise
     * element i goes to position i.
     */
    public void setValues(@NonNull String[] dataArray) {
        if (dataArray.length == 6) {
            for (int i = 0; i < dataArray.length; i++) {
                numberViews.get(i).setText(dataArray[i]);
            }
        }
    }

    public void setTitle(String titleText) {
        // The title container is shown even when no title_des view exists; only the text view is
        // null-checked.
        titleView.setVisibility(View.VISIBLE);
        if (titleDes != null) {
            titleDes.setVisibility(View.VISIBLE);
            titleDes.setText(titleText);
        }
    }

    public void setTitle(int titleId) {
        titleView.setVisibility(View.VISIBLE);
        if (titleDes != null) {
            titleDes.setVisibility(View.VISIBLE);
            titleDes.setText(titleId);
        }
    }

    @Override
    public void onClick(View v) {
        // The view is toggled before the callback runs, so the isSelected() passed on is the new
        // state, and indexOf maps the tapped view back to 0..5.
        v.setSelected(!v.isSelected());
        if (callback != null) {
            callback.onNumberToggled(this, v.isSelected(), numberViews.indexOf(v), ((TextView) v).getText().toString());
            // onNumberToggled always comes before onSelectionChanged, and the list passed here is
            // the live numberViews field itself.
            callback.onSelectionChanged(numberViews);
        }
    }

    /**
     * Only resets the views; the callback is not called here.
     */
    public void clearSelection() {
        for (View v : numberViews) {
            v.setSelected(false);
        }
    }

    public void randomSelect(BetType type) {
        // Any type other than 7, 6 or 9 leaves ranks null, so nothing is clicked, and earlier
        // selections are not cleared first.
        int[] ranks = null;
        if (type.type == 7) {
            //从6个号里 任意选2个
            ranks = MathUtils.randomDistinct(2, 0, 5);
        } else if (type.type == 6) {
            //从6个号里 任意选3个
            ranks = MathUtils.randomDistinct(3, 0, 5);
        } else if (type.type == 9) {
            //从6个号里 任意选1个
            ranks = MathUtils.randomDistinct(1, 0, 5);
        }
        if (ranks != null) {
            for (int r : ranks) {
                // performClick routes through onClick, so each drawn position toggles its view and
                // fires the callback; for example, ranks {1, 4} gives two onNumberToggled calls,
                // one for position 1 and one for position 4.
                numberViews.get(r).performClick();
            }
        }
    }

    public boolean isNumberSelected(int i) {
        // An index below 0 or above 5 reads as not selected instead of throwing.
        if (i < 0 || i > numberViews.size() - 1) {
            return false;
        }
        return numberViews.get(i).isSelected();
    }

    public void setNumberSelected(int i, boolean selected) {
        // An out-of-range index is ignored, and no callback fires for either case.
        if (i >= 0 && i <= numberViews.size() - 1) {
            numberViews.get(i).setSelected(selected);
        }
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取当前的所有选择项
     */
    public List<String> getSelectedNumber() {
        // Texts are collected in view order; for example, with positions 0 and 3 selected it
        // returns their two texts in that order, and with none selected it returns an empty list.
        List<String> v = new ArrayList<>();
        for (TextView t : numberViews) {
            if (t.isSelected()) {
                v.add(t.getText().toString());
            }
        }
        return v;
    }


    /**
     * 点击指定位置的选择项
     */
    public void clickNumber(int index) {
        // Unlike setNumberSelected, this goes through onClick, so the callback is told about the
        // change.
        if (index >= 0 && index <= numberViews.size() - 1) {
            numberViews.get(index).performClick();
        }
    }

    /**
     * whichOne is the 0..5 position and beUsed is the new selected state; onSelectionChanged
     * receives all six views so a listener can read each one's state.
     */
    public interface SelectionCallback {
        void onSelectionChanged(List<TextView> sliceViews);

        void onNumberToggled(View sliceView, boolean beUsed, int whichOne, String number);
    }


    // 号码遗漏
    private LinearLayout omissionRow1;
    /**
     * Items 1 to 4 carry the labels "1" to "4", which match the period keys in showOmission; items
     * 1 to 3 take slots 0 to 2 in setOmissionData and item 4 takes slot 3.
     */
    private TongbuTong_OmissionItemView omissionItem1;
    private TongbuTong_OmissionItemView omissionItem2;
    private TongbuTong_OmissionItemView omissionItem3;
    private TongbuTong_OmissionItemView omissionItem4;

    private void hideOmissionRows() {
        // Every child of the row is hidden, so only the items that showOmission turns back on stay
        // visible.
        for (int i = 0; i < omissionRow1.getChildCount(); i++) {
            omissionRow1.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void createOmissionItems() {
        omissionItem1 = new TongbuTong_OmissionItemView(getContext());
        omissionItem1.setLabelTag("1");
        omissionRow1.addView(omissionItem1);
        omissionItem2 = new TongbuTong_OmissionItemView(getContext());
        omissionItem2.setLabelTag("2");
        omissionRow1.addView(omissionItem2);
        omissionItem3 = new TongbuTong_OmissionItemView(getContext());
        omissionItem3.setLabelTag("3");
        omissionRow1.addView(omissionItem3);
        omissionItem4 = new TongbuTong_OmissionItemView(getContext());
        omissionItem4.setLabelTag("4");
        omissionRow1.addView(omissionItem4);
    }

    public void clearOmissionItems() {
        omissionItem1.hideLabel();
        omissionItem2.hideLabel();
        omissionItem3.hideLabel();
        omissionItem4.hideLabel();
    }

    /**
     * A null or empty set leaves all four items hidden, and keys other than "1" to "4" are
     * skipped.
     */
    public void showOmission(Set<String> periodSet) {
        hideOmissionRows();
        if (periodSet != null && !periodSet.isEmpty()) {
            for (String period : periodSet) {
                switch (period) {
                    case "1":
                        omissionItem1.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        omissionItem2.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        omissionItem3.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        omissionItem4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * omitValues is indexed [slot][lotteryNumberIndex]. Only the first six values are copied, and
     * an array with fewer than six is skipped, leaving that item's previous numbers; for example,
     * an array of length 8 shows positions 0..5 and drops the last two.
     */
    public void setOmissionData(int[][][] omitValues, int lotteryNumberIndex) {
        if (OmissionIndexUtil.isValidIndex(omitValues, 0, lotteryNumberIndex)) {
            int[] perDayData = omitValues[0][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem1.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 1, lotteryNumberIndex)) {
            // Item 4 reads slot 3 here, behind its own index check, because the enclosing check
            // covers slot 1 only.
            int[] perDayData = OmissionIndexUtil.isValidIndex(omitValues, 3, lotteryNumberIndex) ? omitValues[3][lotteryNumberIndex] : null;
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem4.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
            perDayData = omitValues[1][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem2.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 2, lotteryNumberIndex)) {
            int[] perDayData = omitValues[2][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem3.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
            perDayData = OmissionIndexUtil.isValidIndex(omitValues, 3, lotteryNumberIndex) ? omitValues[3][lotteryNumberIndex] : null;
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem4.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
        }
        // Whichever earlier block ran, item 4 ends up with slot 3's first six values whenever slot
        // 3 passes the check.
        if (OmissionIndexUtil.isValidIndex(omitValues, 3, lotteryNumberIndex)) {
            int[] perDayData = omitValues[3][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 6) {
                omissionItem4.setNumbers(Arrays.copyOfRange(perDayData, 0, 6));
            }
        }
    }
}
