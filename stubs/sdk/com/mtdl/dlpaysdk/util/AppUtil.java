// Stand-in for the DLPay payment SDK's AppUtil (no registry serves the SDK): reads the
// installed version code of the app from the PackageManager.
package com.mtdl.dlpaysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
