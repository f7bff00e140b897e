/*
 * Fetches preset resources from the server by name and turns them into the lists callers need.
 * fetchPreset builds the request and hands back the raw code, message and data. getBanners and
 * getLotteries each read their own array key from that data and pass a parsed list, or null on any
 * failure, to their callback. The lottery preset read here is the same resource LotteryPresetCache
 * caches, but here it becomes Detail items, not categories. getActivitySummary calls its endpoint
 * directly and splits the outcome into onResult and onError.
 */
package com.app.data;

import android.content.Context;
import android.net.Uri;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.http.GetTask;
import com.a.http.ResultCallback;
import com.a.model.Detail;
import com.a.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresetRepository {
    private static final PresetRepository instance = new PresetRepository();

    /**
     * Internal bridge that lets both list loaders share one request path while each parses the
     * data its own way.
     */
    private interface PresetCallback {
        void onResponse(int code, String message, JSONObject data);
    }

    public interface BannerCallback {
        void onLoaded(List<MenuItem> banners);
    }

    public interface LotteryCallback {
        void onLoaded(List<Detail> lotteries);
    }

    public static PresetRepository getInstance() {
        return instance;
    }

    private void fetchPreset(Context context, final String condition, final PresetCallback callback) {
        // condition becomes the last path segment, so "banner" requests the banner preset. The Uri
        // parse and rebuild appends no parameters.
        String url = Uri.parse(String.format(BaseHttpTask.SERVER + "/api/v1/preset/%s", condition)).buildUpon().build().toString();
        new GetTask(context, url, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int code, String message, JSONObject data) {
                // Every status is forwarded; each caller decides what counts as success.
                callback.onResponse(code, message, data);
            }
        }).execute();
    }

    public void getBanners(Context context, final BannerCallback callback) {
        fetchPreset(context, "banner", new PresetCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject data) {
                // Stays null unless the code is 0, data is present and data holds a list array.
                // Callers must read null as failure, which differs from an empty list.
                List<MenuItem> banners = null;
                if (code == 0 && data != null) {
                    JSONArray listData = data.optJSONArray("list");
                    if (listData != null) {
                        banners = MenuItem.listFromJson(listData);
                    }
                }
                if (callback != null) {
                    callback.onLoaded(banners);
                }
            }
        });
    }

    public void getLotteries(Context context, final LotteryCallback callback) {
        fetchPreset(context, "lottery", new PresetCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject data) {
                List<Detail> lotteries = null;
                if (code == 0 && data != null) {
                    // Unlike banners, these items sit under the data key.
                    JSONArray listData = data.optJSONArray("data");
                    if (listData != null) {
                        lotteries = new ArrayList<Detail>();
                        int length = listData.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = listData.optJSONObject(i);
                            String title = item.optString("title");
                            String image = item.optString("image");
                            String cmd = item.optString("cmd");
                            int playId = item.optInt("play_id");
                            String tag = item.optString("tag");

                            Detail detail = new Detail();
                            detail.command = cmd;
                            detail.iconUrl = image;
                            detail.tag = tag;
                            detail.playId = playId;
                            detail.title = title;
                            // Every parsed lottery is marked enabled here; the code reads no such
                            // flag from the response.
                            detail.enabled = true;
                            lotteries.add(detail);
                        }
                    }
                }
                if (callback != null) {
                    callback.onLoaded(lotteries);
                }
            }
        });
    }

    public void getActivitySummary(Context context, final ErrorAwareCallback callback) {
        GetTask task = new GetTask(context, BaseHttpTask.SERVER + "/api/v1/activity/summary", new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(int status, String message, JSONObject data) {
                // A null callback is allowed and simply drops the result; onStart is not
                // forwarded.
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
