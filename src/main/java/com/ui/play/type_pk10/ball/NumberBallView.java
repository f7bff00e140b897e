/*
 * Shows ten numbered buttons for one ball position, sized in code, and stores each picked button's
 * label in the shared ballData before passing it to the play manager. Every pick, whether tapped
 * or made with clickBall, selectBall, setDefaultClick or onSettingChanged, is a button click. Each
 * click therefore runs selectButton, toggleBet and then the OnBallSelectListener callback, which
 * lets a parent coordinate several rows. For ballInfo.type 2 to 6, onRefresh, refresh and
 * onSettingChanged do nothing. Omission values are shown in two rows of four items, and each item
 * splits one ten-value array into two halves of five.
 */
package com.ui.play.type_pk10.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.app.utils.ScreenUtils;
import com.ui.R;
import com.ui.play.base.BaseBallView;
import com.ui.play.omission.OmissionIndexUtil;
import com.ui.play.omission.cqssc.SSC_OmissionItemView;
import com.ui.play.type_pk10.Pk10PlayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NumberBallView extends BaseBallView implements View.OnClickListener {
    /**
     * Buttons in the order btn_1 to btn_10, so list index 0 is the button labelled 1 and a label n
     * sits at index n - 1.
     */
    List<Button> buttons;
    /**
     * The listener is told about every click after the toggle, so a parent can react to the row's
     * new state.
     */
    private OnBallSelectListener callback;
    private LinearLayout omissionRow1, omissionRow2;
    private SSC_OmissionItemView omissionItem1Row1, omissionItem2Row1, omissionItem3Row1, omissionItem4Row1;
    private SSC_OmissionItemView omissionItem1Row2, omissionItem2Row2, omissionItem3Row2, omissionItem4Row2;

    public NumberBallView(Context context) {
        this(context, null);
    }

    public NumberBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onRefresh, refresh and onSettingChanged all read ballInfo.type, so the bet type needs to be
     * set before any of them run.
     */
    public void setBetType(BetType betItem) {
        this.ballInfo = betItem;
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.shopui_view_play_bj_pk10_number_ball_view_layout, this);
        contentView = findViewById(R.id.title_view);
        titleView = findViewById(R.id.title_des);
        buttons = new ArrayList<>();
        buttons.add(findViewById(R.id.btn_1));
        buttons.add(findViewById(R.id.btn_2));
        buttons.add(findViewById(R.id.btn_3));
        buttons.add(findViewById(R.id.btn_4));
        buttons.add(findViewById(R.id.btn_5));
        buttons.add(findViewById(R.id.btn_6));
        buttons.add(findViewById(R.id.btn_7));
        buttons.add(findViewById(R.id.btn_8));
        buttons.add(findViewById(R.id.btn_9));
        buttons.add(findViewById(R.id.btn_10));
        for (View b : buttons) {
            b.setOnClickListener(this);
            // The cast assumes each button sits directly in a LinearLayout. Each button becomes a
            // 40 dp square with 10 dp on every side.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
            lp.width = ScreenUtils.dpToPx(40, true);
            lp.height = ScreenUtils.dpToPx(40, true);
            final int margin = ScreenUtils.dpToPx(10, true);
            lp.setMargins(margin, margin, margin, margin);
            b.setLayoutParams(lp);
        }
        omissionRow1 = findViewById(R.id.container_omission_row1);
        omissionRow2 = findViewById(R.id.container_omission_row2);
        // The omission items are created only after both row containers are found, because
        // createOmissionItems adds four items to each.
        createOmissionItems();
    }

    @Override
    public void onClick(View v) {
        Button btn = (Button) v;
        selectButton(btn);
        // The callback runs after selectButton, so btn.isSelected() already reports the state the
        // click produced.
        if (callback != null) {
            callback.onBallSelected(this, buttons.indexOf(btn), btn.isSelected());
        }
    }

    @Override
    protected void onRefresh() {
        // For types 2 to 6, the buttons keep their selected state even when selectButton calls
        // this in single mode. Every other type deselects all ten buttons.
        switch (ballInfo.type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                for (View button : buttons) {
                    button.setSelected(false);
                }
                break;
        }
    }

    @Override
    protected void refresh() {
        // The base refresh is skipped entirely for types 2 to 6.
        switch (ballInfo.type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                super.refresh();
                break;
        }
    }

    /**
     * Resets both the buttons and the stored numbers. Unlike toggleBet, it does not send ballData
     * to Pk10PlayManager.
     */
    public void clearAllBalls() {
        for (View button : buttons) {
            button.setSelected(false);
        }
        if (ballData != null) {
            ballData.clearNumbers();
        }
    }

    private void selectButton(Button btn) {
        // In single mode, the stored numbers are emptied before the toggle. For types outside 2 to
        // 6, tapping the already picked button keeps it picked, because onRefresh unsets it and
        // the toggle sets it again.
        if (!isCanMultiple()) {
            onRefresh();
            ballData.numbers.clear();
        }
        btn.setSelected(!btn.isSelected());
        String number = btn.getText().toString();
        toggleBet(number);
    }

    /**
     * A label that is present is removed and one that is absent is added, so numbers never holds
     * duplicates. The whole ballData is passed on after each change, and nothing happens while
     * ballData is null.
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
    protected void onSettingChanged() {
        super.onSettingChanged();
        // For types 2 to 6, no random pick is made. Otherwise one index is drawn and clicked, so
        // the pick also reaches the callback.
        switch (ballInfo.type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                int[] places = MathUtils.randomDistinct(1, 0, 9);
                buttons.get(places[0]).performClick();
                break;
        }
    }

    /**
     * There is no range check here, so an id outside 0 to 9 makes buttons.get throw; selectBall is
     * the guarded form.
     */
    public void clickBall(int id) {
        buttons.get(id).performClick();
    }

    public void setCallback(OnBallSelectListener callback) {
        this.callback = callback;
    }

    public boolean isBallSelected(int ballIndex) {
        // Valid indexes are 0 to 9, and anything else reports false instead of throwing.
        if (ballIndex < 0 || ballIndex > buttons.size() - 1) {
            return false;
        }
        return buttons.get(ballIndex).isSelected();
    }

    public void selectBall(final int ballIndex) {
        // An out-of-range index is ignored. performClick toggles the button, so calling this on a
        // selected ball deselects it.
        if (ballIndex < 0 || ballIndex > buttons.size() - 1) {
            return;
        }
        buttons.get(ballIndex).performClick();
    }

    public void setDefaultClick(Selection betItem) {
        List<String> numbers = betItem.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                // Labels are 1-based, so "10" selects index 9. A label outside 1 to 10 is ignored
                // by selectBall, and a non-numeric one makes parseInt throw.
                selectBall(Integer.parseInt(number) - 1);
            }
        }
    }

    // Omission data

    private void hideOmissionItems() {
        // Row 2 is indexed with row 1's child count, which relies on both rows having the same
        // number of children; createOmissionItems adds four to each.
        for (int i = 0; i < omissionRow1.getChildCount(); i++) {
            omissionRow1.getChildAt(i).setVisibility(GONE);
            omissionRow2.getChildAt(i).setVisibility(GONE);
        }
    }

    private void createOmissionItems() {
        omissionItem1Row1 = new SSC_OmissionItemView(getContext());
        omissionItem1Row1.setLabelTag("1");
        omissionRow1.addView(omissionItem1Row1);
        omissionItem2Row1 = new SSC_OmissionItemView(getContext());
        omissionItem2Row1.setLabelTag("2");
        omissionRow1.addView(omissionItem2Row1);
        omissionItem3Row1 = new SSC_OmissionItemView(getContext());
        omissionItem3Row1.setLabelTag("3");
        omissionRow1.addView(omissionItem3Row1);
        omissionItem4Row1 = new SSC_OmissionItemView(getContext());
        omissionItem4Row1.setLabelTag("4");
        omissionRow1.addView(omissionItem4Row1);
        // The second-row items have no label and hold the second half of the same row's values, so
        // item N in row 2 pairs with item N in row 1.
        omissionItem1Row2 = new SSC_OmissionItemView(getContext());
        omissionItem1Row2.hideLabel();
        omissionRow2.addView(omissionItem1Row2);
        omissionItem2Row2 = new SSC_OmissionItemView(getContext());
        omissionItem2Row2.hideLabel();
        omissionRow2.addView(omissionItem2Row2);
        omissionItem3Row2 = new SSC_OmissionItemView(getContext());
        omissionItem3Row2.hideLabel();
        omissionRow2.addView(omissionItem3Row2);
        omissionItem4Row2 = new SSC_OmissionItemView(getContext());
        omissionItem4Row2.hideLabel();
        omissionRow2.addView(omissionItem4Row2);
    }

    public void showOmissionRows(Set<String> rows) {
        // Each tag shows its pair of items across both rows. A null or empty set leaves every item
        // hidden, and unknown tags are ignored.
        hideOmissionItems();
        if (rows == null || rows.isEmpty()) {
            return;
        }
        for (String row : rows) {
            switch (row) {
                case "1":
                    omissionItem1Row1.setVisibility(View.VISIBLE);
                    omissionItem1Row2.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    omissionItem2Row1.setVisibility(View.VISIBLE);
                    omissionItem2Row2.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    omissionItem3Row1.setVisibility(View.VISIBLE);
                    omissionItem3Row2.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    omissionItem4Row1.setVisibility(View.VISIBLE);
                    omissionItem4Row2.setVisibility(View.VISIBLE);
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
        // Each block needs at least 10 values in omission[row][position], once
        // OmissionIndexUtil.isValidIndex accepts the indexes. Values 0 to 4 go to the row 1 item
        // and 5 to 9 to the row 2 item, so for [a, b, c, d, e, f, g, h, i, j] the top item shows a
        // to e and the bottom item shows f to j. Shorter arrays leave both items unchanged.
        if (OmissionIndexUtil.isValidIndex(omission, 0, position)) {
            int[] values = omission[0][position]; // Get the omission array for row1
            if (values != null && values.length >= 10) {
                omissionItem1Row1.setNumbers(Arrays.copyOfRange(values, 0, 5)); // Set first 5 values for the first item
                omissionItem1Row2.setNumbers(Arrays.copyOfRange(values, 5, 10)); // Set last 5 values for the first item
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 1, position)) {
            int[] values = omission[1][position];
            if (values != null && values.length >= 10) {
                omissionItem2Row1.setNumbers(Arrays.copyOfRange(values, 0, 5));
                omissionItem2Row2.setNumbers(Arrays.copyOfRange(values, 5, 10));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 2, position)) {
            int[] values = omission[2][position];
            if (values != null && values.length >= 10) {
                omissionItem3Row1.setNumbers(Arrays.copyOfRange(values, 0, 5));
                omissionItem3Row2.setNumbers(Arrays.copyOfRange(values, 5, 10));
            }
        }
        if (OmissionIndexUtil.isValidIndex(omission, 3, position)) {
            int[] values = omission[3][position];
            if (values != null && values.length >= 10) {
                omissionItem4Row1.setNumbers(Arrays.copyOfRange(values, 0, 5));
                omissionItem4Row2.setNumbers(Arrays.copyOfRange(values, 5, 10));
            }
        }
    }

    /**
     * Receives the row view, the index of the clicked button (0 to 9) and whether that button is
     * now selected.
     */
    public interface OnBallSelectListener {
        void onBallSelected(View child, int ballIndex, boolean isSelected);
    }
}
