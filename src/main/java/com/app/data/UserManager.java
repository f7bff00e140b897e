/*
 * Wraps the account endpoints for registration, login, profile, password reset, verification codes
 * and a few server presets. The token and user profile are kept in AppConfigStore. Most request
 * methods build a JSON body or query, run one task, and call onResult on status 0 or onError on
 * any other status. As a java.util.Observable, the shared instance notifies observers each time
 * saveUser stores a profile, whether called directly or after fetchUser or a successful
 * updateUser.
 */
package com.app.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.PostTask;
import com.a.http.PutTask;
import com.a.http.ResultCallback;
import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.app.utils.AppConfigPrefs;

import java.net.URLEncoder;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends Observable {
    private static UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The username is URL-encoded inside the JSON, while the password is sent as given. If
     * building the body throws, the exception is swallowed and the request is still posted with an
     * empty body.
     */
    public void register(Context context, String username, String password, final ErrorAwareCallback callback) {
        String params = "";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_name", URLEncoder.encode(username, "UTF-8"));
            jsonObject.put("password", password);
            params = jsonObject.toString();

        } catch (Exception pe) {
        }

        PostTask postTask = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/user", params, new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                // Status 0 alone decides success; data is passed on unchecked.
                if (callback != null) {
                    if (status == 0) {
                        callback.onResult(status, message, data);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        postTask.execute();
    }

    /**
     * Builds the same body as register, sent to the login endpoint. The result is only forwarded,
     * and this method stores nothing; keeping the returned token is up to the caller through
     * saveToken.
     */
    public void login(Context context, String username, String password, final ErrorAwareCallback callback) {
        String params = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", URLEncoder.encode(username, "UTF-8"));
            jsonObject.put("password", password);
            params = jsonObject.toString();
        } catch (Exception pe) {
        }
        PostTask postTask = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/auth/login", params, new ResultCallback() {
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
        postTask.execute();
    }

    /**
     * loadToken reads this back and expects a JSON object with id and token fields.
     */
    public void saveToken(Context context, TokenInfo tokenInfo) {
        AppConfigStore.saveAccountInfo(context, tokenInfo);
    }

    /**
     * Returns null if nothing is stored, the stored text is not JSON, or either id or token is
     * missing. Both values are read as strings.
     */
    public TokenInfo loadToken(Context context) {
        TokenInfo tokenInfo = null;
        String tokenValue = AppConfigStore.getAccountInfo(context);
        if (!TextUtils.isEmpty(tokenValue)) {
            try {
                JSONObject tokenObject = new JSONObject(tokenValue);
                if (tokenObject.has("id") && tokenObject.has("token")) {
                    String id = tokenObject.getString("id");
                    String token = tokenObject.getString("token");
                    tokenInfo = new TokenInfo(id, token);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tokenInfo;
    }

    /**
     * setChanged must come before notifyObservers, or java.util.Observable skips the notification.
     */
    public void saveUser(Context context, UserInfo userInfo) {
        AppConfigStore.saveUserInfo(context, userInfo);
        setChanged();
        notifyObservers();
    }

    /**
     * Returns null both for empty storage and for any parse failure, so callers cannot tell a
     * missing profile from a corrupt one.
     */
    public UserInfo loadUser(Context context) {
        UserInfo userInfo = null;
        String userData = AppConfigStore.getUserInfo(context);
        if (!TextUtils.isEmpty(userData)) {
            try {
                JSONObject user = new JSONObject(userData);
                userInfo = UserInfo.fromJson(user);
            } catch (Exception ignored) {
            }
        }
        return userInfo;
    }

    /**
     * params must not be null, because it is serialized before the request is built.
     */
    public void updateUser(final Context context, JSONObject params, final ErrorAwareCallback callback) {
        PutTask putTask = new PutTask(context, BaseHttpTask.SERVER + "/api/v1/user", params.toString(), new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject result) {
                if (callback != null) {
                    if (status == 0) {
                        // On success the profile is read again from the server, so the stored copy
                        // and observers pick up the change. This refresh sits inside the callback
                        // null check, so it runs only when a callback was given.
                        fetchUser(context, null);
                        callback.onResult(status, message, result);
                    } else {
                        callback.onError(status, message);
                    }
                }
            }
        });
        putTask.execute();
    }

    public void fetchUser(final Context context, final ErrorAwareCallback callback) {
        GetTask getTask = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/user", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                // Success needs both status 0 and a body. A profile that fails to parse is not
                // saved, yet the callback still gets onResult with the raw data. With a null
                // callback a good profile is still saved, which is how updateUser uses this
                // method.
                if (status == 0 && data != null) {
                    try {
                        UserInfo userInfo = UserInfo.fromJson(data);
                        saveUser(context, userInfo);
                    } catch (Exception ignore) {
                    }
                    if (callback != null) {
                        callback.onResult(status, message, data);
                    }
                } else if (callback != null) {
                    callback.onError(status, message);
                }
            }
        });
        getTask.execute();
    }

    /**
     * Posts an empty body and, unlike the other calls here, forwards onStart. It does not touch
     * the stored token or user, which stay in AppConfigStore.
     */
    public void logout(Context context, final ErrorAwareCallback callback) {
        PostTask postTask = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/auth/logout", "", new ResultCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                if (callback != null) {
                    if (status != 0) {
                        callback.onError(status, message);
                    } else {
                        callback.onResult(status, message, data);
                    }
                }
            }
        });
        postTask.execute();
    }

    /**
     * The username argument is sent as the phone field and the password argument as auth_code.
     */
    public void resetPassword(final Context context, String username, String password, final ErrorAwareCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", username);
            params.put("auth_code", password);
        } catch (Exception ignored) {
        }

        PostTask task = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/user/password/reset", params.toString(), new ResultCallback() {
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

    public void sendSmsCode(Context context, String phone, String use, final ErrorAwareCallback callback) {
        // phone and use are inserted into the query string exactly as given.
        String url = String.format("%s?phone=%s&use=%s", BaseHttpTask.SERVER + "/api/v1/auth/sms", phone, use);
        GetTask getTask = new GetTask(context, url, new ResultCallback() {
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
        getTask.execute();
    }

    /**
     * username is sent as phone and imageCode as code.
     */
    public void verifyImageCode(Context context, String username, String imageCode, final ErrorAwareCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", username);
            params.put("code", imageCode);
        } catch (Exception ignored) {
        }

        PostTask postTask = new PostTask(context, BaseHttpTask.SERVER + "/api/v1/auth/image", params.toString(), new ResultCallback() {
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
        postTask.execute();
    }

    public void fetchQqGroup(Context context, final ErrorAwareCallback callback) {
        // appendQueryParameter encodes the value and adds platform=android to the query.
        String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/preset/qqgroup").buildUpon()
                .appendQueryParameter("platform", "android")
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

    public void fetchOrderStats(Context context, final ErrorAwareCallback callback) {
        GetTask getTask = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/order/stats", new ResultCallback() {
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

        getTask.execute();
    }

    /**
     * Takes no callback and checks no status; it only looks at whether an ipay object came back.
     */
    public void fetchPaymentConfig(final Context context) {
        GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/preset", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int i, String str, JSONObject jSONObject) {
                if (jSONObject != null) {
                    JSONObject ipay = jSONObject.optJSONObject("ipay");
                    if (ipay != null) {
                        // optInt gives 0 for a missing or non-numeric webmode, so only an explicit
                        // 1 stores true. With no ipay object, the stored flag is left as it was.
                        boolean val = (ipay.optInt("webmode") == 1);
                        AppConfigPrefs.setPassAppStore(context, val);
                    }
                }
            }
        });

        task.execute();
    }
}
