/*
 * Shows the digits 0 to 9 as toggle buttons for one ball position and mirrors the selected digits,
 * as button text, into ballData.numbers. Taps, selectNumber and clickButton all pass through
 * toggleButton. In single-choice mode, toggleButton clears everything first, then flips the
 * button, updates the number list and reports it via CQSSCBetController.dispatchBet.
 * onSettingChanged clicks random digits, and how many depends on the optional BetType given
 * through setBetType. Two omission rows of four items show the first and last five values of each
 * omission column; setOmissionFilter shows or hides them in pairs, and updateOmission fills them.
 */
package com.ui.play.type_cq_ssc.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.app.utils.MathUtils;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.base.BaseBallView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.cqssc.SSC_OmissionItemView;
import com.ui.play.type_cq_ssc.CQSSCBetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NumberBallView extends BaseBallView implements View.OnClickListener {
    /**
     * Holds btn_0 to btn_9 in digit order, so a list index equals its digit; clickButton depends
     * on this ordering.
     */
    List<Button> buttons;

    public NumberBallView(Context context) {
        this(context, null);
    }

    public NumberBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The layout must provide title_view, title_des, both omission containers and btn_0 to
        // btn_9, or the lookups below leave nulls that later calls dereference.
        inflate(context, R.layout.shopui_view_play_number_ball_view_layout, this);
        contentView = findViewById(R.id.title_view);
        titleView = findViewById(R.id.title_des);

        omissionRow1 = findViewById(R.id.container_omission_row1);
        omissionRow2 = findViewById(R.id.container_omission_row2);

        buttons = new ArrayList<>();
        buttons.add(findViewById(R.id.btn_0));
        buttons.add(findViewById(R.id.btn_1));
        buttons.add(findViewById(R.id.btn_2));
        buttons.add(findViewById(R.id.btn_3));
        buttons.add(findViewById(R.id.btn_4));
        buttons.add(findViewById(R.id.btn_5));
        buttons.add(findViewById(R.id.btn_6));
        buttons.add(findViewById(R.id.btn_7));
        buttons.add(findViewById(R.id.btn_8));
        buttons.add(findViewById(R.id.btn_9));
        //动态设置button的尺寸和边距
        for (Button button : buttons) {
            button.setOnClickListener(this);
            // The cast requires every digit button's parent to be a LinearLayout, otherwise it
            // throws ClassCastException; the values set here replace whatever size and margins the
            // layout gave the buttons.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = ScreenUtils.dpToPx(40, true);
            layoutParams.height = ScreenUtils.dpToPx(40, true);
            int margin = ScreenUtils.dpToPx(10, true);
            layoutParams.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(layoutParams);
        }

        // 初始化 omission 视图
        createOmissionViews();
    }

    @Override
    public void onClick(View v) {
        // Only the ten digit buttons register this listener, so the cast to Button holds for every
        // click.
        toggleButton((Button) v);
    }

    @Override
    protected void onRefresh() {
        for (Button b : buttons) {
            b.setSelected(false);
        }
        if (ballData != null) {
            ballData.clearNumbers();
        }
    }

    /**
     * In single-choice mode the reset means the tapped button always ends up selected as the only
     * digit. For example, with 4 selected, tapping 7 leaves just 7, and tapping 7 again still
     * leaves 7. In multi-choice mode the button flips and its digit is added or removed.
     */
    private void toggleButton(Button v) {
        if (!isCanMultiple()) {
            onRefresh();
            ballData.numbers.clear();
        }
        v.setSelected(!v.isSelected());
        toggleValue(v.getText().toString());
    }

    /**
     * Adds the digit text when absent and removes it when present, then dispatches; when ballData
     * is null nothing is recorded or dispatched.
     */
    private void toggleValue(String value) {
        if (ballData != null) {
            if (ballData.numbers.contains(value)) {
                ballData.numbers.remove(value);
            } else {
                ballData.numbers.add(value);
            }
            CQSSCBetController.getInstance().dispatchBet(ballData);
        }
    }

    @Override
    protected void onSettingChanged() {
        int[] numbers;
        if (betType != null) {
            if (betType.type == 5 || betType.type == 7) {
                numbers = MathUtils.randomDistinct(2, 0, 9);
            } else if (betType.type == 6 || betType.type == 12) {
                return;
            } else if (betType.type == 8) {
                numbers = MathUtils.randomDistinct(3, 0, 9);
            } else {
                numbers = MathUtils.randomDistinct(1, 0, 9);
            }
        } else {
            numbers = MathUtils.randomDistinct(1, 0, 9);
        }
        super.onSettingChanged();

        if (numbers != null && numbers.length > 0) {
            for (int i : numbers) {
                clickButton(i);
            }
        }
    }

    /**
     * Restores a saved digit. Because it toggles, a digit listed twice ends up deselected again in
     * multi-choice mode.
     */
    public void selectNumber(int value) {
        clickButton(value);
    }

    /**
     * value must be 0 to 9; anything else makes List.get throw IndexOutOfBoundsException.
     */
    public void clickButton(int value) {
        Button btn = buttons.get(value);
        toggleButton(btn);
    }

    /**
     * Within this class, betType is read only by onSettingChanged; views that never receive one
     * fall back to a single random digit.
     */
    public void setBetType(BetType betType) {
        this.betType = betType;
    }

    // --------------------- OMISSION FUNCTIONS ------------------------------------//

    private BetType betType;            // 玩法信息
    /**
     * Children are added to the two rows in pairs, so child i of row 1 and child i of row 2 always
     * belong to the same omission column.
     */
    private LinearLayout omissionRow1;   // 遗漏行容器
    private LinearLayout omissionRow2;   // 遗漏行容器
    /**
     * Row 1 items carry the labels "1" to "4" and show the first five values of their column; the
     * matching row 2 items below them have no label and show the last five.
     */
    private SSC_OmissionItemView omissionRow1Item1;
    private SSC_OmissionItemView omissionRow1Item2;
    private SSC_OmissionItemView omissionRow1Item3;
    private SSC_OmissionItemView omissionRow1Item4;

    private SSC_OmissionItemView omissionRow2Item1;
    private SSC_OmissionItemView omissionRow2Item2;
    private SSC_OmissionItemView omissionRow2Item3;
    private SSC_OmissionItemView omissionRow2Item4;


    /**
     * Loops over row 1's child count and hides the same index in row 2, which relies on both rows
     * having equally many children; createOmissionViews adds four to each.
     */
    private void hideOmission() {
        for (int i = 0; i < omissionRow1.getChildCount(); i++) {
            omissionRow1.getChildAt(i).setVisibility(View.GONE);
            omissionRow2.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void createOmissionViews() {
        omissionRow1Item1 = new SSC_OmissionItemView(getContext());
        omissionRow1Item1.setLabelTag("1");
        omissionRow1.addView(omissionRow1Item1);

        omissionRow1Item2 = new SSC_OmissionItemView(getContext());
        omissionRow1Item2.setLabelTag("2");
        omissionRow1.addView(omissionRow1Item2);

        omissionRow1Item3 = new SSC_OmissionItemView(getContext());
        omissionRow1Item3.setLabelTag("3");
        omissionRow1.addView(omissionRow1Item3);

        omissionRow1Item4 = new SSC_OmissionItemView(getContext());
        omissionRow1Item4.setLabelTag("4");
        omissionRow1.addView(omissionRow1Item4);

        omissionRow2Item1 = new SSC_OmissionItemView(getContext());
        omissionRow2Item1.hideLabel();
        omissionRow2.addView(omissionRow2Item1);

        omissionRow2Item2 = new SSC_OmissionItemView(getContext());
        omissionRow2Item2.hideLabel();
        omissionRow2.addView(omissionRow2Item2);

        omissionRow2Item3 = new SSC_OmissionItemView(getContext());
        omissionRow2Item3.hideLabel();
        omissionRow2.addView(omissionRow2Item3);

        omissionRow2Item4 = new SSC_OmissionItemView(getContext());
        omissionRow2Item4.hideLabel();
        omissionRow2.addView(omissionRow2Item4);
    }

    /**
     * 根据选择的遗漏索引显示对应的遗漏信息行
     *
     * @param selection 遗漏索引集合
     */
    public void setOmissionFilter(Set<String> selection) {
        // Starts with all items hidden, then for each key "1" to "4" shows both halves of that
        // column together; unknown keys are ignored, and a null or empty set leaves everything
        // hidden.
        hideOmission();
        if (selection != null && !selection.isEmpty()) {
            for (String key : selection) {
                switch (key) {
                    case "1":
                        omissionRow1Item1.setVisibility(VISIBLE);
                        omissionRow2Item1.setVisibility(VISIBLE);
                        break;
                    case "2":
                        omissionRow1Item2.setVisibility(VISIBLE);
                        omissionRow2Item2.setVisibility(VISIBLE);
                        break;
                    case "3":
                        omissionRow1Item3.setVisibility(VISIBLE);
                        omissionRow2Item3.setVisibility(VISIBLE);
                        break;
                    case "4":
                        omissionRow1Item4.setVisibility(VISIBLE);
                        omissionRow2Item4.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 更新遗漏矩阵数据，将不同索引的遗漏数据显示到对应的 遗漏view item中
     *
     * @param ballMatrix 遗漏矩阵数据
     * @param index      Ball View的索引位置
     */
    public void updateOmission(int[][][] ballMatrix, int index) {
        // Only arrays of exactly ten values are displayed: positions 0 to 4 go to the row 1 item
        // and 5 to 9 to the row 2 item. For example, {9,8,7,6,5,4,3,2,1,0} shows 9 to 5 above and
        // 4 to 0 below. Null arrays, other lengths and indices rejected by
        // OmissionIndexUtil.isValidIndex leave the item unchanged.
        if (OmissionIndexUtil.isValidIndex(ballMatrix, 0, index)) {
            int[] statusData = ballMatrix[0][index];
            if (statusData != null && statusData.length == 10) {
                omissionRow1Item1.setNumbers(Arrays.copyOfRange(statusData, 0, 5));
                omissionRow2Item1.setNumbers(Arrays.copyOfRange(statusData, 5, 10));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 1, index)) {
            int[] statusData = ballMatrix[1][index];
            if (statusData != null && statusData.length == 10) {
                omissionRow1Item2.setNumbers(Arrays.copyOfRange(statusData, 0, 5));
                omissionRow2Item2.setNumbers(Arrays.copyOfRange(statusData, 5, 10));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 2, index)) {
            int[] statusData = ballMatrix[2][index];
            if (statusData != null && statusData.length == 10) {
                omissionRow1Item3.setNumbers(Arrays.copyOfRange(statusData, 0, 5));
                omissionRow2Item3.setNumbers(Arrays.copyOfRange(statusData, 5, 10));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 3, index)) {
            int[] statusData = ballMatrix[3][index];
            if (statusData != null && statusData.length == 10) {
                omissionRow1Item4.setNumbers(Arrays.copyOfRange(statusData, 0, 5));
                omissionRow2Item4.setNumbers(Arrays.copyOfRange(statusData, 5, 10));
            }
        }
    }
}
