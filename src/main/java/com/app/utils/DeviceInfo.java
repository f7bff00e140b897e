/*
 * Gathers identity and version facts about the device and the installed app into a DeviceInfo
 * instance, then turns them into two static strings: a bracketed summary and a URL-style parameter
 * string. create fills the instance fields. buildSummary must then be called on that instance
 * before getSummary or sRequestParams return anything but the empty strings they start with. Each
 * later buildSummary call overwrites both statics.
 */
package com.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class DeviceInfo {
    /**
     * Empty until buildSummary runs; each call replaces it.
     */
    private static String sSummary = "";

    /**
     * Query fragment of android id and model, rebuilt by every buildSummary call.
     */
    public static String sRequestParams = "";
    /**
     * android_id
     */
    public String androidId = "";

    /**
     * Locale Country Code, like cn, jp, uk, etc.
     */
    public String countryCode = "";

    /**
     * Locale Language, like zh, jp, en, etc.
     */
    public String language = "";

    /**
     * SDK (Android system) version
     */
    public int sdkVersion;

    /**
     * OS Version, like 3.0, 4.1, etc.
     */
    public String osVersion = "";

    /**
     * Application version, like 1.0, 1.1, etc.
     */
    public String appVersionName = "";

    /**
     * Application version code, like 1, 2, 3, etc.
     */
    public int appVersionCode = -1;

    /**
     * 渠道名
     */
    public String channel = "";

    /**
     * Device model name from Build.MODEL; it also feeds sRequestParams.
     */
    public String model = "";

    /**
     * 创建实例
     */
    public static DeviceInfo create(Context context) {
        DeviceInfo device = new DeviceInfo();
        device.androidId = getAndroidId(context);
        device.countryCode = Locale.getDefault().getCountry();
        device.language = Locale.getDefault().getLanguage();
        device.sdkVersion = Build.VERSION.SDK_INT;
        device.osVersion = Build.VERSION.RELEASE;
        device.appVersionName = getVersionName(context);
        device.appVersionCode = getVersionCode(context);
        // May be null when no channel is found anywhere; the summary then shows the text "null".
        device.channel = ChannelReader.getChannel(context);
        device.model = Build.MODEL;
        return device;
    }

    /**
     * 组装信息摘要
     */
    public void buildSummary() {
        StringBuilder b = new StringBuilder();
        // Each field is tagged and bracketed, e.g. "[aid:…],[code:CN],[lan:zh],…", in a fixed
        // order.
        b.append("[aid:").append(androidId)
                .append("],[code:").append(countryCode)
                .append("],[lan:").append(language)
                .append("],[svc:").append(sdkVersion)
                .append("],[svn:").append(osVersion)
                .append("],[cvn:").append(appVersionName)
                .append("],[cvc:").append(appVersionCode)
                .append("],[chn:").append(channel)
                .append("]");
        sSummary = b.toString();

        sRequestParams = (String.format("aid=%s&type=%s", androidId, model));
        // Removes every space from both values, so a model named "Pixel 5" becomes "type=Pixel5".
        sRequestParams = sRequestParams.replace(" ", "");
    }

    /**
     * 获取信息摘要字符串
     */
    public static String getSummary() {
        return sSummary;
    }

    private static String getAndroidId(Context context) {
        // Reads ANDROID_ID from the secure settings through the context's content resolver.
        return android.provider.Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            // ignore exception.
        }
        // Returns the empty string when the package lookup fails.
        return versionName;
    }

    /**
     * 当前版本号
     *
     * @return 版本号
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            // ignore exception.
        }
        // -1 means the lookup failed, the same value the field starts with.
        return versionCode;
    }
}
