/*
 * Image-code check for a phone number. onCreate binds the views and loads a code image for the
 * phone from the server; the user types the code, and OK sends it through
 * UserManager.verifyImageCode. A stub view and a check-result view swap in one spot: loading a new
 * image shows the stub, and a failed check shows the result view. The change button fetches a new
 * image, cancel dismisses, and listener.onVerified is the only signal sent back to the caller.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.a.http.BaseHttpTask;
import com.app.data.UserManager;
import com.a.http.ErrorAwareCallback;
import com.app.utils.ImageLoader;
import com.ui.R;

import org.json.JSONObject;

/**
 * 图片校验框
 */
public class ImageCodeDialog extends Dialog implements View.OnClickListener {
    private ImageView codeImage;
    private EditText codeInput;
    private View checkResultView;
    private View stubView;
    private View changeButton;
    private View okButton;
    private View cancelButton;

    /**
     * Optional; set it before OK is tapped to be told of success.
     */
    private ImageCodeListener listener;
    private String phone;

    public void setListener(ImageCodeListener listener) {
        this.listener = listener;
    }

    public ImageCodeDialog(Context context, String phone) {
        super(context, R.style.DialogTheme);
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopui_dialog_image_code);
        // Sets the window to full width, with height following the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        loadImageCode();
    }

    private void bindViews() {
        codeImage = (ImageView) findViewById(R.id.image);
        codeInput = (EditText) findViewById(R.id.edit);
        changeButton = findViewById(R.id.change_button);
        okButton = findViewById(R.id.ok);
        changeButton.setOnClickListener(ImageCodeDialog.this);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        checkResultView = findViewById(R.id.check_result);
        stubView = findViewById(R.id.stub);
    }

    private void showCheckResult() {
        checkResultView.setVisibility(View.VISIBLE);
        stubView.setVisibility(View.GONE);
    }

    private void showStub() {
        checkResultView.setVisibility(View.GONE);
        stubView.setVisibility(View.VISIBLE);
    }

    private void loadImageCode() {
        // Hides any earlier failure message whenever a new image is requested.
        showStub();
        String url = String.format(BaseHttpTask.SERVER + "/api/v1/auth/image?phone=%s", phone);
        // Loading without cache fetches a fresh image each time instead of showing the previous
        // code.
        ImageLoader.loadNoCache(getContext(), codeImage, url);
    }

    private void submit() {
        // The input is sent exactly as typed; no emptiness check happens here.
        UserManager.getInstance().verifyImageCode(getContext(), phone, codeInput.getText().toString(), new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int status, String message, JSONObject extras) {
                ImageCodeDialog.this.dismiss();
                if (ImageCodeDialog.this.listener != null) {
                    ImageCodeDialog.this.listener.onVerified();
                }
            }

            @Override
            public void onError(int error, String message) {
                // The dialog stays open, so the user can retype the code or fetch a new image.
                ImageCodeDialog.this.showCheckResult();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == changeButton) {
            loadImageCode();
        } else if (view == okButton) {
            submit();
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    public interface ImageCodeListener {
        void onVerified();
    }
}
