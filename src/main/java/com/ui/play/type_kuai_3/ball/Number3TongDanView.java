/*
 * Picker for the six triple numbers 111 to 666. Six slice views from an inflated layout toggle on
 * click, and submitSelection collects the String tag of every selected slice into one selection
 * for Kuai3PlayManager. Below them, createItems gives each of two omission rows four item views,
 * paired by column, with labels "1" to "4" on the upper row only. applyDisplayFilter chooses which
 * columns show, and showOmission fills them from a three-level array. A NotifyTrigger clears the
 * slices and clicks one at random, and setDefaultClick restores saved numbers by clicking.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.a.model.Selection;
import com.ui.R;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.jsk3.Tongdan3_OmissionItemView;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 三同号单选
 */
public class Number3TongDanView extends BaseView implements View.OnClickListener {

    private List<View> sliceViews;
    private LinearLayout row1;
    private LinearLayout row2;

    public Number3TongDanView(Context context) {
        this(context, null, 0);
    }

    public Number3TongDanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_kuai3_number_3tong_dan_view_layout, this);

        // Slot i holds the triple (i + 1) * 111, and setDefaultClick depends on this order.
        sliceViews = new ArrayList<>(6);
        sliceViews.add(findViewById(R.id.slice_3tongdan_111));
        sliceViews.add(findViewById(R.id.slice_3tongdan_222));
        sliceViews.add(findViewById(R.id.slice_3tongdan_333));
        sliceViews.add(findViewById(R.id.slice_3tongdan_444));
        sliceViews.add(findViewById(R.id.slice_3tongdan_555));
        sliceViews.add(findViewById(R.id.slice_3tongdan_666));

        for (View sliceView : sliceViews) {
            sliceView.setOnClickListener(this);
        }

        row1 = findViewById(R.id.container_omission_row1);
        row2 = findViewById(R.id.container_omission_row2);

        // row1 and row2 must already be found, because createItems adds its items to them.
        createItems();
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        submitSelection();
    }

    private void submitSelection() {

        List<String> selection = new ArrayList<>();
        for (View sliceView : sliceViews) {
            if (sliceView.isSelected()) {
                // The submitted value comes from each slice's tag, which must be a String, not
                // from its displayed text.
                String name = (String) sliceView.getTag();
                selection.add(name);
            }
        }

        Kuai3PlayManager.getInstance().setSelectedItems(singleBetList(selection));
    }

    @Override
    protected void reset() {
        // Only clears the slices' selected state; nothing is submitted here.
        for (View sliceView : sliceViews) {
            sliceView.setSelected(false);
        }
    }

    @Override
    protected void onDataUpdated() {
        // BaseView.onDataUpdated calls reset, which dispatches to the override above. All slices
        // are therefore off before the random click turns exactly one on and submits it.
        super.onDataUpdated();
        Random rnd = new Random();
        int i = rnd.nextInt(sliceViews.size());
        View view = sliceViews.get(i);
        view.performClick();
    }

    public void setDefaultClick(Selection s) {
        List<String> nums = s.numbers;
        if (nums != null && !nums.isEmpty()) {
            for (String num : nums) {
                // For example, "555" parses to 555, and 555 / 111 - 1 = 4, the fifth slice.
                // Because performClick toggles, a repeated number ends up deselected.
                int i = Integer.parseInt(num);
                int ij = i / 111 - 1;
                sliceViews.get(ij).performClick();
            }
        }
    }

    private void hideAllItems() {
        // Both rows are walked with row1's child count, which matches row2 because createItems
        // adds four items to each.
        for (int j = 0; j < row1.getChildCount(); j++) {
            row1.getChildAt(j).setVisibility(GONE);
            row2.getChildAt(j).setVisibility(GONE);
        }
    }

    /**
     * These fields are assigned only in createItems, which initView calls during construction. An
     * initializer here would run afterwards and wipe them.
     */
    private Tongdan3_OmissionItemView row1Item1;
    private Tongdan3_OmissionItemView row1Item2;
    private Tongdan3_OmissionItemView row1Item3;
    private Tongdan3_OmissionItemView row1Item4;

    private Tongdan3_OmissionItemView row2Item1;
    private Tongdan3_OmissionItemView row2Item2;
    private Tongdan3_OmissionItemView row2Item3;
    private Tongdan3_OmissionItemView row2Item4;

    private void createItems() {
        row1Item1 = new Tongdan3_OmissionItemView(getContext());
        row1Item1.setLabelTag("1");
        row1.addView(row1Item1);

        row1Item2 = new Tongdan3_OmissionItemView(getContext());
        row1Item2.setLabelTag("2");
        row1.addView(row1Item2);

        row1Item3 = new Tongdan3_OmissionItemView(getContext());
        row1Item3.setLabelTag("3");
        row1.addView(row1Item3);

        row1Item4 = new Tongdan3_OmissionItemView(getContext());
        row1Item4.setLabelTag("4");
        row1.addView(row1Item4);

        row2Item1 = new Tongdan3_OmissionItemView(getContext());
        row2Item1.hideLabel();
        row2.addView(row2Item1);

        row2Item2 = new Tongdan3_OmissionItemView(getContext());
        row2Item2.hideLabel();
        row2.addView(row2Item2);

        row2Item3 = new Tongdan3_OmissionItemView(getContext());
        row2Item3.hideLabel();
        row2.addView(row2Item3);

        row2Item4 = new Tongdan3_OmissionItemView(getContext());
        row2Item4.hideLabel();
        row2.addView(row2Item4);
    }

    public void applyDisplayFilter(Set<String> selection) {
        // After hiding, only the columns named "1" to "4" in the set become visible, both the
        // upper and the lower item. Other strings are skipped, and a null or empty set leaves
        // everything hidden.
        hideAllItems();
        if (selection != null && !selection.isEmpty()) {
            for (String s : selection) {
                switch (s) {

                    case "1": {
                        row1Item1.setVisibility(View.VISIBLE);
                        row2Item1.setVisibility(View.VISIBLE);
                    }
                    break;

                    case "2": {
                        row1Item2.setVisibility(View.VISIBLE);
                        row2Item2.setVisibility(View.VISIBLE);
                    }
                    break;

                    case "3": {
                        row1Item3.setVisibility(View.VISIBLE);
                        row2Item3.setVisibility(View.VISIBLE);
                    }
                    break;

                    case "4": {
                        row1Item4.setVisibility(View.VISIBLE);
                        row2Item4.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    public void showOmission(int[][][] data, int index) {
        // Column g (0 to 3) reads data[g][index]. With at least six values, the first three go to
        // the upper item and values 3 to 5 to the lower one; for example, {4,0,2,9,1,7} gives
        // {4,0,2} and {9,1,7}. An invalid index or a short array leaves that column's numbers as
        // they were.
        if (OmissionIndexUtil.isValidIndex(data, 0, index)) {
            int[] ints = data[0][index];
            if (ints != null && ints.length >= 6) {
                int[] ints1 = Arrays.copyOfRange(ints, 0, 3);
                int[] ints2 = Arrays.copyOfRange(ints, 3, 6);
                row1Item1.setNumbers(ints1);
                row2Item1.setNumbers(ints2);
            }
        }

        if (OmissionIndexUtil.isValidIndex(data, 1, index)) {
            int[] ints = data[1][index];
            if (ints != null && ints.length >= 6) {
                int[] ints1 = Arrays.copyOfRange(ints, 0, 3);
                int[] ints2 = Arrays.copyOfRange(ints, 3, 6);
                row1Item2.setNumbers(ints1);
                row2Item2.setNumbers(ints2);
            }
        }

        if (OmissionIndexUtil.isValidIndex(data, 2, index)) {
            int[] ints = data[2][index];
            if (ints != null && ints.length >= 6) {
                int[] ints1 = Arrays.copyOfRange(ints, 0, 3);
                int[] ints2 = Arrays.copyOfRange(ints, 3, 6);
                row1Item3.setNumbers(ints1);
                row2Item3.setNumbers(ints2);
            }
        }

        if (OmissionIndexUtil.isValidIndex(data, 3, index)) {
            int[] ints = data[3][index];
            if (ints != null && ints.length >= 6) {
                int[] ints1 = Arrays.copyOfRange(ints, 0, 3);
                int[] ints2 = Arrays.copyOfRange(ints, 3, 6);
                row1Item4.setNumbers(ints1);
                row2Item4.setNumbers(ints2);
            }
        }
    }
}
