/*
 * Runs one HTTP request off the main thread and hands the unwrapped JSON result to a
 * ResultCallback. The AsyncTask lifecycle drives it: onPreExecute calls onStart on the UI thread,
 * doInBackground goes through requestInBackground to request(url), and onPostExecute passes the
 * returned object to deliverResult, which calls onResult. parseResponse runs on the background
 * thread and sets the statusCode and message fields that deliverResult reads later, so an override
 * of request must still pass the reply body through parseResponse for those fields to be filled.
 * Subclasses choose the HTTP method and auth headers by overriding request.
 */
package com.a.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.a.model.TokenInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.app.utils.DeviceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseHttpTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * The server address every request URL starts with (no trailing slash). Read once from the
     * system property "server.url"; tests may also assign it before making calls.
     */
    public static String SERVER = System.getProperty("server.url", "http://203.0.113.10:9001");

    /**
     * Stays -1 until a response object is parsed, and is also -1 when the reply has no "status"
     * key, because optInt falls back to that default.
     */
    protected int statusCode = -1;
    /**
     * Null until parseResponse runs; optString yields an empty string when "msg" is absent.
     */
    protected String message;

    protected ResultCallback callback;
    protected Context context;
    protected String url;
    protected String postBody;

    public BaseHttpTask(Context context, String url, String body, ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.postBody = body;
    }

    public BaseHttpTask(Context context, String url, ResultCallback callback) {
        this(context, url, null, callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work starts, so callback must be non-null
        // when the task is executed.
        this.callback.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return requestInBackground(params);
    }

    /**
     * Overridable step between doInBackground and request; the base version sends exactly one
     * request to the url given to the constructor.
     */
    protected JSONObject requestInBackground(Void... params) {
        return request(url);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);
    }

    protected void deliverResult(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Passes statusCode and message as the last parseResponse call left them; after an
        // IOException they are still -1 and null, and jsonObject is null.
        callback.onResult(statusCode, message, jsonObject);
    }

    /**
     * Plain GET with no auth headers. DeviceInfo.getSummary() is appended as query parameter "p",
     * so "/x?a=1" becomes "/x?a=1&p=...". Returns null when the call throws IOException or
     * parseResponse finds no usable data.
     */
    protected JSONObject request(String url) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(8, TimeUnit.SECONDS);
        client.setReadTimeout(8, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
        Request request = new Request.Builder()
                .url(Uri.parse(url).buildUpon()
                        .appendQueryParameter("p", DeviceInfo.getSummary())
                        .build().toString())
                .build();
        JSONObject json = null;
        try {
            Response response = client.newCall(request).execute();
            String content = response.body().string();
            json = parseResponse(content);
        } catch (IOException e) {

        }
        return json;
    }

    /**
     * Adds the user id and token headers only when info is non-null, and returns the same builder
     * so calls can be chained.
     */
    protected Request.Builder addAuthHeaders(TokenInfo info, Request.Builder builder) {
        if (info != null) {
            builder.addHeader("X-AUTH-USER", info.getId())
                    .addHeader("X-AUTH-TOKEN", info.getToken());
        }
        return builder;
    }

    /**
     * Unwraps the envelope shown below. An object in data is returned as is, an array is wrapped
     * as {"data":[...]}, and null is returned when status is not 0, data is missing or of another
     * type, or the text is not a JSON object. For {"status":3,"msg":"x"} the fields become 3 and
     * "x" and the result is null.
     */
    protected JSONObject parseResponse(String content) {
        JSONTokener tokener = new JSONTokener(content);
        try {
            Object value = tokener.nextValue();
            if (value instanceof JSONObject) {
                JSONObject json = (JSONObject) value; // {"status":0, "msg":"success", "data":{...}}
                if (json != null) {
                    statusCode = json.optInt("status", -1);
                    message = json.optString("msg");
                    if (statusCode == 0) {
                        Object data = json.opt("data");
                        if (data == null) {
                            // 没数据
                            return null;
                        } else if (data instanceof JSONObject) {
                            // JSONObject
                            return (JSONObject) data;
                        } else if (data instanceof JSONArray) {
                            // JSONArray
                            JSONObject object = new JSONObject();
                            // Callers find an array result under the same "data" key the server
                            // used.
                            object.put("data", data);
                            return object;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return null;
    }
}
