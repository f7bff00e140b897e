/*
 * Works like the two-row view with three NumberBallView rows, indexes 0 to 2, that all share this
 * class as listener. A number newly selected in one row is deselected from whichever other row
 * holds it. Every third random request draws three distinct positions, one for each row. Default
 * selections and omission data are passed to each row, and each row uses its own index.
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

public class NumberFirst3View extends LinearLayout implements NumberBallView.SelectionListener {

    private NumberBallView firstBall;
    private NumberBallView secondBall;
    private NumberBallView thirdBall;
    /**
     * This counts random requests from all three rows, and a draw happens only on every third
     * request.
     */
    private int clickCount;

    public NumberFirst3View(Context context) {
        this(context, null, 0);
    }

    public NumberFirst3View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clickCount = 0;
        initBalls();
    }

    private void initBalls() {
        setOrientation(LinearLayout.VERTICAL);
        int[] titleStrIds = new int[]{
                R.string.play_sd_115_ball_inedx_1,
                R.string.play_sd_115_ball_inedx_2,
                R.string.play_sd_115_ball_inedx_3
        };
        firstBall = new NumberBallView(getContext());
        firstBall.setVisible(true);
        firstBall.setIndex(0);
        firstBall.setTitle(titleStrIds[0]);
        secondBall = new NumberBallView(getContext());
        secondBall.setVisible(true);
        secondBall.setIndex(1);
        secondBall.setTitle(titleStrIds[1]);
        thirdBall = new NumberBallView(getContext());
        thirdBall.setVisible(true);
        thirdBall.setIndex(2);
        thirdBall.setTitle(titleStrIds[2]);
        addView(firstBall);
        addView(secondBall);
        addView(thirdBall);

        // The callbacks are set before any defaults are applied, so every later selection passes
        // through onNumberClicked.
        firstBall.setCallback(this);
        secondBall.setCallback(this);
        thirdBall.setCallback(this);
    }
    // 设置玩法类型
    public void setBetType(BetType betType) {
        firstBall.setBetType(betType);
        secondBall.setBetType(betType);
        thirdBall.setBetType(betType);
    }
    @Override
    public void onNumberClicked(View view, int position, boolean selected) {
        // The else-if clears at most one other row. Every selection goes through a click and this
        // check, so a number sits in at most one row, and the first match is the only one.
        if (view == firstBall && selected) {
            if (secondBall.isNumberSelected(position)) {
                secondBall.selectNumber(position);
            } else if (thirdBall.isNumberSelected(position)) {
                thirdBall.selectNumber(position);
            }
        } else if (view == secondBall && selected) {
            if (firstBall.isNumberSelected(position)) {
                firstBall.selectNumber(position);
            } else if (thirdBall.isNumberSelected(position)) {
                thirdBall.selectNumber(position);
            }
        } else if (view == thirdBall && selected) {
            if (firstBall.isNumberSelected(position)) {
                firstBall.selectNumber(position);
            } else if (secondBall.isNumberSelected(position)) {
                secondBall.selectNumber(position);
            }
        }
    }

    @Override
    public void onRandomRequested(View view) {
        clickCount++;
        // If each of the three rows requests once, the count reaches 3 on the last request, and
        // random[0], random[1] and random[2] go to rows one, two and three. The values are
        // distinct, so the three new picks do not clash.
        if (clickCount % 3 == 0) {
            int[] random = MathUtils.randomDistinct(3, 0, 10);
            firstBall.selectNumber(random[0]);
            secondBall.selectNumber(random[1]);
            thirdBall.selectNumber(random[2]);
        }
    }

    public void setDefaultClick(List<Selection> selections) {
        // At least three selections are needed, in row order; Xuan5ChooseView only calls this with
        // exactly three.
        firstBall.setDefaultClick(selections.get(0));
        secondBall.setDefaultClick(selections.get(1));
        thirdBall.setDefaultClick(selections.get(2));
    }

    public void showOmissionRows(Set<String> omission) {
        firstBall.showOmissionRows(omission);
        secondBall.showOmissionRows(omission);
        thirdBall.showOmissionRows(omission);
    }
    public void updateOmission(int[][][] matrix) {
        // Each row reads its own index inside every matrix group.
        firstBall.updateOmission(matrix, 0);
        secondBall.updateOmission(matrix, 1);
        thirdBall.updateOmission(matrix, 2);
    }
}
