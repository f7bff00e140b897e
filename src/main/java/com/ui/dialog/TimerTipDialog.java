/*
 * One-button notice whose text can change while it is shown. The tip field holds the text until
 * onCreate binds tipText, and setTip updates both, so it works before and after show().
 * DialogActivity uses setTip to refresh an open dialog instead of opening another one.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.utils.ViewUtils;
import com.ui.R;

public class TimerTipDialog extends Dialog implements View.OnClickListener {
    private TextView tipText;
    private Button confirmButton;

    private String tip;
    
    public TimerTipDialog(Context context) {
        super(context, R.style.DialogTheme);
    }
    
    public TimerTipDialog(Context context, String tip) {
        this(context);
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopui_dialog_timer_tip);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same width rule as CommonDialog: screen width minus 40dp.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(getContext(), 40);
        getWindow().setAttributes(lp);
        bindViews();
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (tipText != null) {
            tipText.setText(tip);
        }
    }

    private void bindViews() {
        tipText = (TextView) findViewById(R.id.dialog_tip_text);
        confirmButton = (Button) findViewById(R.id.dialog_tip_btn);

        tipText.setText(tip);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissal is the button's only action; the owner reacts through an OnDismissListener.
        if (view == confirmButton) {
            dismiss();
        }
    }
}
