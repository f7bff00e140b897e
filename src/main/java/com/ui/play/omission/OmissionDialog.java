/*
 * Dialog that explains one omission statistic. setType picks the title, description and
 * image-caption strings for a type key. onCreate, which runs on the first show, puts those strings
 * into the views, so setType has to be called before show. The confirm button dismisses the
 * dialog.
 */
package com.ui.play.omission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ui.R;
import com.app.utils.ViewUtils;

public class OmissionDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView descText;
    private TextView imageDescText;
    private TextView confirmButton;
    /**
     * String resource ids chosen by setType. They stay 0 until a known key is given.
     */
    private int titleRes;
    private int descRes;
    private int imageDescRes;
    public OmissionDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopui_dialog_omission);
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        // The width is the screen width less ViewUtils.dp2px(context, 80), which leaves a margin
        // beside the dialog.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(this.getContext(),80);
        getWindow().setAttributes(lp);

        initViews();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.dialog_title);
        descText = (TextView) findViewById(R.id.dialog_desc);
        imageDescText = (TextView) findViewById(R.id.dialog_image_desc);
        confirmButton =(Button) findViewById(R.id.dialog_common_btn);
        confirmButton.setOnClickListener(this);

        // Uses the ids as they were when the dialog was first shown, so calling setType afterwards
        // does not change the texts.
        titleText.setText(titleRes);
        descText.setText(descRes);
        imageDescText.setText(imageDescRes);
    }

    public void setType(@NonNull String type){
        // Keys "1" to "4" each set all three ids. Any other key leaves the ids as they were, and a
        // null key throws in the switch.
        switch (type){
            case "1":
                titleRes = R.string.dialog_omission_title_dqyl;
                descRes = R.string.dialog_omission_desc_dqyl;
                imageDescRes = R.string.dialog_omission_imagedesc_dqyl;
                break;
            case "2":
                titleRes = R.string.dialog_omission_title_120lr;
                descRes = R.string.dialog_omission_desc_120lr;
                imageDescRes = R.string.dialog_omission_imagedesc_120lr;
                break;
            case "3":
                titleRes = R.string.dialog_omission_title_zdyl;
                descRes = R.string.dialog_omission_desc_zdyl;
                imageDescRes = R.string.dialog_omission_imagedesc_zdyl;
                break;
            case "4":
                titleRes = R.string.dialog_omission_title_scyl;
                descRes = R.string.dialog_omission_desc_scyl;
                imageDescRes = R.string.dialog_omission_imagedesc_scyl;
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so this check only guards
        // against other views.
        if(v == confirmButton) {
            dismiss();
        }
    }
}
