// Stand-in for the Tencent push SDK (no registry serves it): registration does nothing
// but write a log line.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context) {
        Log.d("XGPushManager", "registerPush: stand-in, nothing registered");
    }
}
