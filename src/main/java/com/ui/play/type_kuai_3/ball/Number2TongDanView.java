/*
 * Two-row picker: the first row offers the pairs 11 to 66 and the second the singles 1 to 6, each
 * held in a NumberBase6View that reports back through SelectionCallback. A toggle in either row
 * stops the two rows from holding the same index. Both rows' picks are then submitted to
 * Kuai3PlayManager as a pair of selections, first row first. A NotifyTrigger clears both rows and
 * clicks one random index in each, and setDefaultClick maps saved strings back to indices.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.R;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.List;
import java.util.Set;

public class Number2TongDanView extends BaseView implements NumberBase6View.SelectionCallback {

    private NumberBase6View firstRow;
    private NumberBase6View secondRow;

    public Number2TongDanView(Context context) {
        this(context, null, 0);
    }

    public Number2TongDanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        setOrientation(VERTICAL);

        firstRow = new NumberBase6View(getContext());
        firstRow.setTitle(R.string.play_kuai3_he_2butong_select_label1);
        firstRow.setValues(new String[]{"11", "22", "33", "44", "55", "66"});

        secondRow = new NumberBase6View(getContext());
        secondRow.setTitle(R.string.play_kuai3_he_2butong_select_label2);
        secondRow.setValues(new String[]{"1", "2", "3", "4", "5", "6"});

        addView(firstRow);
        addView(secondRow);

        firstRow.setCallback(this);
        secondRow.setCallback(this);
    }

    @Override
    public void onNumberToggled(View sender, boolean isSelected, int index, String value) {

        // The same index in both rows stands for the same die value. Selecting it in the first row
        // drops it from the second, and any toggle in the second row drops it from the first; for
        // example, picking "22" at index 1 clears "2".
        if (sender == firstRow) {
            if (isSelected && secondRow.isNumberSelected(index)) {
                secondRow.setNumberSelected(index, false);
            }
        } else if (sender == secondRow) {
            if (firstRow.isNumberSelected(index)) {
                firstRow.setNumberSelected(index, false);
            }
        }
        List<String> list1 = firstRow.getSelectedNumber();
        List<String> list2 = secondRow.getSelectedNumber();
        Kuai3PlayManager.getInstance().setSelectedItems(pairBetList(list1, list2));
    }

    @Override
    public void onSelectionChanged(List<TextView> selection) {

    }


    @Override
    protected void reset() {
        super.reset();
        firstRow.clearSelection();
        secondRow.clearSelection();
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // super has already cleared both rows through reset. The first index returned by
        // MathUtils.randomDistinct(2, 0, 5) is clicked in the first row and the second index in
        // the second row.
        int[] sample = MathUtils.randomDistinct(2, 0, 5);
        firstRow.clickNumber(sample[0]);
        secondRow.clickNumber(sample[1]);
    }

    public void setDefaultClick(List<Selection> sels) {
        // Expects at least two selections, pair numbers in the first and singles in the second;
        // the chooser calls this only with exactly two. A pair becomes an index by dividing by 11,
        // so "33" gives 33 / 11 - 1 = 2. parseInt throws on non-numeric strings.
        Selection s0 = sels.get(0);
        List<String> nums = s0.numbers;
        if (nums != null && !nums.isEmpty()) {
            for (String s : nums) {
                int i = Integer.parseInt(s);
                int ij = i / 11 - 1;
                firstRow.clickNumber(ij);
            }
        }
        nums = sels.get(1).numbers;
        if (nums != null && !nums.isEmpty()) {
            for (String s : nums) {
                int i = Integer.parseInt(s);
                // A single becomes an index by subtracting one, so "4" goes to index 3.
                secondRow.clickNumber(i - 1);
            }
        }
    }

    public void applyDisplayFilter(Set<String> selection) {
        firstRow.showOmission(selection);
        secondRow.showOmission(selection);
        // Both rows receive the filter, and then the second row's omission items are cleared
        // again.
        secondRow.clearOmissionItems();
    }
}
