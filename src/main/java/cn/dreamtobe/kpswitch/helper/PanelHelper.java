/*
 * Tracks whether the panel is meant to be visible. When focus is handled while it is, the helper
 * remembers the focused view, clears its focus and removes the panel. A later
 * setPanelVisible(false) makes the panel INVISIBLE and gives the keyboard back to that view.
 */
package cn.dreamtobe.kpswitch.helper;

import android.view.View;
import android.view.Window;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

public class PanelHelper {

    private final View panelView;
    private boolean panelVisible;
    private View focusedView;


    public PanelHelper(View panelView) {
        this.panelView = panelView;
    }

    public void setPanelVisible(boolean isVisible) {
        panelVisible = isVisible;

        if (!isVisible && panelView.getVisibility() == View.INVISIBLE) {
            panelView.setVisibility(View.GONE);
        }

        if (!isVisible && focusedView != null) {
            hidePanel();
            // hidePanel reads focusedView, so the field may be cleared only after that call.
            focusedView = null;
        }
    }

    public void handleFocus(Window window) {
        View focusedView = window.getCurrentFocus();
        if (focusedView != null) {
            if (panelVisible) {
                // remember the focused view so it can get the keyboard back later
                hideAndKeepFocus(focusedView);
            } else {
                //hide focus
                focusedView.clearFocus();
            }
        }
    }

    private void hideAndKeepFocus(View v) {
        this.focusedView = v;
        v.clearFocus();
        panelView.setVisibility(View.GONE);
    }

    private void hidePanel() {
        panelView.setVisibility(View.INVISIBLE);
        KeyboardUtil.showKeyboard(focusedView);
    }
}
