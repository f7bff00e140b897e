/*
 * Stacks one NumberBallView per position, from two to five rows, and coordinates them so that a
 * number picked in one row is released from any other row holding it. Rows report each click
 * through OnBallSelectListener. A number is released by clicking that row's button again, which
 * runs the row's normal toggle and its callback. While attached, the view observes the registry's
 * ReloadTrigger, which clears every row, and its NotifyTrigger, which makes a random pick across
 * the rows.
 */
package com.ui.play.type_pk10.ball;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.a.model.BetType;
import com.a.model.Selection;
import com.a.observable.NotifyTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ReloadTrigger;
import com.app.utils.MathUtils;
import com.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class Number2BallView extends LinearLayout implements NumberBallView.OnBallSelectListener, Observer {
    /**
     * Rows in top-to-bottom order; a row's list index is its position in the omission data and in
     * applyBetItems.
     */
    private List<NumberBallView> ballViews;

    public Number2BallView(Context context) {
        this(context, null, 0);
    }

    public Number2BallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The count picks how many title strings, and therefore rows, are built; only 2, 3, 4 and 5
     * have a title list. A count of 3, for example, creates rows titled with index strings 01 to
     * 03 at indexes 0, 1 and 2.
     */
    public void setupBalls(int count, BetType betType) {
        setOrientation(LinearLayout.VERTICAL);
        ballViews = new ArrayList<>(count);
        final int[] items;
        switch (count) {
            case 2: {
                items = new int[]{R.string.play_pk10_ball_index_01,
                        R.string.play_pk10_ball_index_02};
                break;
            }
            case 3: {
                items = new int[]{R.string.play_pk10_ball_index_01,
                        R.string.play_pk10_ball_index_02,
                        R.string.play_pk10_ball_index_03};
                break;
            }
            case 4: {
                items = new int[]{R.string.play_pk10_ball_index_01,
                        R.string.play_pk10_ball_index_02,
                        R.string.play_pk10_ball_index_03,
                        R.string.play_pk10_ball_index_04};
                break;
            }
            case 5: {
                items = new int[]{R.string.play_pk10_ball_index_01,
                        R.string.play_pk10_ball_index_02,
                        R.string.play_pk10_ball_index_03,
                        R.string.play_pk10_ball_index_04,
                        R.string.play_pk10_ball_index_05};
                break;
            }
            default:
                items = null;
                break;
        }
        for (int i = 0; i < items.length; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(items[i]);
            ballView.setBetType(betType);
            // Each row reports back to this view so that onBallSelected can release the same
            // number from the other rows.
            ballView.setCallback(this);
            ballViews.add(ballView);
            addView(ballView);
        }
    }

    /**
     * Row i takes items.get(i), so a non-empty list needs at least as many entries as there are
     * rows. A null or empty list changes nothing.
     */
    public void applyBetItems(List<Selection> items) {
        for (int i = 0; i < ballViews.size(); i++) {
            if (items != null && !items.isEmpty()) {
                applyDefaultBets(ballViews.get(i), items.get(i));
            }
        }
    }

    private void applyDefaultBets(NumberBallView numberBallView, Selection betItem) {
        List<String> numbers = betItem.numbers;
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        for (String number : numbers) {
            // Numbers are 1-based labels, so "3" clicks the button at index 2. The click goes
            // through the row's onClick, which also clears that number from other rows.
            numberBallView.clickBall(Integer.parseInt(number) - 1);
        }
    }

    public void showOmissionRows(Set<String> rows) {
        for (NumberBallView ballView : ballViews) {
            ballView.showOmissionRows(rows);
        }
    }

    /**
     * Update omission values.
     *
     * @param omission Omission data
     */
    public void updateOmission(int[][][] omission) {
        for (int i = 0; i < ballViews.size(); i++) {
            NumberBallView ballView = ballViews.get(i);
            ballView.updateOmission(omission, i);
        }
    }

    @Override
    public void onBallSelected(View child, int ballIndex, boolean isSelected) {
        for (int i = 0; i < ballViews.size(); i++) {
            NumberBallView ballView = ballViews.get(i);
            if (child == ballView) {
                if (isSelected) {
                    clearOtherBalls(ballIndex, i);
                }
                break;
            }
        }
    }

    /**
     * Clicking the other row's button toggles it off through its normal path. That click reports
     * isSelected as false, so onBallSelected does not start another round. Stopping at the first
     * match is enough while each number is held by at most one row, which this clearing keeps
     * true.
     */
    private void clearOtherBalls(final int ballIndex, final int currentIndex) {
        for (int i = 0; i < ballViews.size(); i++) {
            if (i != currentIndex && ballViews.get(i).isBallSelected(ballIndex)) {
                ballViews.get(i).selectBall(ballIndex);
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register with observables
        ObservableRegistry.getInstance().getObservable(ReloadTrigger.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(NotifyTrigger.class).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregister from observables
        ObservableRegistry.getInstance().getObservable(ReloadTrigger.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(NotifyTrigger.class).deleteObserver(this);
    }

    private void randomPick() {
        clearAllBalls();
        // One index is drawn per row with 0 and 9 passed as bounds. Each selectBall call ignores
        // indexes outside the ten buttons and goes through the normal click path.
        int[] numbers = MathUtils.randomDistinct(ballViews.size(), 0, 9);
        for (int i = 0; i < numbers.length; i++) {
            ballViews.get(i).selectBall(numbers[i]);
        }
    }

    private void clearAllBalls() {
        for (NumberBallView ballView : ballViews) {
            ballView.clearAllBalls();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A ReloadTrigger clears every row, and a NotifyTrigger replaces the selection with a
        // random one.
        if (o instanceof ReloadTrigger) {
            clearAllBalls();
        } else if (o instanceof NotifyTrigger) {
            randomPick();
        }
    }
}
