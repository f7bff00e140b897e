/*
 * Shows four toggle buttons for the 大/小/单/双 choices of one ball position and keeps
 * ballData.numbers in step with the selected buttons, storing each button's text as the value.
 * Taps, clickByIndex and onSettingChanged all go through toggleButton. In single-choice mode,
 * toggleButton first resets every button and the number list, then flips the pressed button and
 * reports the change through CQSSCBetController.dispatchBet. One omission row holds four items
 * tagged "1" to "4". setOmissionFilter decides which items are visible, and updateOmission fills
 * them from columns 0 to 3 of an omission matrix. init has to run before the other methods,
 * because it creates the buttons and omission items they dereference.
 */
package com.ui.play.type_cq_ssc.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.utils.LogUtils;
import com.ui.R;
import com.ui.play.base.BaseBallView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.cqssc.DXDS_OmissionItemView;
import com.ui.play.type_cq_ssc.CQSSCBetController;

import java.util.Arrays;
import java.util.Set;

public class DaXiao_DanShuang_BallView extends BaseBallView implements View.OnClickListener {
    /**
     * The four choice buttons; clickByIndex addresses them as indices 0 to 3 in this declaration
     * order.
     */
    private Button btnDa;
    private Button btnXiao;
    private Button btnDan;
    private Button btnShuang;

    public DaXiao_DanShuang_BallView(Context context) {
        this(context, null);
    }

    public DaXiao_DanShuang_BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaXiao_DanShuang_BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The inflated layout must provide title_view, title_des, the four button ids and
        // container_omission_row1; a missing id leaves a null field, and the listener or omission
        // setup below then fails.
        inflate(context, R.layout.shopui_view_play_number_type_ball_view_layout, this);
        contentView = findViewById(R.id.title_view);
        titleView = findViewById(R.id.title_des);
        btnDa = findViewById(R.id.btn_da);
        btnXiao = findViewById(R.id.btn_xiao);
        btnDan = findViewById(R.id.btn_dan);
        btnShuang = findViewById(R.id.btn_shuang);

        btnDa.setOnClickListener(this);
        btnXiao.setOnClickListener(this);
        btnDan.setOnClickListener(this);
        btnShuang.setOnClickListener(this);

        // The row must be looked up before createOmissionViews, because that method adds its items
        // to this container.
        omissionRow = findViewById(R.id.container_omission_row1);
        createOmissionViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_da) {
            toggleButton(btnDa);
        } else if (v.getId() == R.id.btn_xiao) {
            toggleButton(btnXiao);
        } else if (v.getId() == R.id.btn_dan) {
            toggleButton(btnDan);
        } else if (v.getId() == R.id.btn_shuang) {
            toggleButton(btnShuang);
        }

        CQSSCBetController.getInstance().dispatchBet(ballData);
    }

    /**
     * In single-choice mode (isCanMultiple false), every button and the number list are cleared
     * before the flip, so the pressed button always ends up selected and its text becomes the only
     * entry. For example, with 大 selected, tapping 大 again leaves 大 selected and numbers holding
     * just 大. In multi-choice mode the button simply flips and its text is added or removed.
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
     * Removes the value if it is present and adds it otherwise, then dispatches the updated
     * ballData; with a null ballData nothing is recorded or dispatched.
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
    protected void onRefresh() {
        btnDa.setSelected(false);
        btnXiao.setSelected(false);
        btnDan.setSelected(false);
        btnShuang.setSelected(false);
    }

    @Override
    protected void onSettingChanged() {
        super.onSettingChanged();

        // Math.random() lies in [0, 1), so the cast yields 0, 1, 2 or 3, a random pick among the
        // four buttons, applied after the base class has handled the change.
        int value = (int) (Math.random() * 4);
        LogUtils.debug("DaXiao_DanShuang_BallView", "VALUE: " + value);
        clickByIndex(value);
    }

    /**
     * Maps 0 to 3 onto btnDa, btnXiao, btnDan and btnShuang and goes through toggleButton, so
     * ballData is updated and dispatched as for a tap; any other index is silently ignored.
     */
    public void clickByIndex(int index) {
        if (0 == index) {
            toggleButton(btnDa);
        } else if (1 == index) {
            toggleButton(btnXiao);
        } else if (2 == index) {
            toggleButton(btnDan);
        } else if (3 == index) {
            toggleButton(btnShuang);
        }
    }


    //---------------------OMISSION FUNCTION-----------------------//

    private LinearLayout omissionRow;   // 遗漏行容器
    /**
     * Item k+1 shows column k of the omission matrix and is made visible by filter key "k+1".
     */
    private DXDS_OmissionItemView omissionItem1;
    private DXDS_OmissionItemView omissionItem2;
    private DXDS_OmissionItemView omissionItem3;
    private DXDS_OmissionItemView omissionItem4;


    /**
     * Hides every child of the row; setOmissionFilter uses this as its starting point before
     * re-showing the chosen items.
     */
    private void hideOmission() {
        for (int i = 0; i < omissionRow.getChildCount(); i++) {
            omissionRow.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void createOmissionViews() {
        omissionItem1 = new DXDS_OmissionItemView(getContext());
        omissionItem1.setLabelTag("1");
        omissionRow.addView(omissionItem1);

        omissionItem2 = new DXDS_OmissionItemView(getContext());
        omissionItem2.setLabelTag("2");
        omissionRow.addView(omissionItem2);

        omissionItem3 = new DXDS_OmissionItemView(getContext());
        omissionItem3.setLabelTag("3");
        omissionRow.addView(omissionItem3);

        omissionItem4 = new DXDS_OmissionItemView(getContext());
        omissionItem4.setLabelTag("4");
        omissionRow.addView(omissionItem4);
    }

    /**
     * Shows the item for each key "1" to "4" in the set and ignores unknown keys; a null or empty
     * set leaves the whole row hidden.
     */
    public void setOmissionFilter(Set<String> selection) {
        hideOmission();
        if (selection != null && !selection.isEmpty()) {
            for (String key : selection) {
                switch (key) {
                    case "1":
                        omissionItem1.setVisibility(VISIBLE);
                        break;
                    case "2":
                        omissionItem2.setVisibility(VISIBLE);
                        break;
                    case "3":
                        omissionItem3.setVisibility(VISIBLE);
                        break;
                    case "4":
                        omissionItem4.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * For each column k from 0 to 3, reads ballMatrix[k][index] only when
     * OmissionIndexUtil.isValidIndex accepts it and the array has at least four values. Item k+1
     * then receives a copy of the first four, e.g. {3,0,7,1,9,2} becomes {3,0,7,1}. A column that
     * fails these checks leaves its item showing what it showed before.
     */
    public void updateOmission(int[][][] ballMatrix, int index) {
        if (OmissionIndexUtil.isValidIndex(ballMatrix, 0, index)) {
            int[] statusData = ballMatrix[0][index];
            if (statusData != null && statusData.length >= 4) {
                omissionItem1.setNumbers(Arrays.copyOfRange(statusData, 0, 4));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 1, index)) {
            int[] statusData = ballMatrix[1][index];
            if (statusData != null && statusData.length >= 4) {
                omissionItem2.setNumbers(Arrays.copyOfRange(statusData, 0, 4));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 2, index)) {
            int[] statusData = ballMatrix[2][index];
            if (statusData != null && statusData.length >= 4) {
                omissionItem3.setNumbers(Arrays.copyOfRange(statusData, 0, 4));
            }
        }

        if (OmissionIndexUtil.isValidIndex(ballMatrix, 3, index)) {
            int[] statusData = ballMatrix[3][index];
            if (statusData != null && statusData.length >= 4) {
                omissionItem4.setNumbers(Arrays.copyOfRange(statusData, 0, 4));
            }
        }
    }
}
