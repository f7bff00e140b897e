/*
 * Single row of dice values 1 to 6 in a NumberBase6View. The chooser uses it for several play
 * types, which differ only in the bet type passed to setBetType. Picks are submitted from
 * onSelectionChanged, with every selected value in one selection, while onNumberToggled ignores
 * single toggles. A NotifyTrigger clears the row and asks it for a random pick shaped by the bet
 * type.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 6个数字任意选择
 */
public class Number6View extends BaseView implements NumberBase6View.SelectionCallback {

    private NumberBase6View ballRow;
    private BetType betType;

    public Number6View(Context context) {
        this(context, null, 0);
    }

    public Number6View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBetType(BetType betType) {
        this.betType = betType;
    }

    @Override
    protected void initView(Context context) {
        setOrientation(VERTICAL);

        ballRow = new NumberBase6View(getContext());
        ballRow.setValues(new String[]{"1", "2", "3", "4", "5", "6"});
        addView(ballRow);

        ballRow.setCallback(this);
    }

    @Override
    public void onNumberToggled(View sender, boolean isSelected, int index, String value) {
    }

    @Override
    public void onSelectionChanged(List<TextView> selection) {
        List<String> selectedList = new ArrayList<>();
        // Only the selected TextViews are kept, in the order the row hands them over, and their
        // text becomes the submitted number.
        for (TextView slice : selection) {
            if (slice.isSelected()) {
                String name = slice.getText().toString();
                selectedList.add(name);
            }
        }

        Kuai3PlayManager.getInstance().setSelectedItems(singleBetList(selectedList));
    }

    @Override
    protected void reset() {
        super.reset();
        ballRow.clearSelection();
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // betType is set only through setBetType after construction, so it is null until that
        // call.
        ballRow.randomSelect(betType);
    }

    public void setDefaultClick(Selection sel) {
        List<String> nums = sel.numbers;
        if (nums != null && !nums.isEmpty()) {
            for (String num : nums) {
                int i = Integer.parseInt(num);
                // For example, "6" goes to index 5.
                ballRow.clickNumber(i - 1);
            }
        }
    }

    public void applyDisplayFilter(Set<String> selection) {
        ballRow.showOmission(selection);
    }

    public void showOmission(int[][][] data, int index) {
        ballRow.setOmissionData(data, index);
    }
}
