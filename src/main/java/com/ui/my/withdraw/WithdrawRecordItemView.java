/*
 * One row of the withdrawal list. The constructor inflates a fixed layout into the view and keeps
 * its four text views. bindRecord then rewrites each of those views from a record, so a recycled
 * row shows only the new record's data.
 */
package com.ui.my.withdraw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.model.Withdrawal;
import com.ui.R;

public class WithdrawRecordItemView extends LinearLayout {
    private TextView bankInfoView;
    private TextView amountView;
    private TextView timeView;
    private TextView statusView;

    public WithdrawRecordItemView(Context context) {
        // Passes null attributes and style 0. There is no two-argument constructor, so the row is
        // only built in code, as the record adapter does.
        this(context, null, 0);
    }

    public WithdrawRecordItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the root, so the layout's children are attached before the
        // findViewById calls below.
        inflate(context, R.layout.shopui_view_withdraw_record_item, this);
        bankInfoView = (TextView) this.findViewById(R.id.withdraw_record_item_bankinfo);
        amountView = (TextView) this.findViewById(R.id.withdraw_record_item_amount);
        timeView = (TextView) this.findViewById(R.id.withdraw_record_item_time);
        statusView = (TextView) this.findViewById(R.id.withdraw_record_item_status);
    }

    /**
     * targetType 0 is a bank card and 1 is zfbAccount. Any other value, or a card without name or
     * number, shows no bank info.
     */
    public void bindRecord(Withdrawal record) {
        // Cleared first, so a recycled row whose record matches neither branch below does not keep
        // the previous bank text.
        bankInfoView.setText("");
        if (record.targetType == 0) {
            if (!TextUtils.isEmpty(record.bankName) && !TextUtils.isEmpty(record.bankNo)) {
                String bankname = record.bankName;
                // Keeps the last four characters of bankNo; e.g. "6222000012345678" gives
                // "尾号5678".
                String bankTail = "尾号" + record.bankNo.substring(record.bankNo.length() - 4, record.bankNo.length());
                bankInfoView.setText(String.format("%s (%s)", bankname, bankTail));
            }
        } else if (record.targetType == 1) {
            if (!TextUtils.isEmpty(record.zfbAccount)) {
                // Masks everything except the first three and last three characters by replacing
                // that middle substring with "****"; e.g. "13812345678" has middle "12345" and
                // becomes "138****678".
                String zfbAccount = record.zfbAccount.replace(record.zfbAccount.substring(3, record.zfbAccount.length() - 3), "****");
                bankInfoView.setText(String.format("%s (%s)", "支付宝", zfbAccount));
            } else {
                bankInfoView.setText(String.format("%s (%s)", "支付宝", "***"));
            }
        }
        // The amount goes through a string resource format and Html.fromHtml, so markup in the
        // format is rendered.
        amountView.setText(Html.fromHtml(getResources().getString(R.string.user_withdraw_record_item_amount_format, record.price)));
        timeView.setText(record.time);
        String statusStr = "";
        // Status codes other than 0, 1 and 2 leave the status text empty.
        switch (record.status) {
            case 0:
                statusStr = "提现中";
                break;
            case 1:
                statusStr = "已到账";
                break;
            case 2:
                statusStr = "提现失败,已退款";
                break;
        }
        statusView.setText(statusStr);
    }
}
