/*
 * Lets the user withdraw to one of their saved bank cards, authorised by a trade password passed
 * in the launching intent. onCreate reads the password, binds views, shows the cached withdrawable
 * amount and queries the user's cards; a card flagged default becomes selectedBank. The bank field
 * opens a picker keyed by card number, and onConfirm maps the chosen number back to a card.
 * Submitting checks balance, selection and a whole-number amount, then a confirmation dialog sends
 * the card id, amount and password, opening the result screen when status is 0.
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
import com.ui.dialog.CommonDialog;
import com.ui.my.BottomChoiceDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawConfirmActivity extends ShopUIBaseActivity implements View.OnClickListener, BottomChoiceDialog.OnConfirmListener {

    private EditText availableBalanceInput;
    private EditText withdrawAmountInput;
    private Button confirmButton;
    private EditText bankNoInput;
    private EditText bankNameInput;
    private double availableBalance = 0;

    /**
     * Replaced only by a non-empty query result, so a failed or empty query keeps earlier cards.
     */
    List<BankCard> bankList = new ArrayList<>();
    /**
     * Stays null until a default card arrives or the user picks one; submitWithdraw refuses to
     * continue while it is null.
     */
    private BankCard selectedBank;
    /**
     * Taken from the intent extra and passed on unchanged with each submission.
     */
    private String tradePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_withdraw_confirm);
        tradePassword = getIntent().getStringExtra("extra_trade_password");
        
        initViews();
        loadBalance();
    }

    private void initViews() {
        availableBalanceInput = (EditText) findViewById(R.id.input_availabel_balance);
        withdrawAmountInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_2withdraw);
        bankNoInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_bankno);
        bankNameInput = (EditText) findViewById(R.id.input_user_withdraw_confirm_bankname);
        confirmButton = (Button) findViewById(R.id.button_confirm_commit);
        confirmButton.setOnClickListener(this);
        bankNameInput.setOnClickListener(this);

        TextView tip1 = (TextView) findViewById(R.id.withdraw_confirm_tips1);
        TextView tip2 = (TextView) findViewById(R.id.withdraw_confirm_tips2);
        tip1.setText(Html.fromHtml(getString(R.string.user_withdraw_confirm_tips1)));
        tip2.setText(Html.fromHtml(getString(R.string.user_withdraw_confirm_tips2)));
    }


    /**
     * DecimalFormat("0") shows no decimals and rounds, so 99.6 shows as "100" while the limit
     * stays 99.6 and an entry of 100 is refused.
     */
    private void loadBalance() {
        UserInfo user = UserManager.getInstance().loadUser(this);
        if (user != null) {
            DecimalFormat format = new DecimalFormat("0");
            availableBalanceInput.setText(format.format(user.getWithdrawableAmount()));
            availableBalance = user.getWithdrawableAmount();
        }
        loadBankList(false);
    }

    private void loadBankList(final boolean pick) {
        BankApi.getInstance().queryUserBanks(this, new ErrorAwareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int statusCode, String msg, JSONObject obj) {
                if (obj != null) {
                    JSONArray array = obj.optJSONArray("data");
                    if (array != null) {
                        // Cards are parsed from the "data" array; a missing array or an empty list
                        // leaves the current state unchanged.
                        List<BankCard> bankCards = BankCard.listFromJson(array);
                        if (bankCards != null && !bankCards.isEmpty()) {
                            bankList.clear();
                            bankList.addAll(bankCards);

                            // The loop does not stop at the first match, so if several cards are
                            // flagged default the last one becomes selected.
                            for (BankCard bank : bankList) {
                                if (bank.isDefault) {
                                    selectedBank = bank;
                                    bankNameInput.setText(bank.name);
                                    // Only the last four digits are shown, for example
                                    // "6222001234" appears as "*******1234".
                                    String cardTail = bank.cardNo.substring(bank.cardNo.length() - 4, bank.cardNo.length());
                                    bankNoInput.setText("*******" + cardTail);
                                }
                            }

                            if (pick) {
                                List<BottomChoiceDialog.ChoiceItem> items = new ArrayList<BottomChoiceDialog.ChoiceItem>();
                                for (BankCard bank : bankList) {
                                    items.add(new BottomChoiceDialog.ChoiceItem(bank.name, bank.cardNo));
                                }
                                showBankPicker(items);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int statusCode, String error) {

            }
        });
    }

    /**
     * Relies on selectedBank being set, which submitWithdraw checks before calling. The card id is
     * sent as a string together with the amount and the stored trade password.
     */
    private void showConfirmDialog(final String amount) {
        CommonDialog dlg = new CommonDialog(this, "", "取消", "确定", new CommonDialog.DismissListener() {
            @Override
            public void onRightClick(Dialog dialog) {
                super.onRightClick(dialog);
                WithdrawApi.getInstance().submitWithdraw(WithdrawConfirmActivity.this, String.valueOf(selectedBank.id), amount, tradePassword, new ErrorAwareCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(int statusCode, String msg, JSONObject obj) {
                        // Any status other than 0 or 2, including -1 when the field is absent,
                        // shows nothing and keeps the screen open.
                        int status = obj.optInt("status", -1); // 0成功，2失败
                        if (status == 0) { // 成功
                            Bundle args = new Bundle();
                            args.putString("extra_withdraw_amount", amount);
                            args.putSerializable("extra_bank_info", selectedBank);
                            args.putInt("extra_withdraw_type", 0);
                            // The server's time string is passed to the result screen, or an empty
                            // string if it is absent.
                            args.putSerializable("extra_time", obj.optString("time", ""));
                            Navigator.getInstance().openWithdrawResult(WithdrawConfirmActivity.this, args);
                            finish();
                        } else if (status == 2) { // 失败
                            Toast.makeText(WithdrawConfirmActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        Toast.makeText(WithdrawConfirmActivity.this, "申请提现失败:" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dlg.show();
        // The title and message are set after show; the message fills the format with the amount,
        // bank name and the card's last four digits.
        dlg.setTitle("请确认您的提现信息");
        dlg.setMessage(getString(R.string.user_withdraw_confirm_dialog_content_format, amount, selectedBank.name, selectedBank.cardNo.substring(selectedBank.cardNo.length() - 4, selectedBank.cardNo.length())));
    }

    private void showBankPicker(List<BottomChoiceDialog.ChoiceItem> items) {
        BottomChoiceDialog dialog = new BottomChoiceDialog(this);
        // The activity itself receives the pick through onConfirm.
        dialog.setOnConfirmListener(this);
        dialog.show();
        dialog.setChoices(items, bankNameInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submitWithdraw();
        } else if (v == bankNameInput) {
            pickBank();
        }
    }

    /**
     * Uses the cached cards when present; otherwise it queries with pick set so the picker opens
     * after loading.
     */
    private void pickBank() {
        if (bankList == null || bankList.isEmpty()) {
            loadBankList(true);
        } else {
            List<BottomChoiceDialog.ChoiceItem> items = new ArrayList<BottomChoiceDialog.ChoiceItem>();
            for (BankCard bank : bankList) {
                items.add(new BottomChoiceDialog.ChoiceItem(bank.name, bank.cardNo));
            }
            showBankPicker(items);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. There is no minimum
     * amount, only the whole-number and balance limits.
     */
    private void submitWithdraw() {
        if (availableBalance == 0) {
            Toast.makeText(this, "可提现金额为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedBank == null) {
            Toast.makeText(this, "未选择银行卡", Toast.LENGTH_SHORT).show();
            // With no card selected, the list is reloaded with pick set so the user can choose
            // one.
            loadBankList(true);
            return;
        }
        String amount = withdrawAmountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || amount.trim().equals("0")) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        int amountI;
        try {
            amountI = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "提现金额须为整数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amountI > availableBalance) {
            Toast.makeText(this, "输入金额大于可提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // 二次确认
        showConfirmDialog(amount);
    }

    @Override
    public void onConfirm(BottomChoiceDialog.ChoiceItem item) {
        bankNameInput.setText(item.label);
        String cardTail = ((String) item.value).substring(((String) item.value).length() - 4, ((String) item.value).length());
        bankNoInput.setText("*******" + cardTail);
        for (BankCard bank : bankList) {
            if (bank.cardNo.equals(item.value)) {
                selectedBank = bank;
                break;
            }
        }
    }
}
