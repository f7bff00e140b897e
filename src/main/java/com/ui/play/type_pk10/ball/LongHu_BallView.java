/*
 * Lets the user pick from two bet options for one ball position. Each tap goes through
 * selectButton and toggleBet, which store the button's label in ballData.numbers and pass ballData
 * to the play manager. selectIndex and the random pick in onSettingChanged use the same path. Four
 * omission item views tagged "1" to "4" sit in one container; showOmissionRows controls their
 * visibility, and updateOmission fills each one with two values per ball position.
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
import com.ui.play.omission.bjpk10.Longhu_OmissionItemView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.type_pk10.Pk10PlayManager;

import java.util.Arrays;
import java.util.Set;

/**
 * Two-button version of the same toggle flow: the button text goes into ballData.numbers, then
 * Pk10PlayManager.getInstance().applyBall.
 */
public class LongHu_BallView extends BaseBallView implements View.OnClickListener {
    private Button btnLong;
    private Button btnHu;
    private LinearLayout omissionContainer;
    /**
     * Item N shows the first two values of omission[N-1][position] and appears when the tag "N" is
     * requested.
     */
    private Longhu_OmissionItemView omissionItem1, omissionItem2, omissionItem3, omissionItem4;

    public LongHu_BallView(Context context) {
        this(context, null);
    }

    public LongHu_BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongHu_BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The inflate call must come before the lookups, because the buttons and the omission
        // container are children of this layout.
        inflate(context, R.layout.shopui_view_play_long_hu_ball_view_layout, this);
        contentView = findViewById(R.id.title_view);
        titleView = findViewById(R.id.title_des);
        btnLong = findViewById(R.id.btn_long);
        btnHu = findViewById(R.id.btn_hu);
        btnLong.setOnClickListener(this);
        btnHu.setOnClickListener(this);
        omissionContainer = findViewById(R.id.container_omission_row1);
        createOmissionItems();
    }

    @Override
    public void onClick(View v) {
        // The cast holds only because the listener is attached to just btnLong and btnHu, both of
        // which are Buttons.
        Button btn = (Button) v;
        selectButton(btn);
    }

    /**
     * In single mode, both buttons and the stored numbers are cleared before the toggle. Tapping
     * the button that is already picked therefore leaves it picked, because onRefresh unsets it
     * and the toggle sets it again.
     */
    private void selectButton(Button btn) {
        if (!isCanMultiple()) {
            onRefresh();
            ballData.numbers.clear();
        }
        btn.setSelected(!btn.isSelected());
        String number = btn.getText().toString();
        toggleBet(number);
    }

    /**
     * The contains check adds a label that is absent and removes one that is present, so no
     * duplicates build up. The full ballData is pushed after each change, and nothing happens
     * while ballData is null.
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
        btnLong.setSelected(false);
        btnHu.setSelected(false);
    }

    @Override
    protected void onSettingChanged() {
        super.onSettingChanged();
        // Math.random() * 2 lies in [0, 2), so truncation yields 0 (btnLong) or 1 (btnHu); for
        // example, 1.6 becomes 1.
        int value = (int) (Math.random() * 2);
        LogUtils.debug("DaXiao_DanShuang_BallView", "VALUE: " + value);
        selectIndex(value);
    }

    /**
     * Only 0 and 1 map to a button, and any other index is ignored.
     */
    public void selectIndex(int index) {
        if (index == 0) {
            selectButton(btnLong);
        } else if (1 == index) {
            selectButton(btnHu);
        }
    }

    // Omission data

    private void hideOmissionItems() {
        // Every child of the container is hidden, including any the layout supplied itself.
        for (int i = 0; i < omissionContainer.getChildCount(); i++) {
            omissionContainer.getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * The tags "1" to "4" are the keys that showOmissionRows matches. Each item here needs a
     * matching case there and a block in updateOmission.
     */
    private void createOmissionItems() {
        omissionItem1 = new Longhu_OmissionItemView(getContext());
        omissionItem1.setLabelTag("1");
        omissionContainer.addView(omissionItem1);
        omissionItem2 = new Longhu_OmissionItemView(getContext());
        omissionItem2.setLabelTag("2");
        omissionContainer.addView(omissionItem2);
        omissionItem3 = new Longhu_OmissionItemView(getContext());
        omissionItem3.setLabelTag("3");
        omissionContainer.addView(omissionItem3);
        omissionItem4 = new Longhu_OmissionItemView(getContext());
        omissionItem4.setLabelTag("4");
        omissionContainer.addView(omissionItem4);
    }

    public void showOmissionRows(Set<String> rows) {
        // Hiding everything first means a null or empty set leaves all items hidden. Tags outside
        // "1" to "4" are ignored.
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
        // Rows 0 to 3 of the omission array feed items 1 to 4 once OmissionIndexUtil.isValidIndex
        // accepts the indexes. Arrays with fewer than 2 values are skipped, so the item keeps its
        // old numbers. Longer arrays are cut, so [4, 0, 8] shows 4, 0.
        if (OmissionIndexUtil.isValidIndex(omission, 0, position)) {
            int[] values = omission[0][position]; // Get the omission array for row1
            if (values != null && values.length >= 2) {
                omissionItem1.setNumbers(Arrays.copyOfRange(values, 0, 2)); // Set first 2 values for the first item
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 1, position)) {
            int[] values = omission[1][position];
            if (values != null && values.length >= 2) {
                omissionItem2.setNumbers(Arrays.copyOfRange(values, 0, 2));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 2, position)) {
            int[] values = omission[2][position];
            if (values != null && values.length >= 2) {
                omissionItem3.setNumbers(Arrays.copyOfRange(values, 0, 2));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 3, position)) {
            int[] values = omission[3][position];
            if (values != null && values.length >= 2) {
                omissionItem4.setNumbers(Arrays.copyOfRange(values, 0, 2));
            }
        }
    }
}
