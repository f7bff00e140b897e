/*
 * Runs the bank-card step: the user picks a bank from a list fetched through BankApi.queryBanks,
 * enters a card number and submits it through addUserBank. On a zero status it asks UserManager
 * for a fresh user and tells BankcardCallback. The bank list is cached in bankList; it is first
 * loaded silently when the view is built, and loaded again with the picker opened when the bank
 * field is tapped while the list is empty, or when a submit finds no bank chosen.
 * showAddBankcardState switches the layout to adding a further card, where the set-default
 * checkbox is shown and counted.
 */
package com.ui.my.withdraw;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.a.model.UserInfo;
import com.app.data.BankApi;
import com.app.data.UserManager;
import com.ui.R;
import com.ui.base.BaseFragment;
import com.ui.my.BottomChoiceDialog;
import com.ui.my.BottomChoiceDialog.ChoiceItem;
import com.ui.my.BottomChoiceDialog.OnConfirmListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Step2AddBankcardFragment extends BaseFragment implements View.OnClickListener, OnConfirmListener {
    
    private EditText bankOwnerInput;
    private EditText cardNumberInput;
    private EditText bankNameInput;
    private CheckBox setDefaultCheckBox;
    
    private Button nextButton;
    private View securityTopView;
    
    /**
     * Filled only by loadBankList from the query response, one item per bank with its name and id
     * key; stays empty until a query returns a response.
     */
    private List<ChoiceItem> bankList = new ArrayList<BottomChoiceDialog.ChoiceItem>();
    /**
     * Set only by onConfirm; submitBankcard refuses to send while it is null.
     */
    private ChoiceItem selectedBank;
    private BankcardCallback bankcardListener;
    
    public interface BankcardCallback {
        void onBankcardBound();
    }
    
    public void setOnBankcardListener(BankcardCallback l) {
        bankcardListener = l;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shopui_fragment_step2_add_bankcard, container, false);
        initViews(root);
        return root;
    }
    
    private void initViews(View root) {
        securityTopView = root.findViewById(R.id.container_security_bind_bankcard_top);
        
        bankOwnerInput = (EditText) root.findViewById(R.id.input_bankcard_ownername);
        cardNumberInput = (EditText) root.findViewById(R.id.input_bankcard_no);
        bankNameInput = (EditText) root.findViewById(R.id.input_bankcard_name);
        // The bank name field works as a button that opens the picker instead of taking typed
        // text.
        bankNameInput.setOnClickListener(this);
        
        nextButton = (Button) root.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        
        setDefaultCheckBox = (CheckBox) root.findViewById(R.id.checkbox_security_bankcard_setfdefault);
        
        TextView t = (TextView) root.findViewById(R.id.withdraw_bind_bank_tips1);
        t.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_bankcard_tips1)));
        
        t = (TextView) root.findViewById(R.id.withdraw_bind_bank_tips2);
        t.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_bankcard_tips2)));
        
        t = (TextView) root.findViewById(R.id.withdraw_bind_bank_tips3);
        t.setText(Html.fromHtml(getString(R.string.user_withdraw_bind_bankcard_tips3)));
        
        UserInfo userInfo = UserManager.getInstance().loadUser(getActivity());
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.realName) && !"null".equals(userInfo.realName)) {
                // Owner name is prefilled only from a real stored name, never from the literal
                // "null".
                bankOwnerInput.setText(userInfo.realName);
            }
        }
        
        // Prefetch with showPicker false so the list is usually ready by the time the user taps
        // the bank field.
        loadBankList(false);
    }
    
    /**
     * Hides the top block and reveals the set-default checkbox; submitBankcard reads the checkbox
     * only while it is visible.
     */
    public void showAddBankcardState() {
        securityTopView.setVisibility(View.GONE);
        setDefaultCheckBox.setVisibility(View.VISIBLE);
        
        nextButton.setText(R.string.user_security_bind_bankcard_add_button);
    }
    
    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            submitBankcard();
        } else if (v == bankNameInput) {
            // Empty list means fetch first and open the picker when the reply arrives; otherwise
            // open it straight away.
            if (bankList.isEmpty()) {
                loadBankList(true);
            } else {
                showBankPicker(bankList);
            }
        }
    }
    
    private void showBankPicker(List<ChoiceItem> banks) {
        BottomChoiceDialog bankPicker = new BottomChoiceDialog(getActivity());
        bankPicker.setOnConfirmListener(this);
        bankPicker.show();
        // Also passes the field's current text along with the choices.
        bankPicker.setChoices(banks, bankNameInput.getText().toString());
    }
    
    @Override
    public void onConfirm(ChoiceItem item) {
        // Keeps the whole item for submit, while the field shows only its label.
        selectedBank = item;
        bankNameInput.setText(item.label);
    }
    
    private void loadBankList(final boolean showPicker) {
        BankApi.getInstance().queryBanks(getActivity(), new ErrorAwareCallback() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onResult(int statusCode, String errMsg, JSONObject responseObj) {
                // Only a non-null response is used; statusCode is not checked here.
                if (responseObj != null) {
                    // The response maps each bank id to its display name
                    bankList.clear();
                    // Cleared before refilling so repeated loads do not duplicate banks. Example:
                    // a response {"3":"X Bank"} yields one item for X Bank with id "3", which
                    // submit later parses to 3.
                    Iterator<String> iterator = responseObj.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        String value = responseObj.optString(key);
                        bankList.add(new ChoiceItem(value, key));
                    }
                    
                    // The picker opens only for on-demand loads and only if at least one bank came
                    // back.
                    if (!bankList.isEmpty() && showPicker) {
                        showBankPicker(bankList);
                    }
                }
            }
            
            @Override
            public void onError(int errCode, String errMsg) {
                
            }
        });
    }
    
    private void submitBankcard() {
        String cardNumber = cardNumberInput.getText().toString();
        // Card number is checked before the bank, so an empty number is reported first.
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(getActivity().getApplicationContext(), "银行卡号不能为空", Toast.LENGTH_SHORT).show();
        } else if (selectedBank == null) {
            Toast.makeText(getActivity().getApplicationContext(), "请选择开户银行", Toast.LENGTH_SHORT).show();
            // No bank chosen: besides the toast, reload the list with the picker open so the user
            // can choose at once.
            loadBankList(true);
        } else {
            boolean setDefault = false;
            // In the first-binding layout the checkbox is hidden, so setDefault stays false
            // whatever its checked state.
            if (setDefaultCheckBox.getVisibility() == View.VISIBLE) {
                setDefault = setDefaultCheckBox.isChecked();
            }
            // The value is the JSON key string stored by loadBankList; a key that is not a decimal
            // integer would throw NumberFormatException here.
            BankApi.getInstance().addUserBank(getActivity(), Integer.parseInt((String) selectedBank.value), cardNumber, setDefault, new ErrorAwareCallback() {
                
                @Override
                public void onStart() {
                }
                
                @Override
                public void onResult(int statusCode, String errMsg, JSONObject responseObj) {
                    if (statusCode == 0) {
                        // Requests a fresh user with no callback, so later status checks can see
                        // the bank-card bit.
                        UserManager.getInstance().fetchUser(getActivity(), null);
                        if (bankcardListener != null) {
                            bankcardListener.onBankcardBound();
                        }
                    }
                }
                
                @Override
                public void onError(int errCode, String errMsg) {
                    // Only error code 301 shows a toast; other codes show nothing.
                    if (errCode == 301) {
                        Toast.makeText(getActivity().getApplicationContext(), "绑定银行卡达到限制", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
