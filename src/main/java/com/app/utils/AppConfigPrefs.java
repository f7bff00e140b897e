/*
 * Keeps app settings in one private SharedPreferences file: a run counter, an app-store pass flag,
 * a cached channel string and the fields of a pending update (version code, name, message, URL and
 * mode). Every accessor opens that same file through getPreferences, so a value written by a
 * setter is what the matching getter reads back. Setters write with commit, so the value is on
 * disk when the call returns. The run-count and store-pass accessors check for a null Context and
 * then return false, 0 or nothing.
 */
package com.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigPrefs {
    private static final String TAG = AppConfigPrefs.class.getSimpleName();

    //SharedPreferences文件整个文件名
    private static final String CONFIG_PREFERENCE_FILE="_config_preference_filex_01";

    //apk运行次数
    private static final String KEY_APK_RUN_COUNT = "KEY_APK_RUN_COUNT";

    /**
     * Keys inside the file; each must stay unique and unchanged, or values stored earlier can no
     * longer be read back.
     */
    private static final String KEY_PASS_APP_STORE = "key_pass_app_storex";
    private static final String KEY_APP_CHANNEL = "_app_channel_config_01";
    private static final String KEY_UPDATE_VERSION_CODE = "_up_v_code_01";
    private static final String KEY_UPDATE_VERSION_NAME = "_up_v_name_01_";
    private static final String KEY_UPDATE_MESSAGE = "_up_v_msg_01_";
    private static final String KEY_UPDATE_URL = "_up_v_url_01_";
    private static final String KEY_UPDATE_MODE = "_up_v_mode_01_";

    /**
     * Every accessor goes through here; a null context logs an error and yields null instead of a
     * preferences object.
     */
    public static SharedPreferences getPreferences(Context context){
        if(context == null){
            LogUtils.error(TAG,"getPreferences ERR. context is nil");
            return null;
        }
        return context.getSharedPreferences(CONFIG_PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static boolean setApkRunCount(Context context,int apkRunCount){
        if(context == null){
            LogUtils.error(TAG,"setApkRunCount ERR. context is nil");
            return false;
        }
        // commit writes synchronously; true is returned whenever a context was given, whatever
        // commit itself reports.
        getPreferences(context).edit().putInt(KEY_APK_RUN_COUNT,apkRunCount).commit();
        return true;
    }

    public static int getApkRunCount(Context context){
        if(context == null){
            LogUtils.error(TAG,"getApkRunCount ERR. context is nil");
            return 0;
        }
        // 0 both when nothing has been stored yet and when the context is null.
        return getPreferences(context).getInt(KEY_APK_RUN_COUNT,0);
    }

    public static boolean isPassAppStore(Context context){
        if(context == null){
            return false;
        }

        // Defaults to false until setPassAppStore has stored a value.
        return getPreferences(context).getBoolean(KEY_PASS_APP_STORE, false);
    }

    public static void setPassAppStore(Context context, boolean isPass){
        if(context == null){
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PASS_APP_STORE, isPass);
        editor.commit();
    }

    public static void setAppChannel(Context context, String channel){
        getPreferences(context).edit().putString(KEY_APP_CHANNEL,channel).commit();
    }

    public static String getAppChannel(Context context){
        // Returns null when no channel is cached; ChannelReader.getChannel then looks in the APK
        // and its manifest instead.
        return getPreferences(context).getString(KEY_APP_CHANNEL,null);
    }

    public static void setUpdateVersionCode(Context context, int versionCode){
        getPreferences(context).edit().putInt(KEY_UPDATE_VERSION_CODE,versionCode).commit();
    }

    public static int getUpdateVersionCode(Context context){
        // 0 when no update version code has been stored.
        return getPreferences(context).getInt(KEY_UPDATE_VERSION_CODE,0);
    }

    public static void setUpdateVersionName(Context context, String versionName){
        getPreferences(context).edit().putString(KEY_UPDATE_VERSION_NAME,versionName).commit();
    }

    public static void setUpdateMessage(Context context, String message){
        getPreferences(context).edit().putString(KEY_UPDATE_MESSAGE,message).commit();
    }

    public static String getUpdateMessage(Context context){
        // Returns an empty string, not null, when unset; getUpdateUrl follows the same rule.
        return getPreferences(context).getString(KEY_UPDATE_MESSAGE,"");
    }

    public static void setUpdateUrl(Context context, String url){
        getPreferences(context).edit().putString(KEY_UPDATE_URL,url).commit();
    }

    public static String getUpdateUrl(Context context){
        return getPreferences(context).getString(KEY_UPDATE_URL,"");
    }

    public static void setUpdateMode(Context context, boolean mode){
        getPreferences(context).edit().putBoolean(KEY_UPDATE_MODE,mode).commit();
    }

    public static boolean getUpdateMode(Context context){
        return getPreferences(context).getBoolean(KEY_UPDATE_MODE,false);
    }
}
