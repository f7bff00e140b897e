/*
 * Base LinearLayout for the bet-number pickers. Subclasses build their content in initView, which
 * runs during construction. While attached to a window, the view listens to two shared
 * observables. A ReloadTrigger notification calls reset. A NotifyTrigger notification calls
 * onDataUpdated, which by default also resets, so a subclass can call super to clear its picks and
 * then make a random one. The two list helpers wrap picked number strings into Selection objects
 * for submission.
 */
package com.ui.play.type_kuai_3.ball;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.a.model.Selection;
import com.a.observable.NotifyTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ReloadTrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseView extends LinearLayout implements Observer {

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView runs inside this constructor, before subclass field initializers execute. Any
        // subclass field assigned in initView must therefore have no initializer, or that
        // initializer would overwrite the value.
        initView(context);
    }

    protected void initView(Context context) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration happens only while attached, so views that are off screen get no reload or
        // notify callbacks. The matching removals in onDetachedFromWindow drop detached views from
        // both observables.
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
            reset();
        } else if (o instanceof NotifyTrigger) {
            onDataUpdated();
        }
    }

    /**
     * The given list is stored by reference in a single Selection, so later changes to that list
     * show up in the submitted selection.
     */
    protected List<Selection> singleBetList(List<String> list1) {
        List<Selection> mSelections = new ArrayList<>();
        Selection mSelection = new Selection();
        mSelection.numbers = list1;
        mSelections.add(mSelection);
        return mSelections;
    }

    /**
     * Order is kept: list1 becomes the first Selection and list2 the second, and callers read them
     * by position.
     */
    protected List<Selection> pairBetList(List<String> list1, List<String> list2) {
        List<Selection> mSelections = new ArrayList<>();

        Selection mSelection1 = new Selection();
        mSelection1.numbers = list1;
        mSelections.add(mSelection1);

        Selection mSelection2 = new Selection();
        mSelection2.numbers = list2;
        mSelections.add(mSelection2);
        return mSelections;
    }

    protected void reset() {

    }

    protected void onDataUpdated() {
        reset();
    }

    protected List<String> getSelectedNumber() {
        return null;
    }
}
