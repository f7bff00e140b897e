/*
 * Opens an OmissionDialog for the clicked view, using its tag as the type key, so the tag must be
 * a String such as "1" to "4".
 */
package com.ui.play.omission;

import android.content.Context;
import android.view.View;

public class OmissionClickListener implements View.OnClickListener {
    private Context context;

    public OmissionClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        OmissionDialog dialog = new OmissionDialog(context);
        dialog.setType((String) v.getTag());
        dialog.show();
    }
}
