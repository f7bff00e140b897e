/*
 * Builds the number-picking view for the current bet type inside the base class's ballFrame, then
 * passes omission filters and data on to it. Type 9 gets the two-row NumberFirst2View, type 11
 * gets the three-row NumberFirst3View, and types 1 to 8, 10, 12 and 13 get a single
 * NumberBallView; any other type adds nothing. Each builder applies saved selections as defaults
 * only when the list has the shape its view reads.
 */
package com.ui.play.type_11Xuan5.choose;

import android.content.Context;
import android.view.View;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.base.ChooseView;
import com.ui.play.type_11Xuan5.ball.NumberBallView;
import com.ui.play.type_11Xuan5.ball.NumberFirst2View;
import com.ui.play.type_11Xuan5.ball.NumberFirst3View;

import java.util.List;
import java.util.Set;

public class Xuan5ChooseView extends ChooseView {

    public Xuan5ChooseView(Context context) {
        super(context);
    }

    @Override
    protected void showPlayInfo(BetType betType, List<Selection> selectionList) {
        super.showPlayInfo(betType, selectionList);
        switch (betType.type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
                setUp_Random_View(selectionList);
                break;
            case 9:
                setUp_First2_View(selectionList);
                break;
            case 11:
                setUp_First3_View(selectionList);
                break;
        }

    }

    // 1x11选号布局
    private void setUp_Random_View(List<Selection> selectionList) {
        NumberBallView view = new NumberBallView(getContext());
        // The builders pass the base class's playInfo to the new view, not the betType argument of
        // showPlayInfo.
        view.setBetType(playInfo);
        view.setIndex(0);
        // Only the first selection is used, since there is a single row.
        if (selectionList != null && !selectionList.isEmpty()) {
            view.setDefaultClick(selectionList.get(0));
        }
        ballFrame.addView(view);
    }

    //  前二选号布局
    private void setUp_First2_View(List<Selection> selectionList) {
        NumberFirst2View view = new NumberFirst2View(getContext());
        view.setBetType(playInfo);
        // Exactly two selections are required because NumberFirst2View.setDefaultClick reads
        // get(0) and get(1); any other size leaves the view empty.
        if (selectionList != null && 2 == selectionList.size()) {
            view.setDefaultClick(selectionList);
        }
        ballFrame.addView(view);
    }

    // 前三选号布局
    private void setUp_First3_View(List<Selection> selectionList) {
        NumberFirst3View view = new NumberFirst3View(getContext());
        view.setBetType(playInfo);
        // Exactly three selections are required, one for each row; any other size leaves the view
        // empty.
        if (selectionList != null && 3 == selectionList.size()) {
            view.setDefaultClick(selectionList);
        }
        ballFrame.addView(view);
    }

    @Override
    protected void applyOmissionFilter(Set<String> omission) {
        super.applyOmissionFilter(omission);
        // Each concrete view type is handled on its own, because the three views have no shared
        // method for this; children of any other type are skipped.
        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View ball = ballFrame.getChildAt(i);
                if (ball instanceof NumberBallView) {
                    NumberBallView ballView = (NumberBallView) ball;
                    ballView.showOmissionRows(omission);
                } else if (ball instanceof NumberFirst2View) {
                    NumberFirst2View first2View = (NumberFirst2View) ball;
                    first2View.showOmissionRows(omission);
                } else if (ball instanceof NumberFirst3View) {
                    NumberFirst3View first3View = (NumberFirst3View) ball;
                    first3View.showOmissionRows(omission);
                }
            }
        }
    }


    @Override
    protected void applyOmissions(int[][][] matrix) {
        super.applyOmissions(matrix);
        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View ball = ballFrame.getChildAt(i);
                if (ball instanceof NumberBallView) {
                    NumberBallView ballView = (NumberBallView) ball;
                    // A single row gets its child position as the row index, for example 0 when it
                    // is the first child. The composite views use their own indexes, 0..1 or 0..2.
                    ballView.updateOmission(matrix, i);
                } else if (ball instanceof NumberFirst2View) {
                    NumberFirst2View first2View = (NumberFirst2View) ball;
                    first2View.updateOmission(matrix);
                } else if (ball instanceof NumberFirst3View) {
                    NumberFirst3View first3View = (NumberFirst3View) ball;
                    first3View.updateOmission(matrix);
                }
            }
        }
    }
}
