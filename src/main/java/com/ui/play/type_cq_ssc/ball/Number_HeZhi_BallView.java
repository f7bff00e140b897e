/*
 * Inflates a layout with 19 buttons. Each tap toggles that button's text in the shared
 * ballData.numbers list and dispatches the updated selection to CQSSCBetController. Below the
 * buttons, four omission rows each get four Hezhi_OmissionItemView cells. Column k of every row
 * forms one group fed from omiMatrix[k-1][kindIndex], and showOmissionRows decides which columns
 * are visible. A settings change clicks one random button. setBetNumbers replays saved numbers as
 * clicks, so both go through the same toggle-and-dispatch path as a user tap.
 */
package com.ui.play.type_cq_ssc.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.R;
import com.ui.play.base.BaseBallView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.cqssc.Hezhi_OmissionItemView;
import com.ui.play.type_cq_ssc.CQSSCBetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class Number_HeZhi_BallView extends BaseBallView implements View.OnClickListener {
    List<View> ballButtons;

    public Number_HeZhi_BallView(Context context) {
        this(context, null);
    }

    public Number_HeZhi_BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Number_HeZhi_BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Button order matters: list index n holds btn_n, and setBetNumbers and onSettingChanged
     * select a button by that index.
     */
    @Override
    protected void init(Context context) {
        inflate(context, R.layout.shopui_view_play_number_hezhi_ball_view_layout, this);
        ballButtons = new ArrayList<>();
        ballButtons.add(findViewById(R.id.btn_0));
        ballButtons.add(findViewById(R.id.btn_1));
        ballButtons.add(findViewById(R.id.btn_2));
        ballButtons.add(findViewById(R.id.btn_3));
        ballButtons.add(findViewById(R.id.btn_4));
        ballButtons.add(findViewById(R.id.btn_5));
        ballButtons.add(findViewById(R.id.btn_6));
        ballButtons.add(findViewById(R.id.btn_7));
        ballButtons.add(findViewById(R.id.btn_8));
        ballButtons.add(findViewById(R.id.btn_9));
        ballButtons.add(findViewById(R.id.btn_10));
        ballButtons.add(findViewById(R.id.btn_11));
        ballButtons.add(findViewById(R.id.btn_12));
        ballButtons.add(findViewById(R.id.btn_13));
        ballButtons.add(findViewById(R.id.btn_14));
        ballButtons.add(findViewById(R.id.btn_15));
        ballButtons.add(findViewById(R.id.btn_16));
        ballButtons.add(findViewById(R.id.btn_17));
        ballButtons.add(findViewById(R.id.btn_18));
        for (View view : ballButtons) {
            view.setOnClickListener(this);
        }
        // The four row containers must be found before createOmissionViews runs, because it adds
        // the cells into them.
        omissionRow1 = findViewById(R.id.container_omission_row1);
        omissionRow2 = findViewById(R.id.container_omission_row2);
        omissionRow3 = findViewById(R.id.container_omission_row3);
        omissionRow4 = findViewById(R.id.container_omission_row4);
        createOmissionViews();
    }

    @Override
    public void onClick(View v) {
        // Only Button instances are toggled, because the toggle reads the button's text as the
        // number.
        if (v instanceof Button) {
            toggleBallButton((Button) v);
        }
    }

    /**
     * In single-choice mode every button is deselected and the numbers list is emptied before the
     * toggle. Example: with 5 selected and numbers ["5"], tapping 5 again clears everything, then
     * selects 5 and re-adds "5", so the choice stays rather than turning off.
     */
    private void toggleBallButton(Button button) {
        if (!isCanMultiple()) {
            onRefresh();
            ballData.numbers.clear();
        }
        button.setSelected(!button.isSelected());
        toggleNumber(button.getText().toString());
    }

    /**
     * Membership is tested by string equality on the button text. A dispatch follows every change,
     * removals included, so the controller sees each intermediate selection. When ballData is
     * null, nothing is recorded or dispatched even though the button's selected state has already
     * flipped.
     */
    private void toggleNumber(String number) {
        if (ballData != null) {
            if (ballData.numbers.contains(number)) {
                ballData.numbers.remove(number);
            } else {
                ballData.numbers.add(number);
            }
            CQSSCBetController.getInstance().dispatchBet(ballData);
        }
    }

    @Override
    protected void onRefresh() {
        for (View view : ballButtons) {
            view.setSelected(false);
        }
    }

    /**
     * The random index is used with performClick, so it passes through onClick and is recorded and
     * dispatched like a tap. The bound 18 matches the last index of the 19-button list.
     */
    @Override
    protected void onSettingChanged() {
        super.onSettingChanged();
        int[] randomOptions = MathUtils.randomDistinct(1, 0, 18);
        ballButtons.get(randomOptions[0]).performClick();
    }

    /**
     * Each saved number is parsed and used as a list index, then clicked, so restoring relies on
     * button n showing the text n. Restoring also toggles rather than sets. In single-choice mode
     * with ["3", "7"], clicking 3 selects it, then clicking 7 clears and leaves only "7".
     */
    public void setBetNumbers(Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                int index = Integer.parseInt(number);
                ballButtons.get(index).performClick();
            }
        }
    }

    /**
     * Row 1 holds the labelled cells, rows 2 and 3 hold unlabelled cells, and row 4 holds
     * unlabelled cells with their last button hidden.
     */
    private LinearLayout omissionRow1;
    private LinearLayout omissionRow2;
    private LinearLayout omissionRow3;
    private LinearLayout omissionRow4;
    /**
     * The cell in row 1 of group N, labelled "N". Each group's four cells share one column across
     * the rows.
     */
    private Hezhi_OmissionItemView omitLabel1;
    private Hezhi_OmissionItemView omitLabel2;
    private Hezhi_OmissionItemView omitLabel3;
    private Hezhi_OmissionItemView omitLabel4;
    private Hezhi_OmissionItemView omitRow2Group1;
    private Hezhi_OmissionItemView omitRow2Group2;
    private Hezhi_OmissionItemView omitRow2Group3;
    private Hezhi_OmissionItemView omitRow2Group4;
    private Hezhi_OmissionItemView omitRow3Group1;
    private Hezhi_OmissionItemView omitRow3Group2;
    private Hezhi_OmissionItemView omitRow3Group3;
    private Hezhi_OmissionItemView omitRow3Group4;
    private Hezhi_OmissionItemView omitRow4Group1;
    private Hezhi_OmissionItemView omitRow4Group2;
    private Hezhi_OmissionItemView omitRow4Group3;
    private Hezhi_OmissionItemView omitRow4Group4;

    /**
     * Row 1's child count bounds the loop for all four rows. This relies on every row holding the
     * same number of children, as createOmissionViews adds four to each.
     */
    private void hideOmissionRows() {
        for (int i = 0; i < omissionRow1.getChildCount(); i++) {
            omissionRow1.getChildAt(i).setVisibility(View.GONE);
            omissionRow2.getChildAt(i).setVisibility(View.GONE);
            omissionRow3.getChildAt(i).setVisibility(View.GONE);
            omissionRow4.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Builds four cells per row. Each row-4 cell hides its last button because a group's 19 values
     * split 5 + 5 + 5 + 4, leaving row 4 with four.
     */
    private void createOmissionViews() {
        omitLabel1 = new Hezhi_OmissionItemView(getContext());
        omitLabel1.setLabelTag("1");
        omissionRow1.addView(omitLabel1);
        omitLabel2 = new Hezhi_OmissionItemView(getContext());
        omitLabel2.setLabelTag("2");
        omissionRow1.addView(omitLabel2);
        omitLabel3 = new Hezhi_OmissionItemView(getContext());
        omitLabel3.setLabelTag("3");
        omissionRow1.addView(omitLabel3);
        omitLabel4 = new Hezhi_OmissionItemView(getContext());
        omitLabel4.setLabelTag("4");
        omissionRow1.addView(omitLabel4);
        omitRow2Group1 = new Hezhi_OmissionItemView(getContext());
        omitRow2Group1.hideLabel();
        omissionRow2.addView(omitRow2Group1);
        omitRow2Group2 = new Hezhi_OmissionItemView(getContext());
        omitRow2Group2.hideLabel();
        omissionRow2.addView(omitRow2Group2);
        omitRow2Group3 = new Hezhi_OmissionItemView(getContext());
        omitRow2Group3.hideLabel();
        omissionRow2.addView(omitRow2Group3);
        omitRow2Group4 = new Hezhi_OmissionItemView(getContext());
        omitRow2Group4.hideLabel();
        omissionRow2.addView(omitRow2Group4);
        omitRow3Group1 = new Hezhi_OmissionItemView(getContext());
        omitRow3Group1.hideLabel();
        omissionRow3.addView(omitRow3Group1);
        omitRow3Group2 = new Hezhi_OmissionItemView(getContext());
        omitRow3Group2.hideLabel();
        omissionRow3.addView(omitRow3Group2);
        omitRow3Group3 = new Hezhi_OmissionItemView(getContext());
        omitRow3Group3.hideLabel();
        omissionRow3.addView(omitRow3Group3);
        omitRow3Group4 = new Hezhi_OmissionItemView(getContext());
        omitRow3Group4.hideLabel();
        omissionRow3.addView(omitRow3Group4);
        omitRow4Group1 = new Hezhi_OmissionItemView(getContext());
        omitRow4Group1.hideLabel();
        omitRow4Group1.hideLastButton();
        omissionRow4.addView(omitRow4Group1);
        omitRow4Group2 = new Hezhi_OmissionItemView(getContext());
        omitRow4Group2.hideLabel();
        omitRow4Group2.hideLastButton();
        omissionRow4.addView(omitRow4Group2);
        omitRow4Group3 = new Hezhi_OmissionItemView(getContext());
        omitRow4Group3.hideLabel();
        omitRow4Group3.hideLastButton();
        omissionRow4.addView(omitRow4Group3);
        omitRow4Group4 = new Hezhi_OmissionItemView(getContext());
        omitRow4Group4.hideLabel();
        omitRow4Group4.hideLastButton();
        omissionRow4.addView(omitRow4Group4);
    }

    /**
     * Hides every column first, so only the columns named in this call end up visible. Strings
     * other than "1" to "4" are ignored, and a null or empty set leaves everything hidden.
     * Example: {"1", "3"} shows the first and third columns in all four rows.
     */
    public void showOmissionRows(Set<String> rows) {
        hideOmissionRows();
        if (rows == null || rows.isEmpty()) {
            return;
        }
        for (String row : rows) {
            switch (row) {
                case "1":
                    omitLabel1.setVisibility(View.VISIBLE);
                    omitRow2Group1.setVisibility(View.VISIBLE);
                    omitRow3Group1.setVisibility(View.VISIBLE);
                    omitRow4Group1.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    omitLabel2.setVisibility(View.VISIBLE);
                    omitRow2Group2.setVisibility(View.VISIBLE);
                    omitRow3Group2.setVisibility(View.VISIBLE);
                    omitRow4Group2.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    omitLabel3.setVisibility(View.VISIBLE);
                    omitRow2Group3.setVisibility(View.VISIBLE);
                    omitRow3Group3.setVisibility(View.VISIBLE);
                    omitRow4Group3.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    omitLabel4.setVisibility(View.VISIBLE);
                    omitRow2Group4.setVisibility(View.VISIBLE);
                    omitRow3Group4.setVisibility(View.VISIBLE);
                    omitRow4Group4.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Each group g from 0 to 3 reads omiMatrix[g][kindIndex] into column g + 1, split into slices
     * [0,5), [5,10), [10,15) and [15,19). This matches the 19 buttons, so value 12 lands in the
     * row-3 cell at position 2. A group that fails isValidIndex, or whose array is null or shorter
     * than 19, keeps its previous numbers.
     */
    public void updateOmissionData(int[][][] omiMatrix, int kindIndex) {

        if (OmissionIndexUtil.isValidIndex(omiMatrix, 0, kindIndex)) {
            int[] castsRow = omiMatrix[0][kindIndex];
            if (castsRow != null && castsRow.length >= 19) {
                omitLabel1.setNumbers(Arrays.copyOfRange(castsRow, 0, 5));
                omitRow2Group1.setNumbers(Arrays.copyOfRange(castsRow, 5, 10));
                omitRow3Group1.setNumbers(Arrays.copyOfRange(castsRow, 10, 15));
                omitRow4Group1.setNumbers(Arrays.copyOfRange(castsRow, 15, 19));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omiMatrix, 1, kindIndex)) {
            int[] castsRow = omiMatrix[1][kindIndex];
            if (castsRow != null && castsRow.length >= 19) {
                omitLabel2.setNumbers(Arrays.copyOfRange(castsRow, 0, 5));
                omitRow2Group2.setNumbers(Arrays.copyOfRange(castsRow, 5, 10));
                omitRow3Group2.setNumbers(Arrays.copyOfRange(castsRow, 10, 15));
                omitRow4Group2.setNumbers(Arrays.copyOfRange(castsRow, 15, 19));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omiMatrix, 2, kindIndex)) {
            int[] castsRow = omiMatrix[2][kindIndex];
            if (castsRow != null && castsRow.length >= 19) {
                omitLabel3.setNumbers(Arrays.copyOfRange(castsRow, 0, 5));
                omitRow2Group3.setNumbers(Arrays.copyOfRange(castsRow, 5, 10));
                omitRow3Group3.setNumbers(Arrays.copyOfRange(castsRow, 10, 15));
                omitRow4Group3.setNumbers(Arrays.copyOfRange(castsRow, 15, 19));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omiMatrix, 3, kindIndex)) {
            int[] castsRow = omiMatrix[3][kindIndex];
            if (castsRow != null && castsRow.length >= 19) {
                omitLabel4.setNumbers(Arrays.copyOfRange(castsRow, 0, 5));
                omitRow2Group4.setNumbers(Arrays.copyOfRange(castsRow, 5, 10));
                omitRow3Group4.setNumbers(Arrays.copyOfRange(castsRow, 10, 15));
                omitRow4Group4.setNumbers(Arrays.copyOfRange(castsRow, 15, 19));
            }
        }

    }
}
