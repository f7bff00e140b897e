/*
 * Base FragmentActivity whose onCreate only forwards to the support-library class, giving
 * subclasses a common parent.
 */
package com.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
