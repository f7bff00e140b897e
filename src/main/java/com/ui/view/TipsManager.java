/*
 * Singleton that pairs a key-to-value map with a list of weak view references. register shows the
 * stored value at once. setTips stores a value and pushes it to every live view with that key, and
 * show switches each view between hidden and visible with text. Dead references are pruned during
 * setTips and unregister.
 */
package com.ui.view;

import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last tips value per key ("mine", "betting", "addition") and shows it on the registered
 * TipsViews of that key. A null or empty value hides them. Views are held weakly, since TipsView
 * never unregisters on detach. Used on the main thread.
 */
public class TipsManager {

    private static final TipsManager instance = new TipsManager();

    private final Map<String, String> values = new HashMap<>();

    private final List<WeakReference<TipsView>> views = new ArrayList<>();

    public static TipsManager getInstance() {
        return instance;
    }

    public void register(TipsView view) {
        if (view == null) {
            return;
        }
        // Registering the same view twice adds two entries; unregister removes both.
        views.add(new WeakReference<>(view));
        // A key with no value yet gives null, which hides the view.
        show(view, values.get(view.getTipsKey()));
    }

    public void unregister(TipsView view) {
        Iterator<WeakReference<TipsView>> it = views.iterator();
        while (it.hasNext()) {
            TipsView v = it.next().get();
            if (v == null || v == view) {
                it.remove();
            }
        }
    }

    public void setTips(String key, String value) {
        // The value is stored even when no view listens, so a view registered later picks it up.
        values.put(key, value);
        Iterator<WeakReference<TipsView>> it = views.iterator();
        while (it.hasNext()) {
            TipsView v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (TextUtils.equals(key, v.getTipsKey())) {
                show(v, value);
            }
        }
    }

    private void show(TipsView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setTipsValue(value);
            view.setVisibility(View.VISIBLE);
        }
    }
}
