/*
 * Lays out sixteen toggleable sum slices, with ids for 3 to 18, and four quick buttons, and pushes
 * the current selection to Kuai3PlayManager after every click. A slice tap only toggles that
 * slice. A quick-button tap goes through updateSelection, which keeps at most one button of the
 * quickDa/quickXiao pair and of the quickDan/quickShuang pair selected, clears every slice and
 * then runs the matching select preset. Selections are read back as the slices' String tags, which
 * the parity presets also parse as integers. A four-by-four grid of omission items shows one
 * column per period, filled by setOmissionData from 16 values per period.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.Selection;
import com.ui.R;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.jsk3.He_OmissionItemView;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 总和的号码球
 */
public class NumberHeZhiView extends BaseView implements View.OnClickListener {

    /**
     * Index i holds the view with id slice_he_(i+3), so index 0 is slice_he_3 and index 15 is
     * slice_he_18; setDefaultClick relies on this offset, and the presets split the array into
     * halves 0..7 and 8..15.
     */
    private View[] sliceViews;
    private TextView quickDa;
    private TextView quickXiao;
    private TextView quickDan;
    private TextView quickShuang;

    public NumberHeZhiView(Context context) {
        this(context, null, 0);
    }


    public NumberHeZhiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_kuai3_number_hezhi_view_layout, this);
        initSlices();
    }

    private void initSlices() {
        sliceViews = new View[16];
        sliceViews[0] = findViewById(R.id.slice_he_3);
        sliceViews[1] = findViewById(R.id.slice_he_4);
        sliceViews[2] = findViewById(R.id.slice_he_5);
        sliceViews[3] = findViewById(R.id.slice_he_6);
        sliceViews[4] = findViewById(R.id.slice_he_7);
        sliceViews[5] = findViewById(R.id.slice_he_8);
        sliceViews[6] = findViewById(R.id.slice_he_9);
        sliceViews[7] = findViewById(R.id.slice_he_10);
        sliceViews[8] = findViewById(R.id.slice_he_11);
        sliceViews[9] = findViewById(R.id.slice_he_12);
        sliceViews[10] = findViewById(R.id.slice_he_13);
        sliceViews[11] = findViewById(R.id.slice_he_14);
        sliceViews[12] = findViewById(R.id.slice_he_15);
        sliceViews[13] = findViewById(R.id.slice_he_16);
        sliceViews[14] = findViewById(R.id.slice_he_17);
        sliceViews[15] = findViewById(R.id.slice_he_18);
        for (View v : sliceViews) {
            v.setOnClickListener(this);
        }
        quickDa = findViewById(R.id.kuai3_he_quick_da);
        quickXiao = findViewById(R.id.kuai3_he_quick_xiao);
        quickDan = findViewById(R.id.kuai3_he_quick_dan);
        quickShuang = findViewById(R.id.kuai3_he_quick_shuang);
        quickDa.setOnClickListener(this);
        quickXiao.setOnClickListener(this);
        quickDan.setOnClickListener(this);
        quickShuang.setOnClickListener(this);

        // The rows must be found before createOmissionItems, which adds four items to each of
        // them.
        omissionRow1 = findViewById(R.id.container_omission_row1);
        omissionRow2 = findViewById(R.id.container_omission_row2);
        omissionRow3 = findViewById(R.id.container_omission_row3);
        omissionRow4 = findViewById(R.id.container_omission_row4);
        createOmissionItems();
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        // A view that is not a LinearLayout is treated as a quick button and rebuilds the slice
        // selection; a LinearLayout tap only toggles itself and leaves the quick buttons
        // unchanged.
        if (!(v instanceof LinearLayout)) {
            //点击事件不是号码球触发的,是四个选择按钮触发的
            updateSelection(v);
        }
        // This runs for both kinds of tap, so the manager receives the full selection, wrapped by
        // singleBetList, after every click.
        Kuai3PlayManager.getInstance().setSelectedItems(singleBetList(getSelectedNumber()));
    }

    /**
     * 获取当前的所有选择项
     */
    @Override
    protected List<String> getSelectedNumber() {
        // Tags of the selected slices are collected in index order; for example, with indices 1
        // and 9 selected, the tag of index 1 comes first.
        List<String> v = new ArrayList<>();
        for (View t : sliceViews) {
            if (t.isSelected()) {
                v.add((String) t.getTag());
            }
        }
        return v;
    }


    private void updateSelection(View v) {
        // These reads happen after onClick has flipped v, so they hold the new state.
        boolean daSel = quickDa.isSelected();
        boolean xiaoSel = quickXiao.isSelected();
        boolean danSel = quickDan.isSelected();
        boolean shuangSel = quickShuang.isSelected();
        // Example: quickDa is on and the user taps quickXiao; both are now on, so quickDa is
        // turned off, only quickXiao remains, and the chain below runs selectLow.
        if ((v == quickDa || v == quickXiao) && daSel && xiaoSel
                || (v == quickDan || v == quickShuang) && danSel && shuangSel) {
            //大小或单双同时被选中时,取消同组的另一个
            if (v == quickDa) {
                quickXiao.setSelected(false);
            } else if (v == quickXiao) {
                quickDa.setSelected(false);
            } else if (v == quickDan) {
                quickShuang.setSelected(false);
            } else if (v == quickShuang) {
                quickDan.setSelected(false);
            }
        }
        // Every quick-button tap starts from no slices selected, so slices picked by hand before
        // the tap are dropped.
        for (View s : sliceViews) {
            s.setSelected(false);
        }
        boolean da = quickDa.isSelected();
        boolean xiao = quickXiao.isSelected();
        boolean dan = quickDan.isSelected();
        boolean shuang = quickShuang.isSelected();
        // After the pair rule, at most one button of each pair is on. A single button runs a
        // one-group preset, one button from each pair runs a combined preset, and with no button
        // on all slices stay cleared.
        if (da && !dan && !shuang) {
            selectHigh();
        } else if (xiao && !dan && !shuang) {
            selectLow();
        } else if (dan && !da && !xiao) {
            selectOdd();
        } else if (shuang && !da && !xiao) {
            selectEven();
        } else if (da && dan) {
            selectHighOdd();
        } else if (da && shuang) {
            selectHighEven();
        } else if (xiao && dan) {
            selectLowOdd();
        } else if (xiao && shuang) {
            selectLowEven();
        }
    }


    private void selectHigh() {
        // Indices 8..15 form the upper half of the sixteen slices.
        for (int i = 8; i < sliceViews.length; i++) {
            sliceViews[i].setSelected(true);
        }
    }

    private void selectLow() {
        // sliceViews.length / 2 is 8, so this covers indices 0..7.
        for (int i = 0; i < sliceViews.length / 2; i++) {
            sliceViews[i].setSelected(true);
        }
    }

    private void selectOdd() {
        for (int i = 0; i < sliceViews.length; i++) {
            // Parity comes from the parsed tag, not from the index; a tag that doesn't parse as an
            // integer throws NumberFormatException.
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 != 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }

    private void selectEven() {
        for (int i = 0; i < sliceViews.length; i++) {
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 == 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }

    private void selectHighOdd() {
        // The upper half, indices 8..15, is filtered to slices with odd tags.
        for (int i = 8; i < sliceViews.length; i++) {
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 != 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }


    private void selectHighEven() {
        for (int i = 8; i < sliceViews.length; i++) {
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 == 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }

    private void selectLowOdd() {
        for (int i = 0; i < sliceViews.length / 2; i++) {
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 != 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }

    private void selectLowEven() {
        // The lower half, indices 0..7, is filtered to slices with even tags.
        for (int i = 0; i < sliceViews.length / 2; i++) {
            if (Integer.parseInt((String) sliceViews[i].getTag()) % 2 == 0) {
                sliceViews[i].setSelected(true);
            }
        }
    }

    @Override
    protected void reset() {
        // Clears only the slices; the quick buttons keep their state and the manager is not
        // notified here.
        for (View s : sliceViews) {
            s.setSelected(false);
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Draws one index in 0..15 and clicks that slice, which toggles it and pushes the
        // selection to the manager.
        int index = new Random().nextInt(sliceViews.length);
        sliceViews[index].performClick();
    }

    /**
     * Each number n clicks index n-3, so "3" maps to 0 and "18" maps to 15. A value outside 3..18
     * throws ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException.
     * Because clicks toggle, a number listed twice returns to its prior state.
     */
    public void setDefaultClick(Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                int v = Integer.parseInt(number);
                sliceViews[v - 3].performClick();
            }
        }
    }

    // 号码遗漏
    private LinearLayout omissionRow1;
    /**
     * Each row holds four items, and item k of every row forms the column for period k.
     */
    private LinearLayout omissionRow2;
    private LinearLayout omissionRow3;
    private LinearLayout omissionRow4;

    private void hideOmissionRows() {
        // Rows 2 to 4 are indexed using row 1's child count, so each of them must have at least as
        // many children as row 1.
        for (int i = 0; i < omissionRow1.getChildCount(); i++) {
            omissionRow1.getChildAt(i).setVisibility(View.GONE);
            omissionRow2.getChildAt(i).setVisibility(View.GONE);
            omissionRow3.getChildAt(i).setVisibility(View.GONE);
            omissionRow4.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private He_OmissionItemView omissionRow1Item1;
    private He_OmissionItemView omissionRow1Item2;
    private He_OmissionItemView omissionRow1Item3;
    private He_OmissionItemView omissionRow1Item4;
    private He_OmissionItemView omissionRow2Item1;
    private He_OmissionItemView omissionRow2Item2;
    private He_OmissionItemView omissionRow2Item3;
    private He_OmissionItemView omissionRow2Item4;
    private He_OmissionItemView omissionRow3Item1;
    private He_OmissionItemView omissionRow3Item2;
    private He_OmissionItemView omissionRow3Item3;
    private He_OmissionItemView omissionRow3Item4;
    private He_OmissionItemView omissionRow4Item1;
    private He_OmissionItemView omissionRow4Item2;
    private He_OmissionItemView omissionRow4Item3;
    private He_OmissionItemView omissionRow4Item4;

    private void createOmissionItems() {
        // Only the row 1 items carry the period labels "1" to "4"; the items in rows 2 to 4 hide
        // their labels.
        omissionRow1Item1 = new He_OmissionItemView(getContext());
        omissionRow1Item1.setLabelTag("1");
        omissionRow1.addView(omissionRow1Item1);
        omissionRow1Item2 = new He_OmissionItemView(getContext());
        omissionRow1Item2.setLabelTag("2");
        omissionRow1.addView(omissionRow1Item2);
        omissionRow1Item3 = new He_OmissionItemView(getContext());
        omissionRow1Item3.setLabelTag("3");
        omissionRow1.addView(omissionRow1Item3);
        omissionRow1Item4 = new He_OmissionItemView(getContext());
        omissionRow1Item4.setLabelTag("4");
        omissionRow1.addView(omissionRow1Item4);
        omissionRow2Item1 = new He_OmissionItemView(getContext());
        omissionRow2Item1.hideLabel();
        omissionRow2.addView(omissionRow2Item1);
        omissionRow2Item2 = new He_OmissionItemView(getContext());
        omissionRow2Item2.hideLabel();
        omissionRow2.addView(omissionRow2Item2);
        omissionRow2Item3 = new He_OmissionItemView(getContext());
        omissionRow2Item3.hideLabel();
        omissionRow2.addView(omissionRow2Item3);
        omissionRow2Item4 = new He_OmissionItemView(getContext());
        omissionRow2Item4.hideLabel();
        omissionRow2.addView(omissionRow2Item4);
        omissionRow3Item1 = new He_OmissionItemView(getContext());
        omissionRow3Item1.hideLabel();
        omissionRow3.addView(omissionRow3Item1);
        omissionRow3Item2 = new He_OmissionItemView(getContext());
        omissionRow3Item2.hideLabel();
        omissionRow3.addView(omissionRow3Item2);
        omissionRow3Item3 = new He_OmissionItemView(getContext());
        omissionRow3Item3.hideLabel();
        omissionRow3.addView(omissionRow3Item3);
        omissionRow3Item4 = new He_OmissionItemView(getContext());
        omissionRow3Item4.hideLabel();
        omissionRow3.addView(omissionRow3Item4);
        omissionRow4Item1 = new He_OmissionItemView(getContext());
        omissionRow4Item1.hideLabel();
        omissionRow4.addView(omissionRow4Item1);
        omissionRow4Item2 = new He_OmissionItemView(getContext());
        omissionRow4Item2.hideLabel();
        omissionRow4.addView(omissionRow4Item2);
        omissionRow4Item3 = new He_OmissionItemView(getContext());
        omissionRow4Item3.hideLabel();
        omissionRow4.addView(omissionRow4Item3);
        omissionRow4Item4 = new He_OmissionItemView(getContext());
        omissionRow4Item4.hideLabel();
        omissionRow4.addView(omissionRow4Item4);
    }

    /**
     * Shows the whole column for each key "1" to "4"; other keys are skipped, and a null or empty
     * set leaves every item hidden.
     */
    public void showOmission(Set<String> periodSet) {
        hideOmissionRows();
        if (periodSet != null && !periodSet.isEmpty()) {
            for (String period : periodSet) {
                switch (period) {
                    case "1":
                        omissionRow1Item1.setVisibility(View.VISIBLE);
                        omissionRow2Item1.setVisibility(View.VISIBLE);
                        omissionRow3Item1.setVisibility(View.VISIBLE);
                        omissionRow4Item1.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        omissionRow1Item2.setVisibility(View.VISIBLE);
                        omissionRow2Item2.setVisibility(View.VISIBLE);
                        omissionRow3Item2.setVisibility(View.VISIBLE);
                        omissionRow4Item2.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        omissionRow1Item3.setVisibility(View.VISIBLE);
                        omissionRow2Item3.setVisibility(View.VISIBLE);
                        omissionRow3Item3.setVisibility(View.VISIBLE);
                        omissionRow4Item3.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        omissionRow1Item4.setVisibility(View.VISIBLE);
                        omissionRow2Item4.setVisibility(View.VISIBLE);
                        omissionRow3Item4.setVisibility(View.VISIBLE);
                        omissionRow4Item4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Slot p of omitValues fills column p+1. Its first 16 values are split into four runs of four:
     * 0..3 go to row 1, 4..7 to row 2, 8..11 to row 3 and 12..15 to row 4. An array shorter than
     * 16 is skipped, and that column keeps its previous numbers.
     */
    public void setOmissionData(int[][][] omitValues, int lotteryNumberIndex) {
        if (OmissionIndexUtil.isValidIndex(omitValues, 0, lotteryNumberIndex)) {
            int[] perDayData = omitValues[0][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 16) {
                omissionRow1Item1.setNumbers(Arrays.copyOfRange(perDayData, 0, 4));
                omissionRow2Item1.setNumbers(Arrays.copyOfRange(perDayData, 4, 8));
                omissionRow3Item1.setNumbers(Arrays.copyOfRange(perDayData, 8, 12));
                omissionRow4Item1.setNumbers(Arrays.copyOfRange(perDayData, 12, 16));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 1, lotteryNumberIndex)) {
            int[] perDayData = omitValues[1][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 16) {
                omissionRow1Item2.setNumbers(Arrays.copyOfRange(perDayData, 0, 4));
                omissionRow2Item2.setNumbers(Arrays.copyOfRange(perDayData, 4, 8));
                omissionRow3Item2.setNumbers(Arrays.copyOfRange(perDayData, 8, 12));
                omissionRow4Item2.setNumbers(Arrays.copyOfRange(perDayData, 12, 16));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 2, lotteryNumberIndex)) {
            int[] perDayData = omitValues[2][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 16) {
                omissionRow1Item3.setNumbers(Arrays.copyOfRange(perDayData, 0, 4));
                omissionRow2Item3.setNumbers(Arrays.copyOfRange(perDayData, 4, 8));
                omissionRow3Item3.setNumbers(Arrays.copyOfRange(perDayData, 8, 12));
                omissionRow4Item3.setNumbers(Arrays.copyOfRange(perDayData, 12, 16));
            }
        }
        // Example: slot 3 with 16 values puts values 12..15 into the fourth item of row 4.
        if (OmissionIndexUtil.isValidIndex(omitValues, 3, lotteryNumberIndex)) {
            int[] perDayData = omitValues[3][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 16) {
                omissionRow1Item4.setNumbers(Arrays.copyOfRange(perDayData, 0, 4));
                omissionRow2Item4.setNumbers(Arrays.copyOfRange(perDayData, 4, 8));
                omissionRow3Item4.setNumbers(Arrays.copyOfRange(perDayData, 8, 12));
                omissionRow4Item4.setNumbers(Arrays.copyOfRange(perDayData, 12, 16));
            }
        }
    }
}
