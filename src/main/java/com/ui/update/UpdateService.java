/*
 * Checks the server for a newer app version in the background. onHandleIntent optionally consults
 * shouldCheck, deletes a leftover APK at a fixed path, builds the query URL from the package name,
 * version code and channel, and starts VersionCheckTask. The task calls requestUpdate, which
 * stores every field of the reply's data object in AppConfigPrefs. requestUpdate returns the
 * download URL only if the server's version code is higher than the installed one. A null result
 * shows an up-to-date toast when the intent asked for it with need_toast.
 */
package com.ui.update;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.http.BaseHttpTask;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.app.utils.AppConfigPrefs;
import com.app.utils.LogUtils;
import com.mtdl.dlpaysdk.util.AppUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 版本自动升级服务
 */

public class UpdateService extends IntentService
{
    private boolean showToast = false;

    public UpdateService()
    {
        super(null);
    }

    public UpdateService(String name)
    {
        super(name);
    }

    @Override protected void onHandleIntent(Intent intent)
    {
        // A missing lastModify extra means the check runs, but shouldCheck returns true, so it
        // never stops a request.
        boolean needCheckTime = intent.getBooleanExtra("lastModify", true);

        LogUtils.debug("updateservice", "onHandleIntent");

        if (needCheckTime)
        {
            LogUtils.debug("updateservice", "needCheckTime");

            if (!shouldCheck())
            {
                return;
            }
        }

        File file = new File("/sdcard/new_file_201611201659.apk");

        if (file.exists())
        {
            file.delete();
        }

        // Kept in a field so that showResult, which runs later on the task, can read it.
        showToast = intent.getBooleanExtra("need_toast", false);

        String url = buildUpdateUrl();

        if (!TextUtils.isEmpty(url))
        {
            new VersionCheckTask(url).execute();
        }
    }

    private String buildUpdateUrl()
    {
        PackageManager manager = this.getPackageManager();
        String pack = this.getPackageName();
        int versionCode = 0;
        // Stays null if an exception skips the channel lookup; String.format then writes the text
        // null into the query.
        String chn = null;

        try
        {
            PackageInfo info = manager.getPackageInfo(pack, PackageManager.GET_ACTIVITIES);

            versionCode = info.versionCode;
            chn = AppConfigPrefs.getAppChannel(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // For example, package a.b, version code 12 and channel x give SERVER +
        // /api/v1/update?pn=a.b&vc=12&chn=x.
        String url = String.format(BaseHttpTask.SERVER + "/api/v1/update?pn=%s&vc=%s&chn=%s", pack, versionCode, chn);

        // A failed package lookup leaves versionCode at 0. This then returns null and
        // onHandleIntent starts no task.
        if (!TextUtils.isEmpty(pack) && versionCode > 0)
        {
            return url;
        }

        return null;
    }

    /**
     * 判断是否应该check
     *
     * @return false 不需要，ture需要
     */
    private boolean shouldCheck()
    {
        return true;
    }

    private String requestUpdate(String url)
    {
        // The whole URL is lowercased, query values included, before the request is built.
        String lowerCaseUrl = url.toLowerCase();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(lowerCaseUrl).build();

        try
        {
            // Runs the call synchronously; it is invoked only from the task's background method.
            Response response = client.newCall(request).execute();
            JSONTokener jsonParser = new JSONTokener(response.body().string());

            try
            {
                // If the reply's top value is not an object, the cast fails; the generic catch
                // below swallows it and null is returned.
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

                if (jsonObject != null)
                {
                    JSONObject data = jsonObject.optJSONObject("data");

                    if (data != null)
                    {
                        // optInt and optString give 0 and empty text for missing keys, so a reply
                        // without cvc never counts as newer.
                        int versionCode = data.optInt("cvc");
                        String message = data.optString("content");
                        boolean force = data.optBoolean("force");
                        String versionName = data.optString("cvn");
                        String downloadUrl = data.optString("url");

                        // The fields are saved before the version comparison, so the preferences
                        // reflect the latest reply even when no update is offered.
                        AppConfigPrefs.setUpdateVersionCode(this, versionCode);
                        AppConfigPrefs.setUpdateVersionName(UpdateService.this, versionName);
                        AppConfigPrefs.setUpdateMessage(this, message);
                        AppConfigPrefs.setUpdateUrl(this, downloadUrl);
                        AppConfigPrefs.setUpdateMode(this, force);

                        // The same test as the prompt on the main screen: a newer version's URL
                        // tells the caller that an update exists.
                        if (versionCode > AppUtil.getVersionCode(this))
                        {
                            return downloadUrl;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // Nothing to do
            }
        }
        catch (Exception e)
        {
            // Nothing to do
        }

        return null;
    }

    private class VersionCheckTask extends AsyncTask<Void, Void, String>
    {
        String url = null;

        public VersionCheckTask(String url)
        {
            this.url = url;
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override protected String doInBackground(Void... params)
        {
            return fetchInBackground(params);
        }

        protected String fetchInBackground(Void... params)
        {
            // An empty url skips the network and yields null, which showResult treats as already
            // up to date.
            return TextUtils.isEmpty(url) ? null : requestUpdate(url);
        }

        protected void onPostExecute(String res)
        {
            showResult(res);
        }

        protected void showResult(String url)
        {
            // Null covers both "no newer version" and any failure along the way; the toast appears
            // only when need_toast was true.
            if (TextUtils.isEmpty(url) && showToast)
            {
                Toast.makeText(UpdateService.this, "当前已是最新版本", Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(url);
        }
    }
}
