/*
 * Shows a popup of trend display options: one choice among 30, 50, 100 and 200 terms, plus three
 * show/hide pairs for the trend line, empty dates and notes. Every checkbox and both buttons route
 * to one onClick. It dispatches by view id to a handler that updates the matching field and
 * re-sets the checked state of the whole group, so fields and boxes stay in step. Only the OK
 * button reports the four values, through the OnConfirmListener set beforehand, and then
 * dismisses. Cancel and an outside touch close the dialog without a callback.
 */
package com.ui.trend;
import com.ui.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * 选项对话框
 */

public class OptionsDialog extends Dialog implements View.OnClickListener
{
    /**
     * The four term boxes behave as one radio group, and selectTerm keeps exactly one of them
     * checked.
     */
    private CheckBox term30Box;
    private CheckBox term50Box;
    private CheckBox term100Box;
    private CheckBox term200Box;
    /**
     * Each show/hide pair acts as a two-way switch: its handler checks one box and unchecks the
     * other.
     */
    private CheckBox showLineBox;
    private CheckBox hideLineBox;
    private CheckBox showEmptyBox;
    private CheckBox hideEmptyBox;
    private CheckBox showNotesBox;
    private CheckBox hideNotesBox;
    private Button cancelButton;
    private Button okButton;
    // 选中的期限
    private int termCount = 30;
    // 默认是否显示趋势线
    private boolean showLine = true;
    // 默认是否显示数据为空日期
    private boolean showEmpty = true;
    // 默认是否显示数据注释
    private boolean showNotes = true;
    // 确定按钮回调
    private OnConfirmListener listener = null;

    public OptionsDialog(Context context)
    {
        super(context, R.style.pop_dialog_style);

        // An outside touch dismisses the dialog without going through confirm(), so the listener
        // is not called.
        setCanceledOnTouchOutside(true);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_dialog_layout);

        // Views are looked up only after setContentView, because findViewById needs the inflated
        // layout.
        bindViews();
    }

    private void bindViews()
    {
        term30Box = (CheckBox) findViewById(R.id.check_term_30);
        term50Box = (CheckBox) findViewById(R.id.check_term_50);
        term100Box = (CheckBox) findViewById(R.id.check_term_100);
        term200Box = (CheckBox) findViewById(R.id.check_term_200);

        showLineBox = (CheckBox) findViewById(R.id.check_show_line);
        hideLineBox = (CheckBox) findViewById(R.id.check_hide_line);

        showEmptyBox = (CheckBox) findViewById(R.id.check_show_empty);
        hideEmptyBox = (CheckBox) findViewById(R.id.check_hide_empty);

        showNotesBox = (CheckBox) findViewById(R.id.check_show_notes);
        hideNotesBox = (CheckBox) findViewById(R.id.check_hide_notes);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);

        term30Box.setOnClickListener(this);
        term50Box.setOnClickListener(this);
        term100Box.setOnClickListener(this);
        term200Box.setOnClickListener(this);

        showLineBox.setOnClickListener(this);
        hideLineBox.setOnClickListener(this);

        showEmptyBox.setOnClickListener(this);
        hideEmptyBox.setOnClickListener(this);

        showNotesBox.setOnClickListener(this);
        hideNotesBox.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The initial checks mirror the field defaults (30 terms, everything shown), so changing a
        // default above means changing the matching box here too.
        term30Box.setChecked(true);

        showLineBox.setChecked(true);

        showEmptyBox.setChecked(true);

        showNotesBox.setChecked(true);
    }

    /**
     * A CheckBox has already toggled itself when this runs, so tapping a checked box leaves it
     * unchecked. Each handler therefore sets the checked state explicitly instead of trusting the
     * toggle.
     */
    @Override public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.check_term_30)
        {
            selectTerm(30);
        }
        else if (id == R.id.check_term_50)
        {
            selectTerm(50);
        }
        else if (id == R.id.check_term_100)
        {
            selectTerm(100);
        }
        else if (id == R.id.check_term_200)
        {
            selectTerm(200);
        }
        else if (id == R.id.check_show_line)
        {
            onShowLine();
        }
        else if (id == R.id.check_hide_line)
        {
            onHideLine();
        }
        else if (id == R.id.check_show_empty)
        {
            onShowEmpty();
        }
        else if (id == R.id.check_hide_empty)
        {
            onHideEmpty();
        }
        else if (id == R.id.check_show_notes)
        {
            onShowNotes();
        }
        else if (id == R.id.check_hide_notes)
        {
            onHideNotes();
        }
        else if (id == R.id.btn_ok)
        {
            confirm();
        }
        else if (id == R.id.btn_cancel)
        {
            onCancel();
        }
    }

    /**
     * Clears all four boxes, then checks the one for count. For example, tapping the already
     * checked 50 box unchecks it, and this path checks it again with termCount 50. A count other
     * than 30, 50, 100 or 200 would leave all boxes unchecked.
     */
    private void selectTerm(int count)
    {
        termCount = count;

        term30Box.setChecked(false);
        term50Box.setChecked(false);
        term100Box.setChecked(false);
        term200Box.setChecked(false);

        if (30 == count)
        {
            term30Box.setChecked(true);
        }
        else if (50 == count)
        {
            term50Box.setChecked(true);
        }
        else if (100 == count)
        {
            term100Box.setChecked(true);
        }
        else if (200 == count)
        {
            term200Box.setChecked(true);
        }
    }

    /**
     * Sets the flag, then forces both boxes of the pair into the matching state. The other five
     * handlers below follow the same pattern for their own flag.
     */
    private void onShowLine()
    {
        showLine = true;

        showLineBox.setChecked(true);
        hideLineBox.setChecked(false);
    }

    private void onHideLine()
    {
        showLine = false;

        showLineBox.setChecked(false);
        hideLineBox.setChecked(true);
    }

    private void onShowEmpty()
    {
        showEmpty = true;

        showEmptyBox.setChecked(true);
        hideEmptyBox.setChecked(false);
    }

    private void onHideEmpty()
    {
        showEmpty = false;

        showEmptyBox.setChecked(false);
        hideEmptyBox.setChecked(true);
    }

    private void onShowNotes()
    {
        showNotes = true;

        showNotesBox.setChecked(true);
        hideNotesBox.setChecked(false);
    }

    private void onHideNotes()
    {
        showNotes = false;

        showNotesBox.setChecked(false);
        hideNotesBox.setChecked(true);
    }

    private void onCancel()
    {
        dismiss();
    }

    private void confirm()
    {
        // Without a listener, OK just closes the dialog and the choices are not delivered
        // anywhere.
        if (listener != null)
        {
            listener.onConfirm(termCount, showLine, showEmpty, showNotes);
        }

        dismiss();
    }

    /**
     * 设置确定按钮回调监听
     *
     * @param listener 确定按钮回调监听
     */
    public void setOnConfirmListener(OnConfirmListener listener)
    {
        // Must be set before the user presses OK, and the last listener set replaces any earlier
        // one.
        this.listener = listener;
    }

    /**
     * 确定按钮回调接口
     */
    public interface OnConfirmListener
    {
        /**
         * 确定按钮回调
         *
         * @param count 选中的期限
         * @param showLine 是否显示趋势线
         * @param showEmpty 是否显示数据为空的日期
         * @param showNotes 是否显示数据注释
         */
        void onConfirm(int count, boolean showLine, boolean showEmpty, boolean showNotes);
    }
}
