/*
 * Runs the identity step of the card-binding flow: it shows the stored user name, takes a real
 * name and ID number, saves them through UserManager.updateUser, and reports completion through
 * BindIdCallback. Between onAttach and onDetach it observes UserManager, and each notification
 * reloads the user, locks the identity fields once both are known, and calls refreshBindState. An
 * identity counts as known when realName and citizenId are both non-empty and neither is the
 * literal text "null"; with a known identity the next button reports completion without sending
 * anything.
 */
package com.ui.my.withdraw;

import android.content.Context;
import android.os.Bundle;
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
import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.BaseFragment;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class Step1BindIdFragment extends BaseFragment implements View.OnClickListener, Observer {
    
    private Button nextButton;
    private EditText userNameInput;
    private EditText realNameInput;
    private EditText idNumberInput;
    
    private TextView tipsText;
    private View indicatorView;
    
    /**
     * Snapshot taken in initViews and replaced on every update; refreshBindState reads its status
     * bits, so initViews must run first.
     */
    private UserInfo userInfo;
    /**
     * Set by the host activity; when null, a finished step is simply not reported.
     */
    private BindIdCallback bindIdListener;
    /**
     * Kept so the getView override returns the inflated layout.
     */
    private View rootView;
    
    public interface BindIdCallback {
        void onBindIdDone();
    }
    
    public void setOnBindIdListener(BindIdCallback l) {
        bindIdListener = l;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shopui_fragment_step1_bind_id, container, false);
        initViews(rootView);
        return rootView;
    }
    
    private void initViews(View root) {
        userNameInput = (EditText) root.findViewById(R.id.input_user_name);
        realNameInput = (EditText) root.findViewById(R.id.input_user_realname);
        idNumberInput = (EditText) root.findViewById(R.id.input_user_id_number);
        nextButton = (Button) root.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        
        indicatorView = root.findViewById(R.id.identity_binding_top_indicator);
        
        tipsText = (TextView) root.findViewById(R.id.withdraw_bind_id_tips);
        // Initial tips text; refreshBindState may replace it later depending on the ID-bound bit.
        tipsText.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_id_tips)));
        
        userInfo = UserManager.getInstance().loadUser(getActivity());
        
        if (userInfo != null) {
            userNameInput.setText(userInfo.userName);
            
            // Identity already on record: show it read-only
            if (!TextUtils.isEmpty(userInfo.citizenId) && !"null".equals(userInfo.citizenId) && !TextUtils.isEmpty(userInfo.realName) && !"null".equals(userInfo.realName)) {
                // Prefilled and disabled so the user sees the stored identity without being able
                // to edit it.
                realNameInput.setText(userInfo.realName);
                idNumberInput.setText(userInfo.citizenId);
                realNameInput.setEnabled(false);
                idNumberInput.setEnabled(false);
            }
        }
    }
    
    /**
     * Hides the top indicator, then picks the state from the FLAG_ID_BOUND bit: clear keeps the
     * next button, relabelled as a bind button, with the withdraw tips; set swaps in the security
     * tips and hides the button. For example, a status with that bit set leaves no button on this
     * fragment, so the step cannot be advanced from here.
     */
    public void refreshBindState() {
        indicatorView.setVisibility(View.GONE);
        
        if ((userInfo.status & UserInfo.FLAG_ID_BOUND) == 0) {
            nextButton.setText(R.string.user_security_bind_id_button);
            tipsText.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_id_tips)));
        } else {
            tipsText.setText(Html.fromHtml(getString(R.string.user_security_bind_id_tips)));
            nextButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public View getView() {
        return rootView;
    }
    
    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // Reloaded on each click rather than taken from the field, so the check sees the
            // latest stored user; this local shadows the field. With no stored user the click does
            // nothing.
            UserInfo userInfo = UserManager.getInstance().loadUser(getActivity());
            if (userInfo != null) {
                // A missing or "null" name or ID means a submit; otherwise the step is already
                // complete and is reported at once.
                if (TextUtils.isEmpty(userInfo.citizenId) || "null".equals(userInfo.citizenId) || TextUtils.isEmpty(userInfo.realName) || "null".equals(userInfo.realName)) {
                    submitIdentity();
                } else {
                    if (bindIdListener != null) {
                        bindIdListener.onBindIdDone();
                    }
                }
            }
        }
    }
    
    private void submitIdentity() {
        String realName = realNameInput.getText().toString();
        String idNumber = idNumberInput.getText().toString();
        // If either field is empty nothing happens at all, with no toast or request.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNumber)) {
            // Disabled for the length of the request to block repeat submits; only onError enables
            // it again.
            nextButton.setEnabled(false);
            JSONObject extraInfo = new JSONObject();
            try {
                extraInfo.put("citizen_id", idNumber);
                extraInfo.put("name", realName);
            } catch (Exception e) {
            }
            UserManager.getInstance().updateUser(getActivity(), extraInfo, new ErrorAwareCallback() {
                
                @Override
                public void onStart() {
                    
                }
                
                @Override
                public void onResult(int statusCode, String errMsg, JSONObject responseObj) {
                    // Any result, whatever its statusCode, advances the flow to the next step.
                    if (bindIdListener != null) {
                        bindIdListener.onBindIdDone();
                    }
                }
                
                @Override
                public void onError(int errCode, String errMsg) {
                    // Failure re-enables the button so the user can retry.
                    nextButton.setEnabled(true);
                    Toast.makeText(getActivity().getApplicationContext(), "提交失败" + errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        
        // Runs on every UserManager notification while attached, for example after another step
        // refetches the user.
        userInfo = UserManager.getInstance().loadUser(getActivity());
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.citizenId) && !"null".equals(userInfo.citizenId) && !TextUtils.isEmpty(userInfo.realName) && !"null".equals(userInfo.realName)) {
                realNameInput.setText(userInfo.realName);
                idNumberInput.setText(userInfo.citizenId);
                realNameInput.setEnabled(false);
                idNumberInput.setEnabled(false);
            }
            // Runs after the fields are updated so the button and tips match the new status bits.
            refreshBindState();
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with deleteObserver in onDetach(). Without that pairing, update
        // would keep touching views after detach. java.util.Observable ignores a second
        // addObserver for the same object, so a repeated attach does not register twice.
        UserManager.getInstance().addObserver(this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        UserManager.getInstance().deleteObserver(this);
    }
    
}
