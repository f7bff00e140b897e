/*
 * Bottom dialog offering four fixed bet amounts, 1, 2, 5 and 10, as four buttons, of which one is
 * highlighted at a time. The current choice lives in selectedAmount. Tapping a button only moves
 * the highlight and updates that field. The confirm button reports the amount to the listener and
 * dismisses, while the close button dismisses without reporting. An amount given through
 * setSelectedAmount is turned into a button index by a lookup in the amounts table.
 */
package com.ui.play.bottom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ui.R;

public class BetAmountDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private Button amountButton1;
    private Button amountButton2;
    private Button amountButton3;
    private Button amountButton4;
    private Button confirmButton;

    /**
     * Button i stands for amounts[i], so this order must match the bet_amount_1 to bet_amount_4
     * ids in onClick and the cases in selectAmount.
     */
    private int[] amounts = new int[] {
            1, 2, 5, 10
    };

    /**
     * Starts at 1. setSelectedAmount may change it before the views exist, and initViews reads it
     * at that point.
     */
    private int selectedAmount = 1;

    private AmountSelectListener listener;

    public BetAmountDialog(Context context) {
        super(context, R.style.bottom_dialog_style);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_play_bet_amount_select_dialog_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.btn_close);
        amountButton1 = (Button) findViewById(R.id.bet_amount_1);
        amountButton2 = (Button) findViewById(R.id.bet_amount_2);
        amountButton3 = (Button) findViewById(R.id.bet_amount_3);
        amountButton4 = (Button) findViewById(R.id.bet_amount_4);
        confirmButton = (Button) findViewById(R.id.btn_ok);

        closeButton.setOnClickListener(this);
        amountButton1.setOnClickListener(this);
        amountButton2.setOnClickListener(this);
        amountButton3.setOnClickListener(this);
        amountButton4.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // selectAmount takes an index into amounts, not an amount
        int index = 0;
        // Example: a stored 5 matches amounts[2], so the third button lights. A stored 7 matches
        // nothing, so index stays 0 and selectAmount then resets selectedAmount to 1.
        for (int i = 0; i < amounts.length; i++) {
            if (selectedAmount == amounts[i]) {
                index = i;
                break;
            }
        }
        selectAmount(index);
    }

    /**
     * The highlighted button is picked from this value in onCreate on the first show, and here on
     * later shows. After the first show an amount not in the table falls back to index 0 here too.
     */
    public void setSelectedAmount(int value) {
        selectedAmount = value;
        int index = 0;
        for (int i = 0; i < amounts.length; i++) {
            if (value == amounts[i]) {
                index = i;
                break;
            }
        }
        // Before the first show the buttons are still null, so only the value is stored for
        // initViews.
        if (amountButton1 != null) {
            selectAmount(index);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            closeDialog();
        } else if (id == R.id.bet_amount_1) {
            onAmountIndexClicked(0);
        } else if (id == R.id.bet_amount_2) {
            onAmountIndexClicked(1);
        } else if (id == R.id.bet_amount_3) {
            onAmountIndexClicked(2);
        } else if (id == R.id.bet_amount_4) {
            onAmountIndexClicked(3);
        } else if (id == R.id.btn_ok) {
            confirmSelection();
        }
    }

    private void closeDialog() {
        dismiss();
    }

    private void clearSelection() {
        amountButton1.setSelected(false);
        amountButton2.setSelected(false);
        amountButton3.setSelected(false);
        amountButton4.setSelected(false);
    }

    private void selectAmount(int index) {
        // An index past the end of the table falls back to the first amount.
        if (index >= amounts.length) {
            index = 0;
        }

        // selectedAmount is overwritten with the table value, so after this runs it holds one of
        // the four amounts.
        selectedAmount = amounts[index];

        clearSelection();
        switch (index) {
            case 0:
                amountButton1.setSelected(true);
                break;

            case 1:
                amountButton2.setSelected(true);
                break;

            case 2:
                amountButton3.setSelected(true);
                break;

            case 3:
                amountButton4.setSelected(true);
                break;

            default:
                break;
        }
    }

    private void onAmountIndexClicked(int index) {
        selectAmount(index);
    }

    /**
     * Reports the amount before dismissing. With no listener set, the dialog just closes.
     */
    private void confirmSelection() {
        if (listener != null) {
            listener.onAmountSelected(selectedAmount);
        }

        dismiss();
    }

    public void setOnAmountSelectedListener(AmountSelectListener listener) {
        this.listener = listener;
    }

    public interface AmountSelectListener {
        void onAmountSelected(int amount);
    }
}
