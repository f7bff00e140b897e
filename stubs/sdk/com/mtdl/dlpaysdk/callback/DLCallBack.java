// Stand-in for the DLPay payment SDK's callback (no registry serves the SDK).
package com.mtdl.dlpaysdk.callback;

public interface DLCallBack {

    void dlPayResult(String result, String erro);
}
