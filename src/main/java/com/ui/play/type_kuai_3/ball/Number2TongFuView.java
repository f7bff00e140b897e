/*
 * Picker for six paired numbers, 11 to 66, built from an inflated layout. Its six slice views
 * toggle on click and submit every selected slice's text as one selection to Kuai3PlayManager.
 * Below them, two omission rows hold four item views each, created in initView. Column k of row1
 * and column k of row2 belong together: the upper item is labelled "1" to "4" and the lower one is
 * unlabelled. applyDisplayFilter shows only the columns named in its set, and showOmission splits
 * each column's six values, three above and three below. A NotifyTrigger clears the slices and
 * clicks one at random.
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
import com.ui.play.omission.jsk3.Tongdan3_OmissionItemView;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Number2TongFuView extends BaseView implements View.OnClickListener {

    private List<View> sliceViews;
    private LinearLayout row1;
    private LinearLayout row2;

    public Number2TongFuView(Context context) {
        this(context, null, 0);
    }

    public Number2TongFuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_kuai3_number_2tong_fu_view_layout, this);

        // This order, 11 through 66, is the index space setDefaultClick relies on: slot i holds
        // the pair (i + 1) * 11.
        sliceViews = new ArrayList<>(6);
        sliceViews.add(findViewById(R.id.slice_2tongfu_11));
        sliceViews.add(findViewById(R.id.slice_2tongfu_22));
        sliceViews.add(findViewById(R.id.slice_2tongfu_33));
        sliceViews.add(findViewById(R.id.slice_2tongfu_44));
        sliceViews.add(findViewById(R.id.slice_2tongfu_55));
        sliceViews.add(findViewById(R.id.slice_2tongfu_66));

        for (View sliceView : sliceViews) {
            sliceView.setOnClickListener(this);
        }

        row1 = findViewById(R.id.container_omission_row1);
        row2 = findViewById(R.id.container_omission_row2);

        // createItems adds its item views to row1 and row2, so both must be found before it runs.
        createItems();
    }

    @Override
    public void onClick(View v) {
        // After the toggle, the whole selection is rebuilt from every slice, so the submission
        // always matches what is shown rather than only the clicked slice.
        v.setSelected(!v.isSelected());

        List<String> selection = new ArrayList<>();

        for (View sliceView : sliceViews) {
            if (sliceView.isSelected()) {
                // Each slice must be a TextView, and its visible text is what gets submitted.
                TextView tv = (TextView) sliceView;
                String name = tv.getText().toString();
                selection.add(name);
            }
        }

        Kuai3PlayManager.getInstance().setSelectedItems(singleBetList(selection));
    }

    @Override
    protected void reset() {
        super.reset();

        for (View sliceView : sliceViews) {
            sliceView.setSelected(false);
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        Random rnd = new Random();
        // super.onDataUpdated has already cleared every slice through reset, so performClick
        // always turns the chosen slice on and submits only that one.
        int i = rnd.nextInt(sliceViews.size());
        View view = sliceViews.get(i);
        view.performClick();
    }

    public void setDefaultClick(Selection sel) {
        List<String> nums = sel.numbers;
        if (nums != null && !nums.isEmpty()) {
            // performClick toggles, so a number repeated in the list is selected and then
            // deselected again.
            for (String s : nums) {
                // the first two characters hold the paired number
                String substring = s.substring(0, 2);
                // For example, "44" parses to 44, and 44 / 11 - 1 = 3, the fourth slice. A string
                // shorter than two characters makes substring throw.
                int i = Integer.parseInt(substring);
                int ij = i / 11 - 1;
                sliceViews.get(ij).performClick();
            }
        }
    }

    private void hideAllItems() {
        // row1's child count is used for both rows, relying on createItems giving each row the
        // same number of items.
        for (int j = 0; j < row1.getChildCount(); j++) {
            row1.getChildAt(j).setVisibility(GONE);
            row2.getChildAt(j).setVisibility(GONE);
        }
    }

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
        hideAllItems();
        // Everything is hidden first, so after a call only the columns named in this set are
        // visible. A null or empty set leaves every column hidden, and strings other than "1" to
        // "4" are ignored.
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

    /**
     * These column fields are assigned in createItems during construction, so they must stay
     * without initializers.
     */
    private Tongdan3_OmissionItemView row1Item1;
    private Tongdan3_OmissionItemView row1Item2;
    private Tongdan3_OmissionItemView row1Item3;
    private Tongdan3_OmissionItemView row1Item4;

    private Tongdan3_OmissionItemView row2Item1;
    private Tongdan3_OmissionItemView row2Item2;
    private Tongdan3_OmissionItemView row2Item3;
    private Tongdan3_OmissionItemView row2Item4;

    public void showOmission(int[][][] data, int index) {
        // For each of the four columns g, data[g][index] needs at least six values. For example,
        // {a,b,c,d,e,f} sends {a,b,c} to the upper item and {d,e,f} to the lower one. A column
        // that fails either check keeps its earlier numbers.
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
