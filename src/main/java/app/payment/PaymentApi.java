/*
 * Client for the payment endpoints. Each call builds a URL under BaseHttpTask.SERVER with the
 * device summary as query parameter p, runs a GetTask or PostTask, and hands the parsed result to
 * a one-method callback, which may be null and then drops it. The calls chain by data:
 * fetchPayTypes puts each pay_type into Tag.sort, createPayment posts a type and yields a pay id,
 * and that id becomes a path segment for submitPayment and queryPaymentStatus.
 */
package app.payment;

import android.content.Context;
import android.net.Uri;

import com.a.http.BaseHttpTask;
import com.a.http.GetTask;
import com.a.http.PostTask;
import com.a.http.ResultCallback;
import com.a.model.Tag;
import com.app.utils.DeviceInfo;
import com.squareup.okhttp.MediaType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentApi {
    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    public interface PayTypesCallback {
        void onPayTypes(ArrayList<Tag> data);
    }

    public static void fetchPayTypes(Context context, final PayTypesCallback callback) {
        final String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/pay/types")
                .buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("version_code", String.valueOf(1))
                .appendQueryParameter("locale", "cn")
                .appendQueryParameter("p", DeviceInfo.getSummary()).build().toString();
        GetTask getTask = new GetTask(context, url, new ResultCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int code, String msg, JSONObject obj) {
                // If obj is null or has no list array, getJSONArray throws before the assignment
                // below. tags then stays null, so the callback gets null rather than an empty
                // list.
                ArrayList<Tag> tags = null;
                try {
                    JSONArray array = obj.getJSONArray("list");
                    if (array != null) {
                        int length = array.length();
                        tags = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject value = array.getJSONObject(i);
                            // Each entry maps to a Tag: pay_type into sort, name into title,
                            // comment into badge, icon into iconUrl. The opt getters yield 0 or an
                            // empty string for a missing key, but a missing name makes getString
                            // throw and ends the loop.
                            int type = value.optInt("pay_type");
                            value.optInt("highlight");

                            Tag tag = new Tag();
                            tag.sort = type;
                            tag.title = value.getString("name");
                            tag.badge = value.optString("comment");
                            tag.iconUrl = value.optString("icon");

                            tags.add(tag);
                        }
                    }
                } catch (Exception e) {
                    // keep the entries parsed so far
                }
                if (callback != null) {
                    callback.onPayTypes(tags);
                }
            }

        });
        getTask.execute();
    }

    public interface PayIdCallback {
        void onPayId(String payId);
    }

    public static void createPayment(Context context, int payType, final PayIdCallback callback) {
        String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/pay/ready")
                .buildUpon()
                .appendQueryParameter("p", DeviceInfo.getSummary())
                .build().toString();
        // The body is formatted from the int, so payType 3 gives {"type":3}.
        String json = String.format("{\"type\":%s}", payType);
        new PostTask(context, url, json, new ResultCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int code, String msg, JSONObject obj) {
                // A null response gives null, while a response without pay_id gives an empty
                // string from optString.
                String value = obj == null ? null : obj.optString("pay_id");
                if (callback != null) {
                    callback.onPayId(value);
                }
            }
        }).execute();
    }

    public interface SubmitCallback {
        void onSubmitted(JSONObject obj);
    }

    public static void submitPayment(Context context, String payId, String payAmount, String content,
                                     final SubmitCallback callback) {
        // payAmount and content are inserted unquoted, so each must already be a JSON value. For
        // example, payAmount 9.9 and content {"a":1} give
        // {"pay_amount":9.9,"sdk_version":"android_v_1_0","content":{"a":1}}.
        String json = String.format("{\"%s\":%s,\"%s\":\"%s\",\"%s\":%s}", "pay_amount", payAmount, "sdk_version", "android_v_1_0", "content", content);
        // payId is joined into the path unencoded, so the id from createPayment's callback fits
        // here as is.
        String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/pay/"
                + payId
                + "/submit")
                .buildUpon().appendQueryParameter("p", DeviceInfo.getSummary())
                .build().toString();
        new PostTask(context, url, json, new ResultCallback() {

            @Override
            public void onStart() {
            }

            // Only the third argument, the JSONObject, reaches the callback, untouched and
            // possibly null; code and the message string are dropped.
            @Override
            public void onResult(int code, String obj, JSONObject passon) {
                if (callback != null) {
                    callback.onSubmitted(passon);
                }
            }

        }).execute();
    }

    public interface StatusCallback {
        void onStatus(int status);
    }

    public static void queryPaymentStatus(Context context, String payId, final StatusCallback callback) {
        String url = Uri.parse(BaseHttpTask.SERVER + "/api/v1/pay/"
                + payId
                + "/status")
                .buildUpon().appendQueryParameter("p", DeviceInfo.getSummary())
                .build().toString();
        new GetTask(context, url, new ResultCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int code, String msg, JSONObject obj) {
                // Status defaults to 0, so a null response and a response without status both
                // report 0 to the callback.
                int status = 0;
                if (obj != null) {
                    status = obj.optInt("status");
                }

                if (callback != null) {
                    callback.onStatus(status);
                }
            }

        }).execute();
    }


}
