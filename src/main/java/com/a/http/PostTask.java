/*
 * Sends postBody as a POST with the saved user token headers, when there are any, and the device
 * "p" query parameter, then unwraps the reply through parseResponse so statusCode and message are
 * set for delivery.
 */
package com.a.http;

import android.content.Context;
import android.net.Uri;

import com.app.data.UserManager;
import com.a.model.TokenInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.app.utils.DeviceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PostTask extends BaseHttpTask {
    public PostTask(Context context, String url, String body, ResultCallback callback) {
        super(context, url, body, callback);
    }

    @Override
    protected JSONObject request(String url) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(8, TimeUnit.SECONDS);
        client.setReadTimeout(8, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
        Request.Builder builder = new Request.Builder();
        TokenInfo info = UserManager.getInstance().loadToken(context);
        if (info != null) {
            addAuthHeaders(info, builder);
        }
        // postBody comes from the constructor and is sent as is with no media type; it must be
        // non-null, since the String overload of create reads its bytes.
        RequestBody requestBody = RequestBody.create(null, postBody);
        Request request = builder
                .url(Uri.parse(url).buildUpon()
                        .appendQueryParameter("p", DeviceInfo.getSummary())
                        .build().toString())
                .post(requestBody)
                .build();
        JSONObject json = null;
        try {
            Response response = client.newCall(request).execute();
            String content = response.body().string();
            json = parseResponse(content);
        } catch (IOException e) {

        }
        // Null when the call throws IOException or the reply has a nonzero status or no object or
        // array data.
        return json;
    }
}
