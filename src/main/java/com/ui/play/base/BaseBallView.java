/*
 * Base row view for a group of selectable numbers that listens to two shared triggers from
 * ObservableRegistry while it is attached to a window. A ReloadTrigger update calls refresh, and a
 * NotifyTrigger update calls onSettingChanged, which by default also refreshes. refresh runs the
 * onRefresh hook and then empties the numbers held in ballData, while subclasses supply init,
 * titleView and contentView.
 */
package com.ui.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.BetType;
import com.a.model.Selection;
import com.a.observable.NotifyTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.ReloadTrigger;

import java.util.Observable;
import java.util.Observer;

public class BaseBallView extends LinearLayout implements Observer {
	protected Selection ballData;
	protected BetType ballInfo;
	protected TextView titleView;
	protected View contentView;
	private boolean canMultiple=true;
	public BaseBallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs inside this constructor, so an override executes before the subclass's own
		// field initializers have run.
		init(context);
	}

	protected void init(Context context) {
	}

	/**
	 * contentView is not null-checked, so a subclass must have assigned it before this is called.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			contentView.setVisibility(VISIBLE);
		} else {
			contentView.setVisibility(GONE);
		}
	}

	public void setCanMultiple(boolean canMultiple){
		this.canMultiple=canMultiple;
	}
	
	public boolean isCanMultiple() {
		return canMultiple;
	}
	
	public void setIndex(int index) {
		// Replaces ballData with a fresh Selection, so any numbers chosen before are dropped.
		ballData = new Selection();
		ballData.code = index;
	}

	public void setTitle(String title) {
		// Without a titleView assigned by a subclass, both setTitle overloads do nothing.
		if (titleView != null) {
			titleView.setVisibility(VISIBLE);
			titleView.setText(title);
		}
	}

	public void setTitle(int titleRes) {
		if (titleView != null) {
			titleView.setVisibility(VISIBLE);
			titleView.setText(titleRes);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ObservableRegistry.getInstance().getObservable(ReloadTrigger.class)
				.addObserver(this);
		ObservableRegistry.getInstance().getObservable(NotifyTrigger.class)
				.addObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing both registrations stops a detached view from receiving further updates; they
		// mirror the two added in onAttachedToWindow.
		super.onDetachedFromWindow();
		ObservableRegistry.getInstance().getObservable(ReloadTrigger.class)
				.deleteObserver(this);
		ObservableRegistry.getInstance().getObservable(NotifyTrigger.class)
				.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ReloadTrigger) {
			refresh();
		} else if (observable instanceof NotifyTrigger) {
			onSettingChanged();
		}
	}

	protected void onRefresh() {
	};

	protected void refresh() {
		onRefresh();
		// ballData stays null until setIndex is called, and then only the hook runs.
		if (ballData != null)
			ballData.clearNumbers();
	}

	protected void onSettingChanged() {
		refresh();
	};
}
