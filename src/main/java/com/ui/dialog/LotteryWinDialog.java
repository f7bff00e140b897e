/*
 * Shows a full-screen notice with the number of new wins, two close controls, a link to the
 * betting history and a checkbox backed by AppConfigStore. The count comes from the two-argument
 * constructor and is written into the description when onCreate builds the views. The checkbox
 * starts from the stored value, and every change to it is saved at once.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.data.AppConfigStore;
import com.ui.R;
import com.ui.command.Navigator;

public class LotteryWinDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button lookButton;
    private CheckBox tipCheckBox;
    private Button closeButton;
    private TextView descText;
    private ImageView closeImage;
    /**
     * Stays 1 when the single-argument constructor is used; with 3 the description reads
     * "您有3笔新中奖".
     */
    private int winCount = 1;

    public LotteryWinDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    public LotteryWinDialog(@NonNull Context context, int winCount) {
        this(context);
        this.winCount = winCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.shopui_dialog_win);
        // findViews
        closeImage = findViewById(R.id.dialog_win_close);
        closeButton = findViewById(R.id.dialog_win_close_btn);
        lookButton = findViewById(R.id.dialog_win_look);
        tipCheckBox = findViewById(R.id.checkbox_tip);
        descText = findViewById(R.id.win_desc);
        descText.setText(String.format("您有%d笔新中奖", winCount));
        closeImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        tipCheckBox.setOnCheckedChangeListener(this);
        // The listener is attached before the stored value is applied, so if the stored value
        // differs from the initial state this call fires onCheckedChanged, which saves the same
        // value again.
        tipCheckBox.setChecked(AppConfigStore.isDialogWinTipWarning(getContext()));
        // 设置宽高
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both dimensions are set to the display's pixel size, so the dialog window covers the
        // whole screen.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Both close controls only dismiss; the look button opens the betting history first and
        // then dismisses, so the dialog is gone when the user comes back.
        if (view == closeImage || view == closeButton) {
            dismiss();
        } else if (view == lookButton) {
            Navigator.getInstance().openBettingHistory(getContext(), null);
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Runs on every toggle, including one caused by the initial setChecked, so the stored
        // preference follows the box.
        AppConfigStore.saveDialogWinTipWarning(getContext(), checked);
    }
}
