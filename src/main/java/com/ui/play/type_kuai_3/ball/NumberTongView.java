/*
 * Shows one bet button, titled by setBetType, that toggles on each click and reports the choice to
 * Kuai3PlayManager, plus a row of four omission items keyed by period. A user click or
 * clickBetButton flips the button and then calls notifySelection. notifySelection sends
 * singleBetList of either one play name or an empty list. setBetType has to run before the first
 * click, because a selected button reads betType.type. showOmission picks which omission items are
 * visible, and setOmissionData gives each item one value per slot.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.BetType;
import com.ui.R;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.jsk3.Tong_OmissionItemView;
import com.ui.play.type_kuai_3.Kuai3PlayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 号码球 同 系列
 */
public class NumberTongView extends BaseView implements View.OnClickListener {

    private TextView betButton;
    /**
     * Null until setBetType is called; it is read only while the button is selected.
     */
    private BetType betType;

    public NumberTongView(Context context) {
        this(context, null, 0);
    }


    public NumberTongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_kuai3_number_tong_view_layout, this);
        betButton = findViewById(R.id.play_kuai3_choose_tongxuan_button);
        betButton.setOnClickListener(this);
        omissionRow = findViewById(R.id.container_omission_row1);
        createOmissionItems();
    }

    public void setBetType(BetType betType) {
        // The stored type decides which name, if any, notifySelection sends.
        this.betType = betType;
        betButton.setText(betType.name);
    }


    @Override
    public void onClick(View v) {
        // The button is toggled before notifying, so notifySelection sees the new state.
        v.setSelected(!v.isSelected());
        notifySelection();
    }

    /**
     * Sends a one-name list only while the button is selected and the type is 3 or 8, taking the
     * name at that same index in kuai3PlayNames. Any other type, or a deselected button, sends
     * an empty list.
     */
    private void notifySelection() {
        List<String> selectText = new ArrayList<>();
        if (betButton.isSelected()) {
            if (betType.type == 3) {
                selectText.add(LotteryTypes.kuai3PlayNames[3]);
            } else if (betType.type == 8) {
                selectText.add(LotteryTypes.kuai3PlayNames[8]);
            }
        }
        // This is sent on every click, including a deselection, when the list is empty.
        Kuai3PlayManager.getInstance().setSelectedItems(singleBetList(selectText));
    }

    @Override
    protected void reset() {
        super.reset();
        // The button is deselected directly rather than clicked, so no selection is sent from
        // here.
        betButton.setSelected(false);
    }

    public void clickBetButton() {
        // performClick goes through onClick, so this toggles the button and notifies the manager
        // just as a tap does.
        betButton.performClick();
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // The base call deselects the button, so the click selects the one choice.
        clickBetButton();
    }

    // 号码遗漏
    private LinearLayout omissionRow;
    /**
     * Items labelled "1" to "4" match the period keys in showOmission and take slots 0 to 3 in
     * setOmissionData.
     */
    private Tong_OmissionItemView omissionItem1;
    private Tong_OmissionItemView omissionItem2;
    private Tong_OmissionItemView omissionItem3;
    private Tong_OmissionItemView omissionItem4;

    private void hideOmissionRows() {
        for (int i = 0; i < omissionRow.getChildCount(); i++) {
            omissionRow.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void createOmissionItems() {
        omissionItem1 = new Tong_OmissionItemView(getContext());
        omissionItem1.setLabelTag("1");
        omissionRow.addView(omissionItem1);
        omissionItem2 = new Tong_OmissionItemView(getContext());
        omissionItem2.setLabelTag("2");
        omissionRow.addView(omissionItem2);
        omissionItem3 = new Tong_OmissionItemView(getContext());
        omissionItem3.setLabelTag("3");
        omissionRow.addView(omissionItem3);
        omissionItem4 = new Tong_OmissionItemView(getContext());
        omissionItem4.setLabelTag("4");
        omissionRow.addView(omissionItem4);
    }

    public void showOmission(Set<String> periodSet) {
        // A null or empty set leaves all four items hidden, and unknown keys are skipped.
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
     * Each slot 0..3 passes only the first value of its array to items 1..4. A null or empty array
     * is skipped, and the item keeps its previous value; for example, slot 2 holding {5, 9} shows
     * 5 in item 3.
     */
    public void setOmissionData(int[][][] omitValues, int lotteryNumberIndex) {
        if (OmissionIndexUtil.isValidIndex(omitValues, 0, lotteryNumberIndex)) {
            int[] perDayData = omitValues[0][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 1) {
                omissionItem1.setNumbers(Arrays.copyOfRange(perDayData, 0, 1));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 1, lotteryNumberIndex)) {
            int[] perDayData = omitValues[1][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 1) {
                omissionItem2.setNumbers(Arrays.copyOfRange(perDayData, 0, 1));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 2, lotteryNumberIndex)) {
            int[] perDayData = omitValues[2][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 1) {
                omissionItem3.setNumbers(Arrays.copyOfRange(perDayData, 0, 1));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omitValues, 3, lotteryNumberIndex)) {
            int[] perDayData = omitValues[3][lotteryNumberIndex];
            if (perDayData != null && perDayData.length >= 1) {
                omissionItem4.setNumbers(Arrays.copyOfRange(perDayData, 0, 1));
            }
        }
    }
}
