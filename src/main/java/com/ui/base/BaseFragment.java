/*
 * Base fragment whose lifecycle overrides only forward to the support-library Fragment, giving
 * subclasses one common parent. Its one addition is a protected accessor for the host activity as
 * a Context.
 */
package com.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The support Fragment returns null from getActivity before attach and after detach, so
     * callers get a usable Context only while the fragment is attached.
     */
    protected Context getHostContext() {
        return getActivity();
    }
}
