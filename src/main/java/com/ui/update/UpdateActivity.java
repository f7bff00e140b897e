/*
 * Shows an upgrade prompt built from intent extras: the download URL, the release notes and
 * whether the package still has to be downloaded. The button label follows that flag. Pressing the
 * button opens the URL through an ACTION_VIEW intent and closes the screen. When AppConfigPrefs
 * reports forced update mode, the close button is hidden and every key press is swallowed, so the
 * user can leave only through the update button.
 */
package com.ui.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.R;
import com.app.utils.AppConfigPrefs;

/**
 * 版本升级弹窗
 */

public class UpdateActivity extends Activity implements View.OnClickListener
{
    /**
     * Extra keys read in onCreate; they are private, so only this class can refer to them by name.
     */
    private static final String KEY_NEED_DOWNLOAD = "UpdateActivity.KEY_NEED_DOWNLOAD";

    private static final String KEY_URL = "UpdateActivity.KEY_URL";

    private static final String KEY_CONTENT = "UpdateActivity.KEY_CONTENT";

    /**
     * 更新内容
     */
    private TextView messageView;

    /**
     * 立即更新按钮
     */
    private Button updateButton;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 更新内容
     */
    private String content;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 需要下载安装
     */
    private boolean needDownload;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_service);

        messageView = (TextView) findViewById(R.id.update_msg);
        updateButton = (Button) findViewById(R.id.update);
        closeButton = (ImageView) findViewById(R.id.close_btn);

        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Intent intent = getIntent();

        if (intent != null)
        {
            downloadUrl = intent.getStringExtra(KEY_URL);
            content = intent.getStringExtra(KEY_CONTENT);
            // A missing flag counts as true, so the button then reads as an update rather than an
            // install.
            needDownload = intent.getBooleanExtra(KEY_NEED_DOWNLOAD, true);
        }

        if (TextUtils.isEmpty(downloadUrl))
        {
            // finish() only schedules closing; the rest of onCreate still runs.
            finish();
        }

        if (needDownload)
        {
            updateButton.setText("立即更新");
        }
        else
        {
            updateButton.setText("立即安装");
        }

        // Read from the preference that UpdateService fills with the server's force flag.
        boolean updateMode = AppConfigPrefs.getUpdateMode(this);

        if (updateMode)
        {
            // 直接升级模式，取消关闭按钮显示
            closeButton.setVisibility(View.GONE);
        }
        else
        {
            closeButton.setVisibility(View.VISIBLE);
        }

        messageView.setText(content);
    }

    @Override public void onClick(View v)
    {
        // Both buttons close the screen; the update button first hands the URL to whatever app
        // handles ACTION_VIEW.
        if (v.getId() == R.id.update)
        {
            /** 直接跳转URL更新 */
            openUrl();
            // 结束自己
            finish();
        }
        else if (v.getId() == R.id.close_btn)
        {
            finish();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean updateMode = AppConfigPrefs.getUpdateMode(this);

        // In forced mode, returning true consumes every key, the back key included, so the prompt
        // cannot be dismissed that way.
        if (updateMode)
        {
            return updateMode;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void openUrl()
    {
        try
        {
            final Intent i = new Intent();

            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(downloadUrl));
            startActivity(i);
        }
        catch (Exception e)
        {
            // If no app can handle the URL, the failure is only logged and onClick still finishes
            // the activity.
            e.printStackTrace();
        }
    }

    @Override protected void onStart()
    {
        super.onStart();
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    @Override protected void onPause()
    {
        super.onPause();
    }

    @Override protected void onStop()
    {
        super.onStop();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }
}
