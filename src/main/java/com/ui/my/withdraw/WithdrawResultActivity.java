/*
 * Confirmation screen shown after a withdrawal request. It reads the type, destination and amount
 * from the launching intent and fills three text views from string resources. A click on the tips
 * text goes to a QqGroupClickListener. The finish handler opens the record list and closes this
 * screen.
 */
package com.ui.my.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.a.model.BankCard;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.my.QqGroupClickListener;

/**
 * 提现成功页面
 *
 */
public class WithdrawResultActivity extends ShopUIBaseActivity {
    private TextView timeView;
    private TextView bankInfoView;
    private TextView moneyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopui_activity_withdraw_result);
        this.initViews();
    }

    private void initViews() {
        timeView = (TextView) this.findViewById(R.id.user_withdraw_result_time);
        bankInfoView = (TextView) this.findViewById(R.id.user_withdraw_result_bankinfo);
        moneyView = (TextView) this.findViewById(R.id.user_withdraw_result_money);
        TextView tipsView = (TextView) this.findViewById(R.id.withdraw_result_tips);
        tipsView.setText(Html.fromHtml(getString(R.string.user_withdraw_result_tips)));
        // The tips text is rendered from HTML, and the whole view handles the click.
        tipsView.setOnClickListener(new QqGroupClickListener(this));


        Intent intent = this.getIntent();
        if (intent != null) {
            // The default -1 matches neither case below, so a missing type leaves the bank info
            // text as the layout sets it.
            int type = intent.getIntExtra("extra_withdraw_type", -1);
            BankCard cardInfo = (BankCard) intent.getSerializableExtra("extra_bank_info");
            String money = intent.getStringExtra("extra_withdraw_amount");
            // The arrival time comes from a fixed resource string, not from the intent.
            String time = this.getString(R.string.user_withdraw_result_ongchamp_taille);
            timeView.setText(time);
            switch (type) {
                case 0:
                    // Type 0 shows the card name and the last four characters of cardNo; e.g.
                    // "1234567890123456" gives "尾号3456".
                    String bankTail = String.format("%s 尾号%s", cardInfo.name, cardInfo.cardNo.substring(cardInfo.cardNo.length() - 4, cardInfo.cardNo.length()));
                    bankInfoView.setText(this.getString(R.string.user_withdraw_result_bankcard_info, bankTail));
                    break;
                case 1:
                    // Type 1 reads cardNo as the account and keeps only its first three and last
                    // three characters, the same masking the record row uses.
                    String zfbAccount = cardInfo.cardNo.replace(cardInfo.cardNo.substring(3, cardInfo.cardNo.length() - 3), "****");
                    bankInfoView.setText(this.getString(R.string.user_withdraw_result_zfb_info, zfbAccount));
                    break;
            }
            // The amount string is inserted exactly as it was passed in and rendered as HTML.
            moneyView.setText(Html.fromHtml(this.getString(R.string.user_withdraw_result_withdraw_money, money)));
        }
    }

    /**
     * Takes a View, so a layout onClick can call it. Finishing after opening the record list
     * removes this screen from the back stack.
     */
    public void onFinishClick(View view) {
        Navigator.getInstance().openWithdrawRecord(this);
        this.finish();
    }
}
