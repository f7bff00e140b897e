/*
 * Finds the distribution channel string by trying three sources in turn: the value cached in
 * AppConfigPrefs, then an entry name inside the installed APK, then the "appchannel" meta-data
 * value in the manifest. The first non-empty result is returned. getChannel does not write what it
 * finds back into the cache.
 */
package com.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    public static String getChannel(Context context) {
        if (context == null)
            return null;

        // A non-empty cached channel skips both the APK scan and the meta-data lookup.
        String channel = AppConfigPrefs.getAppChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromApk(context);
            if (TextUtils.isEmpty(channel)) {
                //从apk的meta-data获取渠道号
                PackageManager pm = context.getPackageManager();
                String pkgName = context.getPackageName();
                try {
                    // If the app has no meta-data, metaData is null and the exception is caught,
                    // leaving the empty string from the APK scan; a missing key gives null.
                    channel = pm.getApplicationInfo(pkgName,
                            PackageManager.GET_META_DATA).metaData.getString("appchannel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }

    /**
     * 从apk中获取渠道号
     */
    public static String readChannelFromApk(Context context) {
        ZipFile zipfile = null;

        String channel = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        try {
            // Opens the installed APK file as a zip so that its entry names can be scanned.
            zipfile = new ZipFile(sourceDir);
            for (Enumeration<?> entries = zipfile.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry decides: everything after the last "appchannel_" is the
                // channel, e.g. "META-INF/appchannel_store1" yields "store1".
                if (entryName.contains("appchannel_")) {
                    channel = entryName.substring(entryName
                            .lastIndexOf("appchannel_")
                            + "appchannel_".length());
                    break;
                }
            }
        } catch (Exception e) {
            // On any failure the channel stays an empty string, so getChannel moves on to the
            // meta-data.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    // Closed in finally so the APK file handle is released on success, failure and
                    // early break alike.
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e("getChannelFromApk", "channel:" + channel);
        return channel;
    }
}
