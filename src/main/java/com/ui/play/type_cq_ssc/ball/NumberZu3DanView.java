/*
 * Builds three stacked NumberBallView rows with indexes 0 to 2, each set single-choice with
 * setCanMultiple(false), and gives them one shared bet type. When BaseView reports a data update,
 * a random pattern is clicked into the rows in which at least two of the three numbers are equal.
 * showResults restores saved selections by list position, the first selection to the first row and
 * so on.
 */
package com.ui.play.type_cq_ssc.ball;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.a.model.Selection;
import com.app.utils.MathUtils;
import com.ui.play.type_kuai_3.ball.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberZu3DanView extends BaseView {
    private NumberBallView firstBall;
    private NumberBallView secondBall;
    private NumberBallView thirdBall;

    public NumberZu3DanView(Context context) {
        this(context, null, 0);
    }

    public NumberZu3DanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rows are added in index order, so the first selection and the first random value both land
     * in the top row.
     */
    @Override
    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        firstBall = new NumberBallView(getContext());
        firstBall.setVisible(true);
        firstBall.setIndex(0);
        firstBall.setCanMultiple(false);

        secondBall = new NumberBallView(getContext());
        secondBall.setVisible(true);
        secondBall.setIndex(1);
        secondBall.setCanMultiple(false);

        thirdBall = new NumberBallView(getContext());
        thirdBall.setVisible(true);
        thirdBall.setIndex(2);
        thirdBall.setCanMultiple(false);
        addView(firstBall);
        addView(secondBall);
        addView(thirdBall);
    }

    public void setBetType(BetType betType) {
        firstBall.setBetType(betType);
        secondBall.setBetType(betType);
        thirdBall.setBetType(betType);
    }

    /**
     * The first random value is added twice and the list is shuffled, so the three rows always
     * share a repeat. Example: values 3 and 7 give [3, 7, 3], and a shuffle to [7, 3, 3] clicks 7
     * in the first row and 3 in the second and third.
     */
    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        int[] randomOptions = MathUtils.randomDistinct(2, 0, 9);
        List<Integer> list = new ArrayList<>(3);
        list.add(randomOptions[0]);
        list.add(randomOptions[1]);
        list.add(list.get(0));
        Collections.shuffle(list);
        firstBall.clickButton(list.get(0));
        secondBall.clickButton(list.get(1));
        thirdBall.clickButton(list.get(2));
    }

    /**
     * Selections are taken by position, not by code, so the list must hold at least three non-null
     * entries. Fewer entries throw IndexOutOfBoundsException, and a null list throws
     * NullPointerException.
     */
    public void showResults(List<Selection> selections) {
        fillBalls(firstBall, selections.get(0));
        fillBalls(secondBall, selections.get(1));
        fillBalls(thirdBall, selections.get(2));
    }

    /**
     * Numbers are parsed as integers before selection, so a non-numeric string throws
     * NumberFormatException.
     */
    private void fillBalls(NumberBallView ballView, Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        for (String number:numbers) {
            ballView.selectNumber(Integer.parseInt(number));
        }
    }
}
