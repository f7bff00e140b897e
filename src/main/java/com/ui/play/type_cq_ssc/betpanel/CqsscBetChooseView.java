/*
 * Builds the number-picking panel for one CQSSC play. showPlayInfo lets the base ChooseView run
 * first, then picks a builder by playInfo.type that adds one or more ball views to ballFrame and
 * replays any saved selections into them. In NumberBallView and DaXiao_DanShuang_BallView,
 * restored numbers take the normal toggle path, so they are also dispatched to CQSSCBetController.
 * applyOmissions and applyOmissionFilter then walk ballFrame's children by type and forward the
 * omission matrix or the filter keys to each ball view, using a child's position as its matrix
 * column. A type outside 1 to 13 adds no view.
 */
package com.ui.play.type_cq_ssc.betpanel;

import android.content.Context;
import android.view.View;

import com.a.lottery.BetTextConverter;
import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.base.ChooseView;
import com.ui.play.type_cq_ssc.ball.DaXiao_DanShuang_BallView;
import com.ui.play.type_cq_ssc.ball.NumberBallView;
import com.ui.play.type_cq_ssc.ball.NumberDingWeiDanView;
import com.ui.play.type_cq_ssc.ball.NumberZu3DanView;
import com.ui.play.type_cq_ssc.ball.Number_HeZhi_BallView;
import com.ui.R;

import java.util.List;
import java.util.Set;

/**
 * 投注面板 - 选择某种玩法，只需输入投注号码，下注
 */
public class CqsscBetChooseView extends ChooseView {

    public CqsscBetChooseView(Context context) {
        super(context);
    }

    @Override
    public void showPlayInfo(BetType playInfo, List<Selection> results) {
        super.showPlayInfo(playInfo, results);

        switch (playInfo.type) {
            case 1:
                setUp_1Dan_View(results);       // 一星直选
                break;
            case 2:
                setUp_2Dan_View(results);       // 二星直选
                break;
            case 3:
                setUp_3Dan_View(results);       // 三星直选
                break;
            case 4:
                setUp_5Dan_View(results);      // 五星直选
                break;
            case 5:
                setUp_2_Zu_Fu_View(results);        // 二星组选复式
                break;
            case 6:
                setUp_Zu_3_Dan_View(results);       // 组三单式
                break;
            case 7:
                setUp_Zu_3_Fu_View(results);        // 组三复式
                break;
            case 8:
                setUp_Zu_6_View(results);       // 组六
                break;
            case 9:
                setUp_5Tong_View(results);      // 通选
                break;
            case 10:
                setUp_DaXiao_DanShuang_View(results);       // 大小单双
                break;
            case 11:
                setUp_2_Zu_He_View(results);        // 二星组选和值
                break;
            case 12:
                setup_Ding_Wei_Dan(results);        // 定位胆
                break;
            case 13:
                setUp_4Dan_View(results);           // 四星直选
                break;
        }
    }

    /**
     * 定位胆
     *
     * @param results
     */
    private void setup_Ding_Wei_Dan(List<Selection> results) {
        // The 定位胆 view receives both the bet type and the whole results list; applyOmissions later
        // treats each of its children as a NumberBallView with its own column.
        NumberDingWeiDanView dingWeiDanView = new NumberDingWeiDanView(getContext());
        dingWeiDanView.setBetType(playInfo);
        dingWeiDanView.showResults(results);
        ballFrame.addView(dingWeiDanView);
    }

    private void setUp_1Dan_View(List<Selection> results) {
        // A single untitled ball view at index 0 with no bet type, so its random pick is one
        // digit; only results.get(0) is restored.
        NumberBallView ballView = new NumberBallView(getContext());
        ballView.setIndex(0);
        if (results != null && !results.isEmpty()) {
            Selection selection = results.get(0);
            fillBallNumbers(ballView, selection);
        }
        ballFrame.addView(ballView);
    }

    /**
     * Creates five views, titled from ball_index_name_10000 down to ball_index_name_1, with
     * indices 0 to 4. A non-empty results list must hold at least five selections, because
     * results.get(i) is read for every position; a shorter list throws IndexOutOfBoundsException.
     */
    private void setUp_5Dan_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_10000,
                R.string.ball_index_name_1000,
                R.string.ball_index_name_100,
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 5; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                Selection selection = results.get(i);
                fillBallNumbers(ballView, selection);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Builds exactly the same five-position layout as setUp_5Dan_View; the two plays differ only
     * in the case that selects them in showPlayInfo.
     */
    private void setUp_5Tong_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_10000,
                R.string.ball_index_name_1000,
                R.string.ball_index_name_100,
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 5; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                Selection selection = results.get(i);
                fillBallNumbers(ballView, selection);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Two positions titled ball_index_name_10 and ball_index_name_1, so a non-empty results list
     * needs at least two entries. Each saved text is turned into a button index by
     * BetTextConverter.sizeParityIndex and applied through clickByIndex. An index outside 0 to 3
     * restores nothing, and in single-choice mode the last saved value wins.
     */
    private void setUp_DaXiao_DanShuang_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 2; i++) {
            DaXiao_DanShuang_BallView ballView = new DaXiao_DanShuang_BallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                List<String> numbers = results.get(i).numbers;
                if (numbers != null && !numbers.isEmpty()) {
                    for (String number : numbers) {
                        int index = BetTextConverter.sizeParityIndex(number);
                        ballView.clickByIndex(index);
                    }
                }
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Same pattern as the five-position builder with two positions; a non-empty results list needs
     * at least two entries.
     */
    private void setUp_2Dan_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 2; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                Selection selection = results.get(i);
                fillBallNumbers(ballView, selection);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Three positions at indices 0 to 2; a non-empty results list needs at least three entries.
     */
    private void setUp_3Dan_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_100,
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 3; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                Selection selection = results.get(i);
                fillBallNumbers(ballView, selection);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * Four positions titled from ball_index_name_1000 down to ball_index_name_1; a non-empty
     * results list needs at least four entries.
     */
    private void setUp_4Dan_View(List<Selection> results) {
        final int[] titles = {
                R.string.ball_index_name_1000,
                R.string.ball_index_name_100,
                R.string.ball_index_name_10,
                R.string.ball_index_name_1
        };
        for (int i = 0; i < 4; i++) {
            NumberBallView ballView = new NumberBallView(getContext());
            ballView.setVisible(true);
            ballView.setIndex(i);
            ballView.setTitle(titles[i]);
            if (results != null && !results.isEmpty()) {
                Selection selection = results.get(i);
                fillBallNumbers(ballView, selection);
            }
            ballFrame.addView(ballView);
        }
    }

    /**
     * 二星组选复式
     *
     * @param results
     */
    private void setUp_2_Zu_Fu_View(List<Selection> results) {
        // Unlike the direct-pick builders, this passes playInfo to the ball view, so
        // NumberBallView.onSettingChanged picks two digits for type 5.
        NumberBallView ballView = new NumberBallView(getContext());
        ballView.setIndex(0);
        ballView.setBetType(playInfo);
        if (results != null && !results.isEmpty()) {
            Selection selection = results.get(0);
            fillBallNumbers(ballView, selection);
        }
        ballFrame.addView(ballView);
    }

    /**
     * 组三单式
     *
     * @param results
     */
    private void setUp_Zu_3_Dan_View(List<Selection> results) {
        // Saved selections are restored only when there are exactly three of them; any other count
        // shows the view empty.
        NumberZu3DanView zu3DanView = new NumberZu3DanView(getContext());
        zu3DanView.setBetType(playInfo);
        if (results != null && results.size() == 3) {
            zu3DanView.showResults(results);
        }
        ballFrame.addView(zu3DanView);
    }

    /**
     * 组三复式
     *
     * @param results
     */
    private void setUp_Zu_3_Fu_View(List<Selection> results) {
        // Passing playInfo makes NumberBallView's random pick two digits for type 7.
        NumberBallView ballView = new NumberBallView(getContext());
        ballView.setIndex(0);
        ballView.setBetType(playInfo);
        if (results != null && !results.isEmpty()) {
            Selection selection = results.get(0);
            fillBallNumbers(ballView, selection);
        }
        ballFrame.addView(ballView);
    }

    /**
     * 组六
     *
     * @param results
     */
    private void setUp_Zu_6_View(List<Selection> results) {
        // Passing playInfo makes NumberBallView's random pick three digits for type 8.
        NumberBallView ballView = new NumberBallView(getContext());
        ballView.setIndex(0);
        ballView.setBetType(playInfo);
        if (results != null && !results.isEmpty()) {
            Selection selection = results.get(0);
            fillBallNumbers(ballView, selection);
        }
        ballFrame.addView(ballView);
    }

    private void setUp_2_Zu_He_View(List<Selection> results) {
        // The sum view takes the first saved Selection whole through setBetNumbers, rather than
        // through digit clicks.
        Number_HeZhi_BallView heZhiBallView = new Number_HeZhi_BallView(getContext());
        heZhiBallView.setIndex(0);
        if (results != null && !results.isEmpty()) {
            Selection selection = results.get(0);
            heZhiBallView.setBetNumbers(selection);
        }
        ballFrame.addView(heZhiBallView);
    }

    /**
     * selection must not be null, and each saved string must parse as an integer from 0 to 9. A
     * non-numeric string throws NumberFormatException, and an out-of-range number fails in
     * NumberBallView.clickButton. Because selectNumber toggles, a number listed twice ends up
     * deselected in multi-choice mode, and in single-choice mode only the last number stays
     * selected.
     */
    private void fillBallNumbers(NumberBallView ballView, Selection selection) {
        List<String> numbers = selection.numbers;
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                ballView.selectNumber(Integer.parseInt(number));
            }
        }
    }

    @Override
    protected void applyOmissions(int[][][] ballMatrix) {
        // After the base class has handled the matrix, each direct child uses its position i in
        // ballFrame as its column index; for example, the three views of setUp_3Dan_View read
        // columns 0, 1 and 2.
        super.applyOmissions(ballMatrix);

        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View child = ballFrame.getChildAt(i);
                if (child instanceof NumberBallView) {
                    ((NumberBallView) child).updateOmission(ballMatrix, i);
                } else if (child instanceof NumberZu3DanView) {
                    // Every child of the 组三单式 view must be a NumberBallView, or the cast throws
                    // ClassCastException; all of them share the outer index i as their column.
                    for (int k = 0; k < ((NumberZu3DanView) child).getChildCount(); k++) {
                        ((NumberBallView) ((NumberZu3DanView) child).getChildAt(k)).updateOmission(ballMatrix, i);
                    }
                } else if (child instanceof DaXiao_DanShuang_BallView) {
                    ((DaXiao_DanShuang_BallView) child).updateOmission(ballMatrix, i);
                } else if (child instanceof Number_HeZhi_BallView) {
                    ((Number_HeZhi_BallView) child).updateOmissionData(ballMatrix, i);
                } else if (child instanceof NumberDingWeiDanView) {
                    NumberDingWeiDanView dingWeiDanView = (NumberDingWeiDanView) child;
                    // Inside the 定位胆 view, each child uses its own position k instead, so inner
                    // child k reads column k, again assuming every child is a NumberBallView.
                    for (int k = 0; k < dingWeiDanView.getChildCount(); k++) {
                        ((NumberBallView) dingWeiDanView.getChildAt(k)).updateOmission(ballMatrix, k);
                    }
                }
            }
        }
    }

    @Override
    public void applyOmissionFilter(Set<String> selection) {
        // Uses the same type dispatch as applyOmissions, but forwards the key set instead of the
        // matrix and makes no base-class call. The casts on the children of the 组三单式 and 定位胆 views
        // carry the same assumption, and the sum view is handled through showOmissionRows.
        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View child = ballFrame.getChildAt(i);
                if (child instanceof NumberBallView) {
                    ((NumberBallView) child).setOmissionFilter(selection);
                } else if (child instanceof NumberZu3DanView) {
                    for (int k = 0; k < ((NumberZu3DanView) child).getChildCount(); k++) {
                        ((NumberBallView) ((NumberZu3DanView) child).getChildAt(k)).setOmissionFilter(selection);
                    }
                } else if (child instanceof DaXiao_DanShuang_BallView) {
                    ((DaXiao_DanShuang_BallView) child).setOmissionFilter(selection);
                } else if (child instanceof Number_HeZhi_BallView) {
                    ((Number_HeZhi_BallView) child).showOmissionRows(selection);
                } else if (child instanceof NumberDingWeiDanView) {
                    NumberDingWeiDanView dingWeiDanView = (NumberDingWeiDanView) child;
                    for (int k = 0; k < dingWeiDanView.getChildCount(); k++) {
                        ((NumberBallView) dingWeiDanView.getChildAt(k)).setOmissionFilter(selection);
                    }
                }
            }
        }
    }
}
