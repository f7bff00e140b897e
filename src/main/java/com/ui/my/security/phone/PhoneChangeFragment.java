/*
 * A form that binds a phone number or, after switchToChangeMode, changes it. It has two sets of
 * fields: one input for a first binding, and original plus new inputs for a change. isChangeMode
 * picks which input requestAuthCode reads and which ones commitPhone checks. An SMS code request
 * starts a 60-second button countdown, or opens an image-code dialog whose onVerified starts the
 * same countdown. commitPhone sends the phone and code through updateUser, saves a masked copy and
 * tells the OnCommitListener.
 */
package com.ui.my.security.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.AppConfigStore;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.BaseFragment;
import com.ui.dialog.ImageCodeDialog;

import org.json.JSONObject;

public class PhoneChangeFragment extends BaseFragment implements View.OnClickListener, ImageCodeDialog.ImageCodeListener {

    private View newPhoneContainer;
    private View changePhoneContainer;
    private EditText oriPhoneInput;
    private EditText newPhoneInput;
    private EditText phoneInput;
    private EditText authCodeInput;
    private Button authCodeButton;


    /**
     * Set only by switchToChangeMode and never cleared, so once the form is in change mode it
     * stays there.
     */
    private boolean isChangeMode = false;
    private OnCommitListener commitListener;
    /**
     * Written while commitPhone checks its input, then read in the success callback to build the
     * masked copy.
     */
    private String phoneNumber;

    public void setOnCommitListener(OnCommitListener listener) {
        this.commitListener = listener;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shopui_fragment_security_phone_unbind_change, null);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        newPhoneContainer = root.findViewById(R.id.container_security_phone_new);
        changePhoneContainer = root.findViewById(R.id.container_security_phone_change);
        oriPhoneInput = (EditText) root.findViewById(R.id.input_user_security_phone_oriphone);
        newPhoneInput = (EditText) root.findViewById(R.id.input_user_security_phone_newphone);
        authCodeInput = (EditText) root.findViewById(R.id.input_user_security_phone_authcode);
        phoneInput = (EditText) root.findViewById(R.id.input_user_security_phone);
        authCodeButton = (Button) root.findViewById(R.id.button_get_authcode);
        authCodeButton.setOnClickListener(this);

        TextView bindTips1 = (TextView) root.findViewById(R.id.security_bind_phone_unbinded_tips1);
        bindTips1.setText(Html.fromHtml(getString(R.string.user_security_bind_phone_unbind_tips1)));
        bindTips1.setVisibility(View.GONE);

        TextView bindTips2 = (TextView) root.findViewById(R.id.security_bind_phone_unbinded_tips2);
        bindTips2.setText(Html.fromHtml(getString(R.string.user_security_bind_phone_unbind_tips2)));

        root.findViewById(R.id.button_do_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_get_authcode) {
            requestAuthCode();
        }else if (v.getId() == R.id.button_do_commit) {
            commitPhone();
        }
    }

    private void requestAuthCode() {
        String phone;
        // In change mode the code is sent to the original number, not the new one.
        if (isChangeMode) {
            phone = oriPhoneInput.getText().toString();
        }else {
            phone = phoneInput.getText().toString();
        }

        // Only the length is checked, not whether the characters are digits: "12345" is rejected,
        // while any 11 characters pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(getActivity().getApplicationContext(), "手机号长度必须11位", Toast.LENGTH_SHORT).show();
            return;
        }

        final String number = phone;
        // The "bindphone" argument is passed along with the phone number in the code request.
        UserManager.getInstance().sendSmsCode(getActivity(), phone, "bindphone", new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int code, String msg, JSONObject json) {
                // A reply without an "image" key means the SMS went out, so the countdown starts.
                // Otherwise the image-code dialog opens for the same number, and its onVerified
                // starts the countdown.
                if (json == null || !json.has("image")) {
                    Toast.makeText(PhoneChangeFragment.this.getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                    authCodeButton.setEnabled(false);
                    authCodeButton.setTextColor(PhoneChangeFragment.this.getResources().getColor(R.color.global_sub_text_color));
                    // The counter is reset before posting. The first tick runs at once and shows
                    // 59, so a second request during a countdown restarts it.
                    countdownSeconds = 60;
                    countdownHandler.post(countdownRunnable);
                }else {
                    ImageCodeDialog imageCodeDialog = new ImageCodeDialog(PhoneChangeFragment.this.getActivity(), number);
                    imageCodeDialog.setListener(PhoneChangeFragment.this);
                    imageCodeDialog.show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PhoneChangeFragment.this.getActivity().getApplicationContext(), "获取验证码失败:"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void commitPhone() {
        JSONObject json = new JSONObject();
        try {
            // In change mode the original number is only checked for length; only the new number
            // is sent as "phone".
            if (isChangeMode) {
                String ori = oriPhoneInput.getText().toString();
                phoneNumber = newPhoneInput.getText().toString();
                if (TextUtils.isEmpty(ori) || ori.length() != 11) {
                    Toast.makeText(getActivity().getApplicationContext(), "原手机号长度必须11位", Toast.LENGTH_SHORT).show();
                    oriPhoneInput.requestFocus();
                    return;
                }else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    Toast.makeText(getActivity().getApplicationContext(), "新手机号长度必须11位", Toast.LENGTH_SHORT).show();
                    newPhoneInput.requestFocus();
                    return;
                }
                json.put("phone", phoneNumber);
            }else {
                phoneNumber = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    Toast.makeText(getActivity().getApplicationContext(), "手机号长度必须11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                json.put("phone", phoneNumber);
            }
            // Checked after the phone fields, so an empty code is reported only when the numbers
            // are valid.
            String authCode = authCodeInput.getText().toString();
            if (TextUtils.isEmpty(authCode)) {
                Toast.makeText(getActivity().getApplicationContext(), "验证码为空", Toast.LENGTH_SHORT).show();
                authCodeInput.requestFocus();
                return;
            }
            json.put("auth_code", authCode);
        }catch (Exception e) {
            // ignore
        }

        // Reached only when every check passed, since each failing check returns before this
        // point.
        UserManager.getInstance().updateUser(getActivity(), json, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int code, String msg, JSONObject json) {
                // Masking example: with "12345678901", characters 4 to 7 are "4567", which gives
                // "123****8901". replace changes every occurrence of those four characters, so a
                // repeat elsewhere in the number is masked as well.
                String capturePhone = phoneNumber.substring(3, 7);
                String dim = phoneNumber.replace(capturePhone, "****");
                AppConfigStore.savePhoneDim(PhoneChangeFragment.this.getActivity(), dim);
                // The host uses this to switch back to the bound view, which then shows the saved
                // masked number.
                if (commitListener != null) commitListener.onCommitClick();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PhoneChangeFragment.this.getActivity().getApplicationContext(), "绑定手机号失败:"+msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnCommitListener {
        void onCommitClick();
    }

    /**
     * This uses views set in initViews, so it may only be called after onCreateView has run.
     */
    public void switchToChangeMode() {
        newPhoneContainer.setVisibility(View.GONE);
        changePhoneContainer.setVisibility(View.VISIBLE);
        isChangeMode = true;
    }

    /**
     * Each tick lowers the counter. At zero it restores the button text, colour and enabled state
     * and stops; otherwise it shows the seconds left and re-posts itself after 1000 ms. Starting
     * from 60, the button counts down from 59 to 1 and is enabled again about 59 seconds after the
     * start.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdownSeconds --;
            if (countdownSeconds == 0) {
                authCodeButton.setText(R.string.user_forget_password_getsuthcode);
                authCodeButton.setTextColor(PhoneChangeFragment.this.getResources().getColor(R.color.global_text_color));
                authCodeButton.setEnabled(true);
                countdownHandler.removeCallbacks(countdownRunnable);
            }else {
                String value = String.format("(%d)秒后重新获取", countdownSeconds);
                authCodeButton.setText(value);
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };
    private int countdownSeconds = 60;
    /**
     * The posted Runnable only sends an empty message, so every tick, including the first, goes
     * through handleMessage.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onVerified() {
        Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
        authCodeButton.setEnabled(false);
        authCodeButton.setTextColor(getResources().getColor(R.color.global_sub_text_color));
        countdownSeconds = 60;
        countdownHandler.post(countdownRunnable);
    }

    @Override
    public void onDetach() {
        // stop the countdown
        if (countdownHandler != null) {
            // Passing null removes both the queued runnable and any pending message, so no tick
            // updates the button after the fragment is detached.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDetach();
    }
}
