/*
 * Base for a tab page. Subclasses build the view and react to selection, while getView creates the
 * view once with the activity as context and then returns that same view. onResume does nothing
 * unless a subclass overrides it.
 */
package com.ui.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class TabPage {
    private Activity activity;
    protected View view;

    public TabPage(Activity activity) {
        this.activity = activity;
    }

    protected abstract View createView(Context context);

    public abstract void onSelected();

    public abstract void onUnselected();

    public Context getContext() {
        return activity;
    }

    public View getView() {
        if (view == null) {
            view = createView(activity);
        }
        return view;
    }

    public void onResume() {
    }
}
