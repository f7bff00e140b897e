/*
 * Central launcher for the app's screens. Each open method builds an explicit Intent for one
 * activity class and adds its extras. The start then goes through startIntent or
 * startIntentWithExtras, which skip it when the context is null. One instance, created eagerly and
 * holding no state, is shared through getInstance so callers such as NativeActivity and
 * DialogActivity can use it from anywhere. openScheme is the implicit-intent path for URI strings,
 * and startForResult is the only route that reports a result back to the caller.
 */
package com.ui.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ui.browser.BrowserActivity;
import com.ui.dialog.DialogActivity;
import com.ui.main.ShopUIMainActivity;
import com.ui.my.account.AccountDetailActivity;
import com.ui.my.history.addition.AdditionDetailActivity;
import com.ui.my.history.addition.AdditionHistoryActivity;
import com.ui.my.history.addition.AdditionHistoryDetailEditActivity;
import com.ui.my.history.betting.BettingHistoryActivity;
import com.ui.my.history.betting.BettingHistoryDetailActivity;
import com.ui.my.recharge.RechargeActivity;
import com.ui.my.security.SecurityMainActivity;
import com.ui.my.security.bank.BankCardActivity;
import com.ui.my.security.identity.IdentityActivity;
import com.ui.my.security.login.LoginPasswordActivity;
import com.ui.my.security.phone.PhoneActivity;
import com.ui.my.security.withdraw.WithdrawActivity;
import com.ui.my.security.withdraw.WithdrawPassSettingActivity;
import com.ui.my.user.ForgetPasswordActivity;
import com.ui.my.user.LoginActivity;
import com.ui.my.user.RegistActivity;
import com.ui.my.withdraw.WithDrawMainActivity;
import com.ui.my.withdraw.WithdrawConfirmActivity;
import com.ui.my.withdraw.WithdrawRecordActivity;
import com.ui.my.withdraw.WithdrawResultActivity;
import com.ui.my.withdraw.WithdrawSetPassActivity;
import com.ui.play.base.NumberInputActivity;
import com.ui.play.cart.PlayCartActivity;
import com.ui.play.cart.addtimes.PlayBetAddTimesActivity;
import com.ui.play.pay.PayActivity;
import com.ui.recent.detail.RecentDetailActivity;

public class Navigator {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    /**
     * 启动界面，封装一些操作
     */
    public void startIntent(Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * A null bundle starts the activity with no extras. Otherwise every key in the bundle, such as
     * the decoded query parameters from NativeActivity, becomes an intent extra of the target.
     */
    public void startIntentWithExtras(Context context, Intent intent, Bundle bundle) {
        if (context != null) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty strings are ignored. resolveActivity first checks that an installed activity
     * accepts the VIEW intent, because startActivity would otherwise throw
     * ActivityNotFoundException; an unhandled scheme is only logged.
     */
    public void openScheme(Context context, String schema) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(schema));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            System.err.println("unknown schema:"+schema);
        }

    }

    /**
     * Unlike the other methods, this one requires a non-null Activity, since it builds the Intent
     * from it and calls startActivityForResult. The request code returns in that activity's
     * onActivityResult.
     */
    public void startForResult(Activity activity, Class cls, Bundle extras, int request) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }

        activity.startActivityForResult(intent, request);
    }

    public void openShopMain(Context context, int index) {
        if (context != null) {
            Intent intent = new Intent(context, ShopUIMainActivity.class);
            intent.putExtra("extra_index", index);
            startIntent(context, intent);
        }
    }

    public void openLogin(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            startIntent(context, intent);
        }
    }

    public void openRegister(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, RegistActivity.class);
            startIntent(context, intent);
        }
    }

    public void openForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        startIntent(context, intent);
    }

    /**
     * The four keys are literal strings prefixed with the target class name. NumberInputActivity
     * must read the same strings, so renaming a key here needs the matching change there.
     */
    public void openNumberInput(Context context, String inputTag, int betTimes, String leftText, String rightText) {
        Intent intent = new Intent(context, NumberInputActivity.class);
        intent.putExtra("NumberInputActivity_KEY_BET_TIMES_VALUE", betTimes);
        intent.putExtra("NumberInputActivity_KEY_INPUT_TAG", inputTag);
        intent.putExtra("NumberInputActivity_KEY_LEFT_DES_TEXT", leftText);
        intent.putExtra("NumberInputActivity_KEY_RIGHT_DES_TEXT", rightText);
        startIntent(context, intent);
    }

    /**
     * This and the Bundle-taking openers below share one shape: the bundle may be null and is
     * copied into the intent as extras by startIntentWithExtras. NativeActivity passes its parsed
     * query bundle to the security, betting-history, addition-history and account-detail screens.
     */
    public void openSecurityMain(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SecurityMainActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openBettingHistory(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BettingHistoryActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openBettingHistoryDetail(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BettingHistoryDetailActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openAdditionHistory(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AdditionHistoryActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openAdditionDetail(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AdditionDetailActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openAdditionHistoryEdit(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AdditionHistoryDetailEditActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openAccountDetail(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openBankCard(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BankCardActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openIdentity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, IdentityActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openLoginPassword(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LoginPasswordActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openPhone(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PhoneActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openWithdraw(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openWithdrawPassSetting(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WithdrawPassSettingActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    /**
     * 设置提现密码
     */
    public void openWithdrawSetPass(Context context) {
        Intent intent = new Intent(context, WithdrawSetPassActivity.class);
        startIntent(context, intent);
    }

    public void openWithdrawMain(Context context) {
        Intent intent = new Intent(context, WithDrawMainActivity.class);
        startIntent(context, intent);
    }

    public void openWithdrawConfirm(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WithdrawConfirmActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openWithdrawResult(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        startIntentWithExtras(context, intent, bundle);
    }

    public void openWithdrawRecord(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        startIntent(context, intent);
    }

    public void openRecharge(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        startIntent(context, intent);
    }

    public void openPlayCart(Context context) {
        Intent intent = new Intent(context, PlayCartActivity.class);
        startIntent(context, intent);
    }

    public void openPay(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        startIntent(context, intent);
    }

    /**
     * The type is written into the caller's own Bundle, so that Bundle also carries "dialog_type"
     * afterwards; with no bundle the type goes straight onto the intent. DialogActivity reads this
     * key: 0 or an unknown value closes it at once, 1 shows the bind-phone prompt, 2 shows the
     * timer tip and also needs "term", and 3 shows the win dialog with an optional "win_count".
     */
    public void showDialog(Context context, int type, Bundle bundle) {
        Intent intent = new Intent(context, DialogActivity.class);
        if (bundle != null) {
            bundle.putInt("dialog_type", type);
            intent.putExtras(bundle);
        } else {
            intent.putExtra("dialog_type", type);
        }
        startIntent(context, intent);
    }

    public void openRecentDetail(Context context, int activityId) {
        Intent intent = new Intent(context, RecentDetailActivity.class);
        // The id travels as an int under "KEY_EXTRA_ACTIVITY_ID"; RecentDetailActivity has to read
        // it with the same key and type.
        intent.putExtra("KEY_EXTRA_ACTIVITY_ID", activityId);
        startIntent(context, intent);
    }

    /**
     * url and data are each added only when non-empty, so BrowserActivity sees a missing key
     * rather than an empty one. NativeActivity calls this with null data for open/website links.
     */
    public void openBrowser(Context context, String url, String data) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(BrowserActivity.KEY_URL, url);
        }

        if (!TextUtils.isEmpty(data)) {
            intent.putExtra(BrowserActivity.KEY_DATA, data);
        }
        startIntent(context, intent);
    }

    /**
     * Same as openBrowser without data, plus KEY_HIDE_TITLE_BAR set to true.
     */
    public void openBrowserHidingTitlebar(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(BrowserActivity.KEY_URL, url);
        }
        intent.putExtra(BrowserActivity.KEY_HIDE_TITLE_BAR, true);
        startIntent(context, intent);
    }

    /**
     * Does the same as startIntentWithExtras, written out in full.
     */
    public void openPlayBetAddTimes(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PlayBetAddTimesActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startIntent(context, intent);
    }
}
