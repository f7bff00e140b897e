/*
 * Keeps the lottery preset categories in memory. They are filled first from the copy saved in
 * AppConfigStore and then from the server response, and cachePresets parses both. applyOrder then
 * copies mark, enabled and index onto a caller's bet types, sorts them and drops the disabled
 * ones. Until a load succeeds the cache is empty and applyOrder leaves lists unchanged.
 */
package com.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.a.http.BaseHttpTask;
import com.a.http.GetTask;
import com.a.http.ResultCallback;
import com.a.model.BetType;
import com.a.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryPresetCache {
    private static LotteryPresetCache instance = new LotteryPresetCache();

    private List<Category> presets;

    public static LotteryPresetCache getInstance() {
        return instance;
    }

    public LotteryPresetCache() {
        this.presets = new ArrayList<>();
    }

    public void loadPresets(final Context context) {
        // 先加载本地已缓存的数据
        String savedData = AppConfigStore.getPresetPlayBetTypeData(context);
        // A saved copy that fails to parse is ignored, and the cache waits for the server.
        if (!TextUtils.isEmpty(savedData)) {
            try {
                JSONObject local = new JSONObject(savedData);
                cachePresets(context, local);
            } catch (Exception ignored) {}
        }

        // 再通过网络获取最新数据
        new GetTask(context, BaseHttpTask.SERVER + "/api/v1/preset/lottery", new ResultCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onResult(int status, String message, JSONObject data) {
                // Passed on whatever the status, because cachePresets itself skips any response
                // without a non-empty data array.
                cachePresets(context, data);
            }
        }).execute();
    }

    private void cachePresets(Context context, JSONObject data) {
        if (data == null) {
            return;
        }
        JSONArray listData = data.optJSONArray("data");
        // A missing or empty array leaves both the in-memory list and the saved copy as they were,
        // so a bad response never wipes the last good presets.
        if (listData == null || listData.length() <= 0) {
            return;
        }
        // 本地保存一份最新的玩法列表
        AppConfigStore.savePresetPlayBetTypeData(context, data.toString());

        presets.clear();
        int length = listData.length();
        for (int index = 0; index < length; index++) {
            JSONObject jsonCategory = listData.optJSONObject(index);
            Category category = Category.fromJson(jsonCategory);
            if (category == null) {
                continue;
            }
            // sort is the position in the server array, so skipped entries leave gaps: if entry 1
            // fails to parse, the kept categories get 0 and 2.
            category.sort = index;
            presets.add(category);
        }
    }

    public void applyOrder(int presetId, List<BetType> betTypes) {
        if (presets.isEmpty()) {
            return;
        }

        Category category = findPreset(presetId);
        if (category == null || category.betTypes == null || category.betTypes.isEmpty()) {
            return;
        }

        // A bet type with no matching preset entry keeps its own mark, enabled and index.
        for (BetType betType : betTypes) {
            BetType presetType = findBetType(betType.type, category);
            if (presetType == null) {
                continue;
            }
            betType.mark = presetType.mark;
            betType.enabled = presetType.enabled;
            betType.index = presetType.index;
        }

        // Sorts ascending by index; Collections.sort is stable, so equal indexes keep their
        // incoming order.
        Collections.sort(betTypes, new Comparator<BetType>() {
            @Override
            public int compare(BetType obj1, BetType obj2) {
                if (obj1.index > obj2.index) {
                    return 1;
                }
                return obj1.index < obj2.index ? -1 : 0;
            }
        });

        // Rebuilds the caller's list in place from a copy, keeping only enabled types in sorted
        // order.
        List<BetType> enabled = new ArrayList<>(betTypes);
        betTypes.clear();
        for (BetType betType : enabled) {
            if (betType.enabled) {
                betTypes.add(betType);
            }
        }
    }

    private BetType findBetType(int type, Category category) {
        for (BetType item : category.betTypes) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    private Category findPreset(int presetId) {
        for (Category category : presets) {
            if (category.type == presetId) {
                return category;
            }
        }
        return null;
    }
}
