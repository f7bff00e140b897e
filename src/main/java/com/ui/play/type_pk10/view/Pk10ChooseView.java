/*
 * Populates the PK10 betting panel: showPlayInfo maps betType.type to one setup helper, which
 * builds the matching ball view, restores any previously chosen numbers from defaultOrders and
 * adds the view to the inherited ballFrame. Afterwards, applyOmissionFilter and applyOmissions
 * walk the children of ballFrame and forward omission data to each one by its concrete view type.
 * A view type not checked in those two methods receives no omission data.
 */
package com.ui.play.type_pk10.view;

import android.content.Context;
import android.view.View;

import com.a.lottery.BetTextConverter;
import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.R;
import com.ui.play.base.ChooseView;
import com.ui.play.type_pk10.ball.DaXiao_DanShuang_BallView;
import com.ui.play.type_pk10.ball.LongHu_BallView;
import com.ui.play.type_pk10.ball.Number2BallView;
import com.ui.play.type_pk10.ball.NumberBallView;
import com.ui.play.type_pk10.ball.NumberDingWeiDanView;

import java.util.List;
import java.util.Set;

public class Pk10ChooseView extends ChooseView {

    public Pk10ChooseView(Context context) {
        super(context);
    }

    @Override
    protected void showPlayInfo(BetType betType, List<Selection> defaultOrders) {
        // The base call runs first; the helpers below then read the inherited playInfo and append
        // their views to ballFrame.
        super.showPlayInfo(betType, defaultOrders);
        // The expand control is made visible for every bet type, including a type that matches no
        // case below.
        setExpandViewVisible(View.VISIBLE);
        int playType = betType.type;
        // Types 2 to 5 pass their own type number as playPosition, so type 3 builds
        // Number2BallView with 3; a type outside 1 to 10 adds no ball view at all.
        switch (playType) {
            case 1: {//冠军
                setUp_Guanjun(defaultOrders);
                break;
            }
            case 2: {//前两(冠亚)
                setUpNumber2View(defaultOrders, 2);
                break;
            }
            case 3: {//前三
                setUpNumber2View(defaultOrders, 3);
                break;
            }
            case 4: {//前四
                setUpNumber2View(defaultOrders, 4);
                break;
            }
            case 5: {//前五
                setUpNumber2View(defaultOrders, 5);
                break;
            }
            case 6: {//定位胆
                setUp_Dingweidan(defaultOrders);
                break;
            }
            // Types 7, 8 and 9 build the same size/parity view and differ only in the title chosen
            // inside the helper.
            case 7: {
                setUpDaXiaoDanShuangView(7, defaultOrders);
                break;
            }
            case 8: {
                setUpDaXiaoDanShuangView(8, defaultOrders);
                break;
            }
            case 9: {
                setUpDaXiaoDanShuangView(9, defaultOrders);
                break;
            }
            case 10: {//龙虎
                setLonghuView(defaultOrders);
                break;
            }
        }
    }

    /**
     * Builds a single-position view titled with the first position label; only the first saved
     * Selection is restored, and it goes through setDefaultClick rather than through index
     * selection.
     */
    private void setUp_Guanjun(List<Selection> defaultOrders) {
        NumberBallView ballView = new NumberBallView(getContext());
        ballView.setVisible(true);
        ballView.setTitle(R.string.play_pk10_ball_index_01);
        ballView.setBetType(playInfo);
        ballView.setIndex(0);
        if (defaultOrders != null && !defaultOrders.isEmpty()) {
            ballView.setDefaultClick(defaultOrders.get(0));
        }
        ballFrame.addView(ballView);
    }

    /**
     * Number2BallView is given the position count and bet type first, then the whole defaultOrders
     * list, and does its own restoring from that list.
     */
    private void setUpNumber2View(List<Selection> defaultOrders, int playPosition) {
        Number2BallView ballView = new Number2BallView(getContext());
        ballView.setupBalls(playPosition, playInfo);
        ballView.applyBetItems(defaultOrders);
        ballFrame.addView(ballView);
    }

    /**
     * Builds one NumberBallView per position label, with index j matching the label order; a
     * non-empty defaultOrders must hold at least two entries, because get(j) is read for each
     * position and a shorter list throws IndexOutOfBoundsException.
     */
    private void setUp_First2_View(List<Selection> defaultOrders) {
        int i1 = R.string.play_pk10_ball_index_01;
        int i2 = R.string.play_pk10_ball_index_02;
        int[] ids = new int[]{i1, i2};
        NumberBallView ballView = null;
        for (int j = 0; j < ids.length; j++) {
            ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(j);
            ballView.setTitle(ids[j]);
            if (defaultOrders != null && !defaultOrders.isEmpty()) {
                Selection order = defaultOrders.get(j);
                applyDefaultSelection(ballView, order);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Same pattern with three positions; a non-empty defaultOrders needs at least three entries.
     */
    private void setUp_First3_View(List<Selection> defaultOrders) {
        int i1 = R.string.play_pk10_ball_index_01;
        int i2 = R.string.play_pk10_ball_index_02;
        int i3 = R.string.play_pk10_ball_index_03;
        int[] ids = new int[]{i1, i2, i3};
        NumberBallView ballView = null;
        for (int j = 0; j < ids.length; j++) {
            ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(j);
            ballView.setTitle(ids[j]);
            if (defaultOrders != null && !defaultOrders.isEmpty()) {
                Selection order = defaultOrders.get(j);
                applyDefaultSelection(ballView, order);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Same pattern with four positions; a non-empty defaultOrders needs at least four entries.
     */
    private void setUp_First4_View(List<Selection> defaultOrders) {
        int i1 = R.string.play_pk10_ball_index_01;
        int i2 = R.string.play_pk10_ball_index_02;
        int i3 = R.string.play_pk10_ball_index_03;
        int i4 = R.string.play_pk10_ball_index_04;
        int[] ids = new int[]{i1, i2, i3, i4};
        NumberBallView ballView = null;
        for (int j = 0; j < ids.length; j++) {
            ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(j);
            ballView.setTitle(ids[j]);
            if (defaultOrders != null && !defaultOrders.isEmpty()) {
                Selection order = defaultOrders.get(j);
                applyDefaultSelection(ballView, order);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Same pattern with five positions; a non-empty defaultOrders needs at least five entries.
     */
    private void setUp_First5_View(List<Selection> defaultOrders) {
        int i1 = R.string.play_pk10_ball_index_01;
        int i2 = R.string.play_pk10_ball_index_02;
        int i3 = R.string.play_pk10_ball_index_03;
        int i4 = R.string.play_pk10_ball_index_04;
        int i5 = R.string.play_pk10_ball_index_05;
        int[] ids = new int[]{i1, i2, i3, i4, i5};
        NumberBallView ballView = null;
        for (int j = 0; j < ids.length; j++) {
            ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(j);
            ballView.setTitle(ids[j]);
            if (defaultOrders != null && !defaultOrders.isEmpty()) {
                Selection order = defaultOrders.get(j);
                applyDefaultSelection(ballView, order);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * The saved selections are handed over before the bet type is set; the omission methods below
     * cast every child of this view to NumberBallView.
     */
    private void setUp_Dingweidan(List<Selection> defaultOrders) {
        NumberDingWeiDanView ball = new NumberDingWeiDanView(getContext());
        ball.showResults(defaultOrders);
        ball.setBetType(playInfo);
        ballFrame.addView(ball);
    }

    private void setUpDaXiaoDanShuangView(int playType, List<Selection> defaultOrders) {
        DaXiao_DanShuang_BallView ballView = new DaXiao_DanShuang_BallView(getContext());
        ballView.setVisible(true);
        // The index stays 0 because this view is the only one in ballFrame; the title alone shows
        // which position it stands for.
        int position = 0;
        ballView.setIndex(position);
        switch (playType) {
            case 7:
                ballView.setTitle(R.string.play_pk10_ball_index_01);
                break;
            case 8:
                ballView.setTitle(R.string.play_pk10_ball_index_02);
                break;
            case 9:
                ballView.setTitle(R.string.play_pk10_ball_index_03);
                break;
        }
        // Only the first Selection is read; each stored text becomes a button index through
        // BetTextConverter.sizeParityIndex, so several stored entries select several buttons.
        if (defaultOrders != null && !defaultOrders.isEmpty()) {
            Selection order = defaultOrders.get(position);
            List<String> numbers = order.numbers;
            if (numbers != null && !numbers.isEmpty()) {
                for (String number : numbers) {
                    int index = BetTextConverter.sizeParityIndex(number);
                    ballView.selectIndex(index);
                }
            }
        }
        ballFrame.addView(ballView);
    }

    /**
     * Uses the same restoring pattern as the size/parity view, with
     * BetTextConverter.dragonTigerIndex mapping each stored text to a button index.
     */
    private void setLonghuView(List<Selection> defaultOrders) {
        LongHu_BallView ballView = new LongHu_BallView(getContext());
        ballView.setVisible(true);
        int position = 0;
        ballView.setIndex(position);
        ballView.setTitle(R.string.play_pk10_ball_title_longhu);
        if (defaultOrders != null && !defaultOrders.isEmpty()) {
            Selection order = defaultOrders.get(position);
            List<String> numbers = order.numbers;
            if (numbers != null && !numbers.isEmpty()) {
                for (String number : numbers) {
                    int index = BetTextConverter.dragonTigerIndex(number);
                    ballView.selectIndex(index);
                }
            }
        }
        ballFrame.addView(ballView);
    }

    /**
     * Stored numbers are 1-based text while ball indexes are 0-based: "01" parses to 1 and selects
     * index 0, and "10" selects index 9. Text that is not an integer throws NumberFormatException,
     * and a null or empty list selects nothing.
     */
    private void applyDefaultSelection(NumberBallView ballView, Selection defaultOrder) {
        List<String> numbers = defaultOrder.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                int index = Integer.parseInt(number) - 1;
                ballView.selectBall(index);
            }
        }
    }


    /**
     * Runs the base handling first, then gives the filter set to every child of ballFrame; each
     * view type has its own showOmissionRows, so the type checks choose which call is made.
     */
    @Override
    protected void applyOmissionFilter(Set<String> result) {
        super.applyOmissionFilter(result);
        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View view = ballFrame.getChildAt(i);
                if (view instanceof NumberBallView) {//冠亚季军
                    NumberBallView nbv = (NumberBallView) view;
                    nbv.showOmissionRows(result);
                } else if (view instanceof DaXiao_DanShuang_BallView) {//大小单双
                    DaXiao_DanShuang_BallView dxdsv = (DaXiao_DanShuang_BallView) view;
                    dxdsv.showOmissionRows(result);
                } else if (view instanceof LongHu_BallView) {
                    LongHu_BallView lhv = (LongHu_BallView) view;
                    lhv.showOmissionRows(result);
                } else if (view instanceof Number2BallView) {//前两个
                    Number2BallView n2bv = (Number2BallView) view;
                    n2bv.showOmissionRows(result);
                } else if (view instanceof NumberDingWeiDanView) {//定位胆
                    NumberDingWeiDanView dxdsv = (NumberDingWeiDanView) view;
                    // This view is a container, so the filter goes to each inner NumberBallView
                    // rather than to the container itself.
                    for (int position = 0; position < dxdsv.getChildCount(); position++) {
                        NumberBallView childView = (NumberBallView) dxdsv.getChildAt(position);
                        childView.showOmissionRows(result);
                    }
                }
            }
        }
    }


    /**
     * Passes the omission matrix to each child together with that child's index in ballFrame, so a
     * single view added by showPlayInfo is given slot 0.
     */
    @Override
    protected void applyOmissions(int[][][] matrix) {
        super.applyOmissions(matrix);
        if (ballFrame.getChildCount() > 0) {
            for (int position = 0; position < ballFrame.getChildCount(); position++) {
                View view = ballFrame.getChildAt(position);
                if (view instanceof NumberBallView) {
                    NumberBallView nbv = (NumberBallView) view;
                    nbv.updateOmission(matrix, position);
                } else if (view instanceof DaXiao_DanShuang_BallView) {
                    DaXiao_DanShuang_BallView dxdsv = (DaXiao_DanShuang_BallView) view;
                    dxdsv.updateOmission(matrix, position);
                } else if (view instanceof LongHu_BallView) {
                    LongHu_BallView lhv = (LongHu_BallView) view;
                    lhv.updateOmission(matrix, position);
                } else if (view instanceof Number2BallView) {
                    Number2BallView n2bv = (Number2BallView) view;
                    n2bv.updateOmission(matrix);
                } else if (view instanceof NumberDingWeiDanView) {
                    NumberDingWeiDanView dxdsv = (NumberDingWeiDanView) view;
                    // Inner views use their own index inside the container, not the container's
                    // index in ballFrame, so the fourth inner view is given slot 3.
                    for (int pos = 0; pos < dxdsv.getChildCount(); pos++) {
                        NumberBallView childView = (NumberBallView) dxdsv.getChildAt(pos);
                        childView.updateOmission(matrix, pos);
                    }
                }
            }
        }
    }
}
