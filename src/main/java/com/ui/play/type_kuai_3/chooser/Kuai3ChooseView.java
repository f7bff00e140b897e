/*
 * Builds the picker for a play type and routes omission data to it. showPlayInfo switches on the
 * bet type's numeric type, 1 to 9, creates the matching view, replays any saved selection into it
 * and adds it to the inherited ballFrame; any other type value adds nothing here.
 * applyOmissionFilter and applyOmissions walk ballFrame's children and check each child's class,
 * because the method to call differs from class to class.
 */
package com.ui.play.type_kuai_3.chooser;

import android.content.Context;
import android.view.View;

import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.play.base.ChooseView;
import com.ui.play.type_kuai_3.ball.Number2TongDanView;
import com.ui.play.type_kuai_3.ball.Number2TongFuView;
import com.ui.play.type_kuai_3.ball.Number3TongDanView;
import com.ui.play.type_kuai_3.ball.Number6View;
import com.ui.play.type_kuai_3.ball.NumberBase6View;
import com.ui.play.type_kuai_3.ball.NumberHeZhiView;
import com.ui.play.type_kuai_3.ball.NumberTongView;

import java.util.List;
import java.util.Set;

/**
 * 快三玩法选择器视图
 */

public class Kuai3ChooseView extends ChooseView {

    public Kuai3ChooseView(Context context) {
        super(context);
    }

    @Override
    public void showPlayInfo(BetType playType, List<Selection> defaultSelection) {
        super.showPlayInfo(playType, defaultSelection);

        // Each case builds exactly one view. Types 3 and 8 share NumberTongView, and types 6, 7
        // and 9 share Number6View; these are told apart only through setBetType.
        switch (playType.type) {
            // 和值
            case 1 : {
                setupHe(defaultSelection);
            } break;

            // 三同号单选
            case 2 : {
                setup3TongDan(defaultSelection);
            } break;

            // 三同号通选
            case 3 : {
                setup3TongTong(defaultSelection);
            } break;

            // 二同号单式
            case 4 : {
                setup2TongDan(defaultSelection);
            } break;

            // 二同号复选
            case 5 : {
                setup2TongFu(defaultSelection);
            } break;

            // 三不同号
            case 6 : {
                setup3BuTong(defaultSelection);
            } break;

            // 二不同号
            case 7 : {
                setup2BuTongDan(defaultSelection);
            } break;

            // 三连号通选
            case 8 : {
                setup3LianTong(defaultSelection);
            } break;

            // 单骰
            case 9 : {
                setupRandom1(defaultSelection);
            } break;
        }
    }

    private void setupHe(List<Selection> defaultSelection) {
        // 和值

        NumberHeZhiView view = new NumberHeZhiView(getContext());

        // Only the first saved selection is replayed. A null or empty list leaves the new view
        // with nothing selected.
        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    private void setup3TongTong(List<Selection> defaultSelection) {
        // 三同号通选
        NumberTongView view = new NumberTongView(getContext());
        // NumberTongView serves both type 3 and type 8, so it receives the inherited playInfo to
        // tell them apart.
        view.setBetType(playInfo);
        // The saved selection's contents are not read: any non-empty list simply clicks the view's
        // bet button.
        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.clickBetButton();
        }

        ballFrame.addView(view);
    }

    private void setup3TongDan(List<Selection> defaultSelection) {
        // 三同号单选

        Number3TongDanView view = new Number3TongDanView(getContext());

        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    private void setup3BuTong(List<Selection> defaultSelection) {
        // 三不同号
        Number6View view = new Number6View(getContext());
        // Number6View passes this bet type to its random pick after a NotifyTrigger.
        view.setBetType(playInfo);

        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    private void setup3LianTong(List<Selection> defaultSelection) {
        // 三连号通选

        NumberTongView view = new NumberTongView(getContext());
        view.setBetType(playInfo);
        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.clickBetButton();
        }

        ballFrame.addView(view);
    }

    private void setup2TongFu(List<Selection> defaultSelection) {
        // 二同号复选
        Number2TongFuView view = new Number2TongFuView(getContext());

        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    private void setup2TongDan(List<Selection> defaultSelection) {
        // 二同号单式

        Number2TongDanView view = new Number2TongDanView(getContext());

        // The two-row restore reads index 0 for pairs and index 1 for singles. Only a list of
        // exactly two selections is replayed, and any other size is ignored.
        if (defaultSelection != null && defaultSelection.size() == 2) {
            view.setDefaultClick(defaultSelection);
        }

        ballFrame.addView(view);
    }

    private void setup2BuTongDan(List<Selection> defaultSelection) {
        // 二不同号
        Number6View view = new Number6View(getContext());
        view.setBetType(playInfo);
        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    private void setupRandom1(List<Selection> defaultSelection) {
        // 单骰
        Number6View view = new Number6View(getContext());
        view.setBetType(playInfo);

        if (defaultSelection != null && !defaultSelection.isEmpty()) {
            view.setDefaultClick(defaultSelection.get(0));
        }

        ballFrame.addView(view);
    }

    @Override
    protected void applyOmissionFilter(Set<String> selection) {
        super.applyOmissionFilter(selection);

        // Every child gets the same filter set. The class checks choose the method name for each
        // class, and children of any other class are skipped.
        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View child = ballFrame.getChildAt(i);
                if (child instanceof NumberHeZhiView) {
                    NumberHeZhiView view = (NumberHeZhiView) child;
                    view.showOmission(selection);
                } else if (child instanceof NumberTongView) {
                    NumberTongView view = (NumberTongView) child;
                    view.showOmission(selection);
                } else if (child instanceof Number3TongDanView) {
                    Number3TongDanView view = (Number3TongDanView) child;
                    view.applyDisplayFilter(selection);
                } else if (child instanceof Number2TongFuView) {
                    Number2TongFuView view = (Number2TongFuView) child;
                    view.applyDisplayFilter(selection);
                } else if (child instanceof Number6View) {
                    Number6View view = (Number6View) child;
                    view.applyDisplayFilter(selection);
                } else if (child instanceof Number2TongDanView) {
                    Number2TongDanView view = (Number2TongDanView) child;
                    view.applyDisplayFilter(selection);
                }
            }
        }
    }

    @Override
    protected void applyOmissions(int[][][] data) {
        super.applyOmissions(data);

        if (ballFrame.getChildCount() > 0) {
            for (int i = 0; i < ballFrame.getChildCount(); i++) {
                View child = ballFrame.getChildAt(i);
                // The child's position i in ballFrame is passed as the index into data, so with a
                // single picker every class reads index 0.
                if (child instanceof NumberHeZhiView) {
                    NumberHeZhiView view = (NumberHeZhiView) child;
                    view.setOmissionData(data, i);
                } else if (child instanceof NumberTongView) {
                    NumberTongView view = (NumberTongView) child;
                    view.setOmissionData(data, i);
                } else if (child instanceof Number3TongDanView) {
                    Number3TongDanView view = (Number3TongDanView) child;
                    view.showOmission(data, i);
                } else if (child instanceof Number2TongFuView) {
                    Number2TongFuView view = (Number2TongFuView) child;
                    view.showOmission(data, i);
                } else if (child instanceof Number6View) {
                    Number6View view = (Number6View) child;
                    view.showOmission(data, i);
                } else if (child instanceof Number2TongDanView) {
                    // Number2TongDanView is fed through its two rows directly, relying on initView
                    // adding the first row before the second. The first row always reads index 0
                    // and the second index 1, whatever the child's position.
                    Number2TongDanView view = (Number2TongDanView) child;
                    NumberBase6View view1 = (NumberBase6View) view.getChildAt(0);
                    NumberBase6View view2 = (NumberBase6View) view.getChildAt(1);
                    view1.setOmissionData(data, 0);
                    view2.setOmissionData(data, 1);
                }
            }
        }
    }
}
