/*
 * Stacks two NumberBallView rows, with indexes 0 and 1, and acts as the listener for both, so that
 * one number is never selected in both rows at once. It forwards the bet type, default selections
 * and omission data to each row, and each row uses its own index into the omission matrix. When
 * the rows ask for a random pick, it draws two distinct positions, one for each row.
 */
package com.ui.play.type_11Xuan5.ball;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.R;

import java.util.List;
import java.util.Set;

// 前二
public class NumberFirst2View extends LinearLayout implements NumberBallView.SelectionListener {

    private NumberBallView firstBall;
    private NumberBallView secondBall;
    /**
     * This counts random requests from both rows, and numbers are drawn only on every second
     * request.
     */
    private int clickCount;

    public NumberFirst2View(Context context) {
        this(context, null, 0);
    }

    public NumberFirst2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
        this.clickCount = 0;
        initBalls();
    }

    private void initBalls() {
        setOrientation(LinearLayout.VERTICAL);
        int[] titleStrIds = new int[]{
                R.string.play_sd_115_ball_inedx_1,
                R.string.play_sd_115_ball_inedx_2
        };
        firstBall = new NumberBallView(getContext());
        firstBall.setVisible(true);
        firstBall.setIndex(0);
        firstBall.setTitle(titleStrIds[0]);
        secondBall = new NumberBallView(getContext());
        secondBall.setVisible(true);
        secondBall.setIndex(1);
        secondBall.setTitle(titleStrIds[1]);
        addView(firstBall);
        addView(secondBall);

        // The callbacks are set in the constructor, so defaults applied later through
        // setDefaultClick also pass through the exclusion in onNumberClicked.
        firstBall.setCallback(this);
        secondBall.setCallback(this);
    }
    // 设置玩法类型
    public void setBetType(BetType betType) {
        firstBall.setBetType(betType);
        secondBall.setBetType(betType);
    }
    @Override
    public void onNumberClicked(View view, int position, boolean selected) {
        // 选中一个号码时，取消另一行中相同的号码
        if (view == firstBall && selected) {
            // selectNumber toggles, so this deselects the same position in the other row. That
            // deselect calls back with selected false, which is ignored here, so there is no loop.
            if (secondBall.isNumberSelected(position)) {
                secondBall.selectNumber(position);
            }
        } else if (view == secondBall && selected) {
            if (firstBall.isNumberSelected(position)) {
                firstBall.selectNumber(position);
            }
        }
    }

    // 点击隐机数的时候
    @Override
    public void onRandomRequested(View view) {
        clickCount++;
        // If each row makes one request, the count reaches 2 on the second request and one pair is
        // drawn: random[0] goes to the first row and random[1] to the second.
        if (clickCount % 2 == 0) {
            int[] random = MathUtils.randomDistinct(2, 0, 10);
            firstBall.selectNumber(random[0]);
            secondBall.selectNumber(random[1]);
        }
    }

    public void setDefaultClick(List<Selection> selections) {
        // At least two selections are needed, in row order; Xuan5ChooseView only calls this with
        // exactly two.
        firstBall.setDefaultClick(selections.get(0));
        secondBall.setDefaultClick(selections.get(1));
    }

    public void showOmissionRows(Set<String> omission) {
        firstBall.showOmissionRows(omission);
        secondBall.showOmissionRows(omission);
    }
    public void updateOmission(int[][][] matrix) {
        firstBall.updateOmission(matrix, 0);
        secondBall.updateOmission(matrix, 1);
    }
}
