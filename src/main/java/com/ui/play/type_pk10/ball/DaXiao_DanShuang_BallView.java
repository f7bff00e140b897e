/*
 * Lets the user pick from four fixed bet options for one ball position and keeps the shared
 * ballData in step with the buttons. Taps and code-driven picks from selectIndex and
 * onSettingChanged all pass through selectButton, which applies the single-or-multiple rule, and
 * then toggleBet, which edits ballData.numbers and hands ballData to the play manager. Below the
 * buttons, a container holds four omission item views tagged "1" to "4". showOmissionRows decides
 * which of them are visible, and updateOmission fills them from an array indexed by row and ball
 * position.
 */
package com.ui.play.type_pk10.ball;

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
import com.ui.play.type_pk10.Pk10PlayManager;

import java.util.Arrays;
import java.util.Set;

/**
 * Four-button bet selector for one ball position. Each tap toggles the button's label text in
 * ballData.numbers and pushes the whole ballData to Pk10PlayManager.getInstance().
 */
public class DaXiao_DanShuang_BallView extends BaseBallView implements View.OnClickListener {
    private Button btnDa;
    private Button btnXiao;
    private Button btnDan;
    private Button btnShuang;
    private LinearLayout omissionContainer;
    /**
     * Item N shows the values of omission[N-1][position] and is made visible by the tag "N".
     */
    private DXDS_OmissionItemView omissionItem1, omissionItem2, omissionItem3, omissionItem4;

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
        // The layout is inflated into this view first, because every findViewById below searches
        // the children of that layout.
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
        omissionContainer = findViewById(R.id.container_omission_row1);
        createOmissionItems();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by id so each one maps to its own button field, and a click from any
        // other view does nothing.
        if (v.getId() == R.id.btn_da) {
            selectButton(btnDa);
        } else if (v.getId() == R.id.btn_xiao) {
            selectButton(btnXiao);
        } else if (v.getId() == R.id.btn_dan) {
            selectButton(btnDan);
        } else if (v.getId() == R.id.btn_shuang) {
            selectButton(btnShuang);
        }
    }

    /**
     * When multiple selection is off, all buttons are cleared and the stored numbers are emptied
     * before the toggle, so at most one option stays picked. In this mode, tapping the option that
     * is already picked keeps it picked: onRefresh sets it to false, the toggle sets it back to
     * true, and toggleBet adds its text back to the now-empty list.
     */
    private void selectButton(Button btn) {
        if (!isCanMultiple()) {
            onRefresh();
            ballData.numbers.clear();
        }
        btn.setSelected(!btn.isSelected());
        // The button's visible label is the value stored in ballData.numbers, so changing the
        // label text changes what is bet.
        String number = btn.getText().toString();
        toggleBet(number);
    }

    /**
     * The contains check keeps the list free of duplicates: a label that is present is removed,
     * and one that is absent is added. The whole ballData is sent to the manager after every
     * change. Nothing happens when ballData is null.
     */
    private void toggleBet(String number) {
        if (ballData != null) {
            if (ballData.numbers.contains(number)) {
                ballData.numbers.remove(number);
            } else {
                ballData.numbers.add(number);
            }
            Pk10PlayManager.getInstance().applyBall(ballData);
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
        // Math.random() returns a value in [0, 1), so the cast gives 0 to 3. For example, 0.8 * 4
        // = 3.2 truncates to 3, which picks the fourth button.
        int value = (int) (Math.random() * 4);
        LogUtils.debug("DaXiao_DanShuang_BallView", "VALUE: " + value);
        selectIndex(value);
    }

    /**
     * Indexes 0 to 3 follow the order btnDa, btnXiao, btnDan, btnShuang, and any other value does
     * nothing.
     */
    public void selectIndex(int index) {
        if (index == 0) {
            selectButton(btnDa);
        } else if (1 == index) {
            selectButton(btnXiao);
        } else if (2 == index) {
            selectButton(btnDan);
        } else if (3 == index) {
            selectButton(btnShuang);
        }
    }

    // Omission data

    private void hideOmissionItems() {
        // Every child of the container is hidden, not only the four items created here.
        for (int i = 0; i < omissionContainer.getChildCount(); i++) {
            omissionContainer.getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * These tag strings must match the cases in showOmissionRows. Adding an item means adding a
     * case there and a block in updateOmission.
     */
    private void createOmissionItems() {
        omissionItem1 = new DXDS_OmissionItemView(getContext());
        omissionItem1.setLabelTag("1");
        omissionContainer.addView(omissionItem1);
        omissionItem2 = new DXDS_OmissionItemView(getContext());
        omissionItem2.setLabelTag("2");
        omissionContainer.addView(omissionItem2);
        omissionItem3 = new DXDS_OmissionItemView(getContext());
        omissionItem3.setLabelTag("3");
        omissionContainer.addView(omissionItem3);
        omissionItem4 = new DXDS_OmissionItemView(getContext());
        omissionItem4.setLabelTag("4");
        omissionContainer.addView(omissionItem4);
    }

    public void showOmissionRows(Set<String> rows) {
        // All items are hidden first, so rows left out of the set end up hidden. A null or empty
        // set leaves every item hidden, and strings other than "1" to "4" are skipped.
        hideOmissionItems();
        if (rows == null || rows.isEmpty()) {
            return;
        }
        for (String row : rows) {
            switch (row) {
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

    /**
     * Update omission values.
     *
     * @param omission Omission data
     * @param position Ball position
     */
    public void updateOmission(int[][][] omission, int position) {
        // Each block reads omission[row][position] for rows 0 to 3 into item row+1, but only after
        // OmissionIndexUtil.isValidIndex accepts the indexes. An array shorter than 4 is skipped
        // and leaves that item's previous numbers on screen. A longer array is cut to its first 4
        // values, so [5, 2, 9, 1, 7] shows 5, 2, 9, 1.
        if (OmissionIndexUtil.isValidIndex(omission, 0, position)) {
            int[] values = omission[0][position]; // Get the omission array for row1
            if (values != null && values.length >= 4) {
                omissionItem1.setNumbers(Arrays.copyOfRange(values, 0, 4)); // Set first 4 values for the first item
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 1, position)) {
            int[] values = omission[1][position];
            if (values != null && values.length >= 4) {
                omissionItem2.setNumbers(Arrays.copyOfRange(values, 0, 4));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 2, position)) {
            int[] values = omission[2][position];
            if (values != null && values.length >= 4) {
                omissionItem3.setNumbers(Arrays.copyOfRange(values, 0, 4));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 3, position)) {
            int[] values = omission[3][position];
            if (values != null && values.length >= 4) {
                omissionItem4.setNumbers(Arrays.copyOfRange(values, 0, 4));
            }
        }
    }
}
