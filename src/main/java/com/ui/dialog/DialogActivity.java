/*
 * Hosts app-wide dialogs in their own activity, so Navigator.showDialog can raise them from any
 * context. handleIntent reads "dialog_type" from each intent it receives and shows the matching
 * dialog. It calls finish() when the type is missing or unknown. Each dialog's dismiss listener
 * also finishes the activity, so the activity lives only as long as its dialog.
 */
package com.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ui.R;
import com.ui.command.Navigator;

public class DialogActivity extends Activity {
    TimerTipDialog timerDialog;
    /**
     * Shared by the bind-phone and win dialogs, so closing either one ends the activity.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            DialogActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat intent to a running instance arrives here instead of onCreate. For a timer tip,
        // showTimerTip then refreshes the open dialog rather than stacking a second one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handle = false;
        if (intent != null) {
            int type = intent.getIntExtra("dialog_type", 0);
            if (type != 0) {
                if (type == 1) {
                    showBindPhoneDialog();
                    handle = true;
                } else if (type == 2) {
                    // A non-zero type can only have come from the extras, so extras is non-null
                    // here.
                    Bundle extras = intent.getExtras();
                    showTimerTip(extras.getString("term"));
                    handle = true;
                } else if (type == 3) {
                    // A missing "win_count" falls back to 1.
                    int count = intent.getIntExtra("win_count", 1);
                    showWinDialog(count);
                    handle = true;
                }
            }
        }
        if (!handle) {
            finish();
        }
    }

    private void showTimerTip(String term) {
        // A new dialog is built only when none exists or the last one is closed; otherwise the
        // open dialog just gets the new term's text.
        if (timerDialog == null || !timerDialog.isShowing()) {
            String tip = getString(R.string.play_timer_up_tips_format, term);
            timerDialog = new TimerTipDialog(this, tip);
            timerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DialogActivity.this.finish();
                }
            });
            timerDialog.show();
        } else {
            timerDialog.setTip(getString(R.string.play_timer_up_tips_format, term));
        }
    }

    private void showBindPhoneDialog() {
        CommonDialog dialog = new CommonDialog(this, "为了保证账户的安全，请您尽快绑定手机号~", "稍后绑定", "立即绑定",
                new CommonDialog.DismissListener() {
                    @Override
                    public void onRightClick(Dialog dialog) {
                        // super dismisses first, which fires dismissListener and finishes this
                        // activity; the phone screen is then started from it.
                        super.onRightClick(dialog);
                        Navigator.getInstance().openPhone(DialogActivity.this, null);
                    }
                });
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void showWinDialog(int count) {
        LotteryWinDialog dialog = new LotteryWinDialog(this, count);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
