/*
 * Sends the withdrawal requests: checking the trade password, submitting a withdrawal to a bank
 * card or to another kind of target, and reading the last withdrawal info and the paged history.
 * Each method builds its JSON body or query, runs one task, and calls onResult on status 0 or
 * onError on any other status; a null callback is allowed. Nothing is stored between calls. Each
 * submit carries the trade password itself, so it does not rely on an earlier verifyTradePassword
 * call.
 */
package com.app.data;

import android.content.Context;
import android.net.Uri;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.PostTask;
import com.a.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawApi {
    private static WithdrawApi instance = new WithdrawApi();

    public static WithdrawApi getInstance() {
        return instance;
    }

    public void verifyTradePassword(Context context, String tradePwd, final ErrorAwareCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // A JSONException here is only logged, and the request still goes out with whatever
            // was added so far.
            data.put("trade_pwd", tradePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostTask task = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/user/trade_pwd/check", data.toString(), new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                // Status alone decides success; data is passed on without a null check.
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        task.execute();
    }

    public void submitWithdraw(Context context, String bankCardId, String amount, String tradePwd, final ErrorAwareCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("bankcard_id", bankCardId);
            // amount is sent as a JSON string exactly as passed; it is not parsed or formatted
            // here.
            data.put("amount", amount);
            data.put("trade_pwd", tradePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostTask task = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/withdraw/submit", data.toString(), new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Posts to the same submit endpoint as submitWithdraw. Here the destination is described by
     * target_type plus a nested target_info object, not by a bank card id.
     */
    public void submitWithdrawToTarget(Context context, int targetType, JSONObject targetInfo, String amount, String tradePwd, final ErrorAwareCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a null targetInfo leaves
            // target_info out of the body.
            data.put("target_info", targetInfo);
            data.put("target_type", targetType);
            data.put("amount", amount);
            data.put("trade_pwd", tradePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostTask task = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/withdraw/submit", data.toString(), new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        task.execute();
    }

    public void getLastWithdrawInfo(Context context, final ErrorAwareCallback callback) {
        GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/withdraw/last_info", new ResultCallback() {
            @Override
            public void onStart() {
                // Forwards onStart as well, so the caller hears about the request before the
                // result arrives.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });

        task.execute();
    }

    public void getWithdrawRecords(Context context, int page, final ErrorAwareCallback callback) {
        // page is passed through as given, and size is fixed at 20 per request;
        // appendQueryParameter encodes both values.
        String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/record/withdraw").buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("size", "20")
                .build().toString();
        GetTask task = new GetTask(context, url, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        task.execute();
    }

}
