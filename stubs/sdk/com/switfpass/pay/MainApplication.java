// Stand-in for the SwiftPass payment SDK's constants (no registry serves the SDK).
// The values are the stand-in's own.
package com.switfpass.pay;

public class MainApplication {

    public static final String WX_APP_TYPE = "wx_app";
    public static final String PAY_NEW_ZFB_WAP = "zfb_wap";
}
