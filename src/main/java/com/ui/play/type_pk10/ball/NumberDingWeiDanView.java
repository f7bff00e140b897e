/*
 * Shows ten stacked NumberBallView rows, one per position, and keeps their picks in step with
 * saved selections and with two app-wide triggers. showResults maps each Selection to the row
 * whose index equals its code, and fillBalls marks that selection's numbers. While attached to a
 * window the view observes ReloadTrigger and NotifyTrigger from ObservableRegistry. In update, a
 * reload clears every row and a notify replaces all picks with one random pick. setBetType passes
 * the bet type down to each row.
 */
package com.ui.play.type_pk10.ball;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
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

public class NumberDingWeiDanView extends LinearLayout implements Observer {
    /**
     * Rows in the order they were added, so element i is the row given index i and title i, which
     * is the position showResults matches against a selection code.
     */
    private List<NumberBallView> ballViews;

    public NumberDingWeiDanView(Context context) {
        // Passes null attributes and a zero default style to the three-argument constructor, which
        // builds the rows.
        this(context, null, 0);
    }

    public NumberDingWeiDanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBalls(context);
    }

    public void initBalls(Context context) {
        ballViews = new ArrayList<>();
        setOrientation(VERTICAL);
        int[] titleIds = new int[]{
                R.string.play_pk10_ball_index_01,
                R.string.play_pk10_ball_index_02,
                R.string.play_pk10_ball_index_03,
                R.string.play_pk10_ball_index_04,
                R.string.play_pk10_ball_index_05,
                R.string.play_pk10_ball_index_06,
                R.string.play_pk10_ball_index_07,
                R.string.play_pk10_ball_index_08,
                R.string.play_pk10_ball_index_09,
                R.string.play_pk10_ball_index_10
        };
        // One row per title, so the length of titleIds sets the row count of ten; each row is made
        // visible, told its zero-based index, and added both to ballViews and to this layout.
        for (int index = 0; index < titleIds.length; index++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(index);
            ballView.setTitle(titleIds[index]);
            ballViews.add(ballView);
            addView(ballView);
        }
    }

    /**
     * The loop index is used as the selection code, so a code is read as a zero-based row. A null
     * or empty list changes nothing, and rows without a match keep their current picks.
     */
    public void showResults(List<Selection> selections) {
        for (int index = 0; index < ballViews.size(); index++) {
            if (selections == null || selections.isEmpty()) {
                continue;
            }
            Selection selection = Selection.findByCode(selections, index);
            if (selection != null) {
                NumberBallView ballView = ballViews.get(index);
                fillBalls(ballView, selection);
            }
        }
    }

    public void setBetType(BetType betType) {
        for (NumberBallView ballView : ballViews) {
            ballView.setBetType(betType);
        }
    }

    /// 随机选择号码
    protected void randomPick() {
        // Clearing first means the random pick replaces every earlier pick in all rows instead of
        // adding to them.
        resetBalls();
        // Two separate draws with the same arguments: the first value of indexes chooses the row
        // and the first value of value chooses the ball clicked in it.
        int indexes[] = MathUtils.randomDistinct(1, 0, 9);
        int value[] = MathUtils.randomDistinct(1, 0, 9);
        int indexBallIndex = indexes[0];
        NumberBallView ballView = ballViews.get(indexBallIndex);
        ballView.clickBall(value[0]);
    }

    protected void resetBalls() {
        for (NumberBallView ballView : ballViews) {
            ballView.clearAllBalls();
        }
    }

    /**
     * Numbers arrive as one-based strings and are selected zero-based, so "7" selects ball 6 of
     * the row; a string that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    private void fillBalls(NumberBallView ballView, Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        for (String strn : numbers) {
            int n = Integer.parseInt(strn);
            ballView.selectBall(n - 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached; onDetachedFromWindow removes this view from both
        // observer lists, so a detached view gets no trigger updates.
        ObservableRegistry.getInstance().getObservable(ReloadTrigger.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(NotifyTrigger.class).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObservableRegistry.getInstance().getObservable(ReloadTrigger.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(NotifyTrigger.class).deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The class of the observable picks the action, and updates from any other observable are
        // ignored.
        if (o instanceof ReloadTrigger) {
            resetBalls();
        } else if (o instanceof NotifyTrigger) {
            randomPick();
        }
    }
}
