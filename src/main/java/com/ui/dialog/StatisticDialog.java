/*
 * Lets the user pick which statistics to show, using four check boxes whose choices persist
 * through AppConfigStore as the strings "1" to "4". onCreate binds the views and resets three
 * boxes to unchecked and disabled; restoreSelection then re-checks whatever was saved. Confirm
 * writes the new set back and passes it to the SelectionListener, while cancel closes without
 * saving. The hint label depends on PlayManager's current lottery type, read once when the views
 * are bound.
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
import android.widget.TextView;

import com.app.data.AppConfigStore;
import com.app.utils.ViewUtils;
import com.ui.R;
import com.ui.play.base.PlayManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class StatisticDialog extends Dialog implements View.OnClickListener {
    private CheckBox currentOmissionBox;
    private CheckBox hotColdBox;
    private CheckBox maxOmissionBox;
    private CheckBox lastOmissionBox;
    private TextView hintText;
    private Button confirmButton;
    private Button cancelButton;
    private SelectionListener listener;

    public StatisticDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopui_dialog_stastic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Screen width minus 80dp, so this dialog is narrower than CommonDialog's 40dp margin.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(getContext(), 80);
        getWindow().setAttributes(lp);
        bindViews();
        restoreSelection();
    }

    private void bindViews() {
        currentOmissionBox = (CheckBox) findViewById(R.id.dilaog_static_dqyl);
        hotColdBox = (CheckBox) findViewById(R.id.dilaog_static_120lr);
        maxOmissionBox = (CheckBox) findViewById(R.id.dilaog_static_zdyl);
        lastOmissionBox = (CheckBox) findViewById(R.id.dilaog_static_scyl);
        hintText = (TextView) findViewById(R.id.lr_text);
        confirmButton = (Button) findViewById(R.id.dialog_common_right_btn);
        cancelButton = (Button) findViewById(R.id.dialog_common_left_btn);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        hintText.setText(getHeatText());
        // restoreSelection runs after this and may check these boxes again from saved options, but
        // they stay disabled. The user can therefore toggle only currentOmissionBox here.
        hotColdBox.setChecked(false);
        maxOmissionBox.setChecked(false);
        lastOmissionBox.setChecked(false);
        hotColdBox.setEnabled(false);
        maxOmissionBox.setEnabled(false);
        lastOmissionBox.setEnabled(false);
    }

    /**
     * Maps the lottery type to its label. Some types share a label (4 with 11; 6, 8 and 9), and
     * any type not listed returns an empty string, leaving the hint blank.
     */
    public String getHeatText() {
        String hintStr = "";
        switch (PlayManager.getInstance().getLotteryType()) {
            case 1:
                hintStr = "120期冷热";
                break;
            case 2:
                hintStr = "1440期冷热";
                break;
            case 3:
                hintStr = "82期冷热";
                break;
            case 4:
            case 11:
                hintStr = "78期冷热";
                break;
            case 5:
                hintStr = "288期冷热";
                break;
            case 6:
                hintStr = "84期冷热";
                break;
            case 7:
                hintStr = "96期冷热";
                break;
            case 8:
            case 9:
                hintStr = "84期冷热";
                break;
            case 10:
                hintStr = "90期冷热";
                break;
            case 12:
                hintStr = "179期冷热";
                break;
        }
        return hintStr;
    }

    private void restoreSelection() {
        Set<String> optionSet = AppConfigStore.getDialogOptions(getContext());
        // A null or empty store keeps the defaults set in bindViews.
        if (optionSet == null || optionSet.isEmpty()) {
            return;
        }

        for (String option : optionSet) {
            // Codes other than "1" to "4" are ignored. This code-to-box mapping must match
            // collectSelection, or saved choices would come back on the wrong boxes.
            switch (option) {
                case "1":
                    currentOmissionBox.setChecked(true);
                    break;
                case "2":
                    hotColdBox.setChecked(true);
                    break;
                case "3":
                    maxOmissionBox.setChecked(true);
                    break;
                case "4":
                    lastOmissionBox.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // dismiss runs first, but the boxes are still read afterwards, since they stay bound
            // after the dialog closes.
            dismiss();
            Set<String> selection = collectSelection();
            AppConfigStore.saveDialogOptions(getContext(), selection);
            if (listener != null) {
                listener.onSelected(selection);
            }
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    private Set<String> collectSelection() {
        // LinkedHashSet keeps the codes in box order. For example, the first and third boxes
        // checked gives ["1","3"]; nothing checked gives an empty set, which is still saved.
        Set<String> selection = new LinkedHashSet<>();
        if (currentOmissionBox.isChecked()) {
            selection.add("1");
        }

        if (hotColdBox.isChecked()) {
            selection.add("2");
        }

        if (maxOmissionBox.isChecked()) {
            selection.add("3");
        }

        if (lastOmissionBox.isChecked()) {
            selection.add("4");
        }

        return selection;
    }

    /**
     * Optional; without it, confirm only saves the selection.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelected(Set<String> option);
    }
}
