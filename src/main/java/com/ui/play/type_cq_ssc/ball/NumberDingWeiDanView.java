/*
 * Shows five vertically stacked NumberBallView rows, one per position, each titled from its own
 * string resource, and passes bet type, saved selections and resets down to them. While attached
 * to a window it observes two shared observables from ObservableRegistry. A ReloadTrigger update
 * clears every row. A NotifyTrigger update clears every row and then selects one random number in
 * one random row.
 */
package com.ui.play.type_cq_ssc.ball;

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
    private List<NumberBallView> ballViews;

    public NumberDingWeiDanView(Context context) {
        this(context, null, 0);
    }

    /**
     * The one-argument constructor also ends here, so the five rows and the ballViews list exist
     * before any setter or showResults call.
     */
    public NumberDingWeiDanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        ballViews = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);

        // Entry i titles the row whose index is i, so this array and the loop below must stay the
        // same length.
        int[] nameIds = new int[]{R.string.ball_index_name_10000, R.string.ball_index_name_1000,
                R.string.ball_index_name_100, R.string.ball_index_name_10, R.string.ball_index_name_1};

        for (int i = 0; i < 5; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(nameIds[i]);
            ballViews.add(ballView);
            addView(ballView);
        }
    }

    /**
     * Each row i is matched to the selection whose code is i through Selection.findByCode, so a
     * list holding only code 3 fills only the fourth row. A null or empty list, or a missing code,
     * leaves those rows as they were; nothing is cleared first.
     */
    public void showResults(List<Selection> selections) {
        for (int i = 0; i < 5; i++) {
            if (selections != null && !selections.isEmpty()) {
                Selection selection = Selection.findByCode(selections, i);
                if (selection != null) {
                    fillBalls(ballViews.get(i), selection);
                }
            }
        }
    }
    public void setBetType(BetType betType) {
        for (NumberBallView ballView : ballViews) {
            ballView.setBetType(betType);
        }
    }

    /**
     * Clears every row first, so the random pick replaces earlier choices instead of adding to
     * them. It then clicks the chosen number in the chosen row through clickButton, as a tap
     * would.
     */
    protected void randomPick() {
        clearSelection();
        int[] randomLocations = MathUtils.randomDistinct(1, 0, 4);
        int[] randomOptions = MathUtils.randomDistinct(1, 0, 9);
        ballViews.get(randomLocations[0]).clickButton(randomOptions[0]);
    }
    protected void clearSelection() {
        for (NumberBallView ballView : ballViews) {
            ballView.onRefresh();
        }
    }


    /**
     * Each string is parsed with Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException partway through and leaves the earlier numbers selected.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach means updates arrive only while the view is
        // on screen, and the observables drop their reference to a detached view.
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
        if (o instanceof ReloadTrigger) {
            clearSelection();
        } else if (o instanceof NotifyTrigger) {
            randomPick();
        }
    }
}
