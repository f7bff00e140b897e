/*
 * Two static helpers for a panel that shares space with the soft keyboard: one hides the keyboard,
 * drops focus and removes the panel, the other decides whether to show the panel.
 */
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.view.View;

public class PanelUtil {

    /**
     * Hide panel, after hiding the keyboard for and clearing the focus of the current focused view.
     *
     * @param panelView panel.
     */
    public static void hideViewAndClearFocus(View panelView) {
        // The panel's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) panelView.getContext();
        View view = activity.getCurrentFocus();
        if (view != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            view.clearFocus();
        }
        panelView.setVisibility(View.GONE);
    }

    /**
     * According to <code>forceShow</code>, <code>switching</code>, <code>isKeyboardShowing</code> to
     * decide whether to display the panel.
     * <p/>
     * Case 1(show): <code>forceShow</code> is true
     * <p/>
     * Case 2(show): (<code>switching</code> is true) && (<code>isKeyboardShowing</code> is false).
     *
     * @param forceShow        whether this call should show the panel.
     * @param switching        whether this call should switch to the target panel.
     * @param isKeyboardShowing whether the keyboard is showing.
     * @return need show or not.
     */
    public static boolean needShow(boolean forceShow, boolean switching, boolean isKeyboardShowing) {
        // forceShow true always gives true. With it false, switching true and the keyboard hidden
        // gives true, but switching true with the keyboard showing gives false.
        return forceShow || (switching && !isKeyboardShowing);
    }
}
