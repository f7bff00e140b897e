/*
 * A title-less, full-width progress dialog whose message can be set before or after its views
 * exist. setMessage stores the text, and bindViews applies it when the dialog is first created on
 * show. onStart rewrites the text each time the dialog appears.
 */
package com.brirenor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ui.R;

public class LoadingDialog  extends Dialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
    }

    /**
     * Before the dialog has been shown, messageView is still null, so the text is kept only in the
     * field until bindViews applies it.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        messageView.setText(message);
    }
}
