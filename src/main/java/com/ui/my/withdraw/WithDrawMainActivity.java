/*
 * Lets the user withdraw their withdrawable balance to one of two target types: 0 uses the bank
 * card fields and 1 uses the zfb account field. The form is prefilled from the cached user and
 * from the last withdrawal the server returns. onCreate binds views, shows the cached balance,
 * then asks WithdrawApi for the last withdrawal. Its target_type picks the visible container and
 * seeds withdrawType, bankInfo and the form. The bank list from BankApi is cached in bankOptions
 * and offered through a BottomChoiceDialog. Submitting validates the fields in a fixed order,
 * builds a JSON body, and sends it only after a password dialog reports a verified password.
 */
package com.ui.my.withdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.app.data.BankApi;
import com.app.data.UserManager;
import com.app.data.WithdrawApi;
import com.a.model.BankCard;
import com.a.model.UserInfo;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.dialog.WithdrawPasswordDialog;
import com.ui.my.BottomChoiceDialog;
import com.ui.my.QqGroupClickListener;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawMainActivity extends ShopUIBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText withdrawAmountInput;
    private EditText balanceInput;
    private Button confirmButton;
    private EditText withdrawTypeInput;
    private EditText bankNoInput;
    private EditText bankNameInput;
    private EditText zfbInput;
    private EditText nameInput;
    private EditText mobileInput;
    private View bankCardContainer;
    private View zfbContainer;

    /**
     * Null until a bank is picked or the last withdrawal was to a bank card; submitWithdraw treats
     * null as no bank chosen under type 0. The picker sets id and name, and submitWithdraw
     * overwrites cardNo from the card number field.
     */
    private BankCard bankInfo;
    /**
     * Bank choices from the last successful query, sorted by numeric key; onClick uses emptiness
     * to decide whether to query before showing the picker.
     */
    private List<BottomChoiceDialog.ChoiceItem> bankOptions = new ArrayList<>();
    /**
     * Set only from the cached user; while it is zero every submission is refused.
     */
    private double availableBalance = 0;
    /**
     * The array index is the type code: picker items carry the index as their value, and the
     * server's target_type uses the same 0 and 1.
     */
    private String[] withdrawTypes = new String[]{"银行卡", "支付宝"};
    /**
     * Read by submitWithdraw and again when the submit response arrives; only 0 and 1 have
     * branches anywhere.
     */
    private int withdrawType = 0; // 获取上次的提现方式，默认银行卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_with_draw_main);

        // Must run before fillSavedInfo, which writes into the views bound here.
        initViews();

        fillSavedInfo();

        // The response arrives later and may replace the type label, the visible container and the
        // contact fields set so far.
        loadWithdrawInfo();
    }

    /**
     * Always shows the first type's label. The balance text comes from the user's withdrawable
     * string, while the numeric limit comes from getWithdrawableAmount. Without a cached user the
     * limit stays 0.
     */
    private void fillSavedInfo() {
        withdrawTypeInput.setText(withdrawTypes[0]);
        UserInfo user = UserManager.getInstance().loadUser(this);
        if (user != null) {
            balanceInput.setText(user.withdrawable);
            availableBalance = user.getWithdrawableAmount();
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The right button is matched in onClick through getRightView and opens the withdrawal
        // records.
        titleBar.showRightButton(R.string.user_withdraw_right_title).setOnClickListener(this);

        balanceInput = (EditText) findViewById(R.id.input_availabel_balance);
        withdrawAmountInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_2withdraw);
        withdrawTypeInput = (EditText) findViewById(R.id.input_user_withdraw_type);
        // The type and bank name fields act as pickers: onClick opens a choice dialog instead of
        // editing.
        withdrawTypeInput.setOnClickListener(this);
        bankNoInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_bankno);
        bankNameInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_bankname);
        bankNameInput.setOnClickListener(this);
        zfbInput = (EditText) findViewById(R.id.input_user_withdraw_zfb);
        nameInput = (EditText) findViewById(R.id.input_user_withdraw_name);
        mobileInput = (EditText) findViewById(R.id.input_user_withdraw_mobile);
        bankCardContainer = findViewById(R.id.withdraw_container_bankcard);
        zfbContainer = findViewById(R.id.withdraw_container_zfb);

        confirmButton = (Button) findViewById(R.id.button_confirm_commit);
        confirmButton.setOnClickListener(this);

        TextView tip1 = (TextView) findViewById(R.id.withdraw_confirm_tips1);
        TextView tip2 = (TextView) findViewById(R.id.withdraw_confirm_tips2);
        TextView tip3 = (TextView) findViewById(R.id.withdraw_confirm_tips3);
        // The tip strings hold HTML markup, so they are rendered through Html.fromHtml rather than
        // set as plain text.
        tip1.setText(Html.fromHtml(getString(R.string.user_withdraw_confirm_tips1)));
        tip2.setText(Html.fromHtml(getString(R.string.user_withdraw_confirm_tips2)));
        tip3.setText(Html.fromHtml(getString(R.string.user_withdraw_confirm_tips3)));

        tip3.setOnClickListener(new QqGroupClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by identity against the fields bound in initViews.
        if (v == titleBar.getRightView()) {
            Navigator.getInstance().openWithdrawRecord(this);
        } else if (confirmButton == v) {
            submitWithdraw();
        } else if (v == withdrawTypeInput) {
            showWithdrawTypePicker();
        } else if (v == bankNameInput) {
            // An empty cache triggers a query with pick set, so the picker opens once results
            // arrive; otherwise the cached list is reused.
            if (bankOptions.isEmpty()) {
                loadBankList(true);
            } else {
                showBankPicker(bankOptions);
            }
        }
    }

    /**
     * Each item's value must be a numeric string, the bank key from the query, because it is
     * parsed into bankInfo.id. bankInfo is created lazily so that a pick works with no previous
     * withdrawal.
     */
    private void showBankPicker(List<BottomChoiceDialog.ChoiceItem> items) {
        BottomChoiceDialog dialog = new BottomChoiceDialog(this);
        dialog.setOnConfirmListener(new BottomChoiceDialog.OnConfirmListener() {
            @Override
            public void onConfirm(BottomChoiceDialog.ChoiceItem item) {
                if (bankInfo == null) {
                    bankInfo = new BankCard();
                }
                bankInfo.id = Integer.parseInt((String) item.value);
                bankInfo.name = item.label;
                bankNameInput.setText(item.label);
            }
        });
        dialog.show();
        dialog.setChoices(items, bankNameInput.getText().toString());
    }

    private void showWithdrawTypePicker() {
        BottomChoiceDialog dialog = new BottomChoiceDialog(this);
        dialog.setOnConfirmListener(new BottomChoiceDialog.OnConfirmListener() {
            @Override
            public void onConfirm(BottomChoiceDialog.ChoiceItem item) {
                withdrawTypeInput.setText(item.label);
                // Values are index strings, so picking the second entry gives value "1",
                // withdrawType 1, and the zfb container shown.
                withdrawType = Integer.parseInt((String) item.value);
                showWithdrawType(withdrawType);
            }
        });
        dialog.show();
        List<BottomChoiceDialog.ChoiceItem> items = new ArrayList<>();
        for (int i = 0; i < withdrawTypes.length; i++) {
            items.add(new BottomChoiceDialog.ChoiceItem(withdrawTypes[i], String.valueOf(i)));
        }
        dialog.setChoices(items, withdrawTypeInput.getText().toString());
    }

    /**
     * Any other type, such as -1 when target_type is absent, changes nothing and leaves the
     * layout's default visibility.
     */
    private void showWithdrawType(int type) {
        if (type == 0) {
            withdrawTypeInput.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.shopui_ic_pay_type_bankcard, 0, R.drawable.shopui_icon_arrow_down_pressed, 0);
            bankCardContainer.setVisibility(View.VISIBLE);
            zfbContainer.setVisibility(View.GONE);
        } else if (type == 1) {
            withdrawTypeInput.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.shopui_ic_pay_type_zfb, 0, R.drawable.shopui_icon_arrow_down_pressed, 0);
            zfbContainer.setVisibility(View.VISIBLE);
            bankCardContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Each key of the response object is a bank id, and its string value is the label. pick is
     * true only when the user asked for the picker.
     */
    private void loadBankList(final boolean pick) {
        BankApi.getInstance().queryBanks(this, new ErrorAwareCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int statusCode, String msg, JSONObject obj) {
                if (obj != null) {
                    Iterator<String> iterator = obj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String label = obj.optString(key);
                        // Results are appended to the existing list.
                        bankOptions.add(new BottomChoiceDialog.ChoiceItem(label, key));
                    }
                    if (!bankOptions.isEmpty()) {
                        // Keys are sorted as integers, so "12", "3", "7" come out as 3, 7, 12,
                        // where a string sort would put "12" first. Every key must parse as an
                        // int.
                        Collections.sort(bankOptions, new Comparator<BottomChoiceDialog.ChoiceItem>() {
                            @Override
                            public int compare(BottomChoiceDialog.ChoiceItem left, BottomChoiceDialog.ChoiceItem right) {
                                int l = Integer.parseInt((String) left.value);
                                int r = Integer.parseInt((String) right.value);
                                if (l > r) {
                                    return 1;
                                } else if (l < r) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                        // Background loads only fill the cache; the dialog opens only for
                        // user-initiated loads.
                        if (pick)
                            showBankPicker(bankOptions);
                    }
                }
            }

            // Failures are ignored, leaving the cache empty so the next tap queries again.
            @Override
            public void onError(int statusCode, String error) {
            }
        });
    }


    private void loadWithdrawInfo() {
        WithdrawApi.getInstance().getLastWithdrawInfo(this, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int statusCode, String msg, JSONObject obj) {
                if (obj != null) {
                    // A missing target_type yields -1: no container switch, neither branch runs,
                    // and the bank list is not prefetched.
                    int targetType = obj.optInt("target_type", -1);
                    showWithdrawType(targetType);
                    if (targetType == 0) {
                        withdrawType = 0;
                        // A fresh BankCard lets submission pass the bank null check without a new
                        // pick. Only cardNo and name are filled from the response, not id.
                        bankInfo = new BankCard();
                        // Prefetches the bank options without opening the picker.
                        loadBankList(false);
                        withdrawTypeInput.setText(withdrawTypes[0]);
                        JSONObject jsonObject = obj.optJSONObject("info");
                        if (jsonObject != null) {
                            String name = jsonObject.optString("name");
                            String mobile = jsonObject.optString("mobile");
                            String bankname = jsonObject.optString("bankname");
                            // Newlines are stripped from the stored card number before it is shown
                            // and kept in bankInfo.
                            String no = jsonObject.optString("no").replace("\n", "");
                            nameInput.setText(name);
                            mobileInput.setText(mobile);
                            bankNameInput.setText(bankname);
                            bankNoInput.setText(no);
                            bankInfo.cardNo = no;
                            bankInfo.name = bankname;
                        }
                    } else if (targetType == 1) {
                        withdrawType = 1;
                        withdrawTypeInput.setText(withdrawTypes[1]);
                        JSONObject jsonObject = obj.optJSONObject("info");
                        if (jsonObject != null) {
                            String name = jsonObject.optString("name");
                            String mobile = jsonObject.optString("mobile");
                            String zfb = jsonObject.optString("zfb");
                            nameInput.setText(name);
                            mobileInput.setText(mobile);
                            zfbInput.setText(zfb);
                        }
                    }
                } else {
                    // With no previous withdrawal, only the bank list is prefetched; the form
                    // keeps the defaults from fillSavedInfo.
                    loadBankList(false);
                }
            }

            @Override
            public void onError(int statusCode, String error) {

            }
        });
    }


    /**
     * Checks run in order and the first failure shows a toast and returns. Reaching the end opens
     * the password dialog.
     */
    private void submitWithdraw() {
        if (availableBalance == 0) {
            Toast.makeText(this, "可提现金额为0", Toast.LENGTH_SHORT).show();
            return;
        }
        final String amount = withdrawAmountInput.getText().toString().trim();
        // A literal "0" is caught here; "00" passes, parses to 0 and is then rejected by the
        // minimum check.
        if (TextUtils.isEmpty(amount) || amount.trim().equals("0")) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        int amountI;
        try {
            // Only whole numbers are accepted: "10.5" throws and focus returns to the amount
            // field.
            amountI = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "提现金额须为整数", Toast.LENGTH_SHORT).show();
            withdrawAmountInput.requestFocus();
            return;
        }
        if (amountI < 10) {
            Toast.makeText(this, "提现金额至少10元", Toast.LENGTH_SHORT).show();
            withdrawAmountInput.requestFocus();
            return;
        }

        // The int amount is compared to the double limit, so a balance of 25.8 allows 25 but
        // refuses 26.
        if (amountI > availableBalance) {
            Toast.makeText(this, "输入金额大于可提现金额", Toast.LENGTH_SHORT).show();
            withdrawAmountInput.requestFocus();
            return;
        }

        if (withdrawType == 0) {
            // With no bank chosen, the list is queried with pick set so the picker opens after
            // loading.
            if (bankInfo == null) {
                Toast.makeText(this, "未选择银行卡", Toast.LENGTH_SHORT).show();
                loadBankList(true);
                return;
            }
            String bankNo = bankNoInput.getText().toString();
            if (TextUtils.isEmpty(bankNo)) {
                Toast.makeText(this, "银行卡号为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The typed card number overrides any number loaded from the last withdrawal.
            bankInfo.cardNo = bankNo;
        } else if (withdrawType == 1) {
            String zfbNo = zfbInput.getText().toString();
            if (TextUtils.isEmpty(zfbNo)) {
                Toast.makeText(this, "支付宝账号为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "收款人姓名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked, exactly 11 characters, not whether they are digits.
        if (mobile.length() != 11) {
            Toast.makeText(this, "手机号长度不对", Toast.LENGTH_SHORT).show();
            return;
        }

        final JSONObject params = new JSONObject();
        try {
            // Body keys depend on the type: bankname and no for 0, zfb for 1. name and mobile are
            // added for both.
            if (withdrawType == 0) {
                params.put("bankname", bankInfo.name);
                params.put("no", bankInfo.cardNo);
            } else if (withdrawType == 1) {
                params.put("zfb", zfbInput.getText().toString());
            }
            params.put("name", name);
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 验证提现密码
        requestWithdraw(amount, params);
    }

    /**
     * Nothing is sent until the dialog reports a verified password. withdrawType is read from the
     * field when the request is built and again in the response, not captured at submit.
     */
    private void requestWithdraw(final String amount, final JSONObject params) {
        WithdrawPasswordDialog dlg = new WithdrawPasswordDialog(this, new WithdrawPasswordDialog.DismissCallback() {
            @Override
            public void onPasswordVerified(Dialog dialog, final String password) {
                super.onPasswordVerified(dialog, password);

                // 提交提现申请到目标账户
                WithdrawApi.getInstance().submitWithdrawToTarget(WithDrawMainActivity.this, withdrawType, params, amount, password, new ErrorAwareCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(int statusCode, String msg, JSONObject obj) {
                        // Every onResult is treated as success; failures are expected through
                        // onError, which only shows a toast.
                        Toast.makeText(WithDrawMainActivity.this, "申请提现成功", Toast.LENGTH_SHORT).show();
                        // 刷新用户信息
                        UserManager.getInstance().fetchUser(WithDrawMainActivity.this, null);
                        // 跳转到提现结果
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_withdraw_amount", amount);
                        bundle.putInt("extra_withdraw_type", withdrawType);
                        // 提现账户信息
                        BankCard bankCard = new BankCard();
                        if (withdrawType == 0) {
                            bankCard.name = params.optString("bankname");
                            bankCard.cardNo = params.optString("no");
                        } else if (withdrawType == 1) {
                            bankCard.cardNo = params.optString("zfb");
                        }
                        bundle.putSerializable("extra_bank_info", bankCard);
                        Navigator.getInstance().openWithdrawResult(WithDrawMainActivity.this, bundle);
                        // The form is closed so that going back from the result screen skips it.
                        finish();
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        Toast.makeText(WithDrawMainActivity.this, "申请提现失败:" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dlg.show();
    }

}
