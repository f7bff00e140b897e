/*
 * A two-button confirmation dialog. The constructor stores the message and button labels; onCreate
 * inflates the layout, and bindViews copies the stored text into the views. Clicks go to a
 * ButtonClickListener, and the dialog never closes itself on a click, so the listener decides.
 * DismissListener is the stock choice that closes on either button.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.utils.ViewUtils;
import com.ui.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private View headerView;
    private TextView titleView;
    private ButtonClickListener listener;

    private String message;
    private String leftText;
    private String rightText;
    
    public CommonDialog(Context context) {
        super(context, R.style.DialogTheme);
    }
    
    public CommonDialog(Context context, String message, String left, String right, ButtonClickListener listener) {
        this(context);
        this.listener = listener;
        this.message = message;
        this.leftText = left;
        this.rightText = right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopui_dialog_common);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is the screen width minus 40dp converted by ViewUtils.dp2px, leaving a margin on
        // both sides.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(getContext(), 40);
        getWindow().setAttributes(lp);
        bindViews();
    }
    
    private void bindViews() {
        headerView = findViewById(R.id.dialog_header_container);
        titleView = (TextView) findViewById(R.id.dialog_title_text);
        messageView = (TextView) findViewById(R.id.dialog_common_text);
        leftButton = (Button) findViewById(R.id.dialog_common_left_btn);
        rightButton = (Button) findViewById(R.id.dialog_common_right_btn);
        
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments. It uses views bound in
     * onCreate, so like setMessage it works only after the dialog has been shown once. It reveals
     * the hidden header and sets the message text to 16sp.
     */
    public void setTitle(String title) {
        headerView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setMessage(String message) {
        // Unlike the constructor message, which is set as plain text, this one is parsed as HTML,
        // so tags such as <b> are rendered.
        messageView.setText(Html.fromHtml(message));
    }
    
    @Override
    public void onClick(View view) {
        // With a null listener both buttons do nothing, and the dialog stays open.
        if (view == leftButton) {
            if (listener != null) {
                listener.onLeftClick(CommonDialog.this);
            }
        } else if (view == rightButton) {
            if (listener != null) {
                listener.onRightClick(CommonDialog.this);
            }
        }
    }
    
    public static interface ButtonClickListener {
        void onLeftClick(Dialog dialog);
        void onRightClick(Dialog dialog);
    }
    
    /**
     * A subclass can override one button and call super to keep the dismiss, as DialogActivity
     * does for the bind-phone prompt.
     */
    public static class DismissListener implements ButtonClickListener {
        @Override
        public void onLeftClick(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRightClick(Dialog dialog) {
            dialog.dismiss();
        }
    }
}
