/*
 * Reads bundled JSON arrays from the app assets and turns them into model lists: quick actions,
 * per-lottery bet types and banner messages. Each loader opens its asset, reads it whole through
 * StreamUtils.readStream, parses a JSONArray and maps each element. Any exception along the way is
 * swallowed and the method returns null, so callers must treat null as no data.
 */
package com.app.data;

import android.content.Context;

import com.a.model.BetType;
import com.a.model.MenuItem;
import com.a.model.Option;
import com.app.utils.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresetDataLoader {
	
	public static List<Option> loadPresetQuickActions(Context context) {
		String path = "preset_data/preset_my_view_quick_action.json";

		try {
			InputStream is = context.getAssets().open(path);

			String json = StreamUtils.readStream(is);
			JSONArray arr = new JSONArray(json);
			if (arr != null) {
				List<Option> options = new ArrayList<Option>();

				int count = arr.length();
				for (int i = 0; i < count; i++) {
					// getJSONObject throws if an element is not an object, which discards the
					// whole list and returns null.
					JSONObject objX = arr.getJSONObject(i);

					String title = objX.optString("title");
					String iconKey = objX.optString("icon");
					String url = objX.optString("cmd");
					// Flags are stored as integers, and only exactly 1 counts as true. A missing
					// key reads as 0 through optInt, and missing strings read as empty text
					// through optString.
					boolean inGroup = objX.optInt("group") == 1;
					boolean canReview = objX.optInt("can_review") == 1;

					Option opt = new Option();
					opt.title = title;
					opt.command = url;
					opt.icon = iconKey;
					opt.groupEnd = inGroup;
					opt.visible = canReview;

					options.add(opt);
				}
				return options;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static List<BetType> loadPresetBetTypes(Context context, int lotteryType) {
		String path = null;
		// Several lottery types share one asset; 4, 8, 9 and 10 all load
		// preset_sd_115_bet_type_list.json. Types not listed leave path null.
		switch (lotteryType) {
		case 1:
		case 2:
		case 5:
			path = "preset_data/preset_cq_ssc_bet_type_list.json";
			break;
		case 6:
			path = "preset_data/preset_ssc_tianjin_bet_type_list.json";
			break;
		case 7:
			path = "preset_data/preset_ssc_xinjiang_bet_type_list.json";
			break;
		case 4:
		case 8:
		case 9:
		case 10:
			path = "preset_data/preset_sd_115_bet_type_list.json";
			break;
		case 3:
		case 11:
			path = "preset_data/preset_js_kuai3_bet_type_list.json";
			break;
		case 12:
			path = "preset_data/preset_bj_pk10_bet_type_list.json";
			break;
		default:
			break;
		}

		try {
			InputStream is = context.getAssets().open(path);
			String json = StreamUtils.readStream(is);
			JSONArray arr = new JSONArray(json);
			if (arr != null) {
				List<BetType> betList = new ArrayList<BetType>();

				int count = arr.length();
				for (int i = 0; i < count; i++) {
					JSONObject objX = arr.getJSONObject(i);

					String name = objX.optString("title");
					int type = objX.optInt("play_id");
					String label = objX.optString("des");
					int support = objX.optInt("support");
					
					BetType betType = new BetType();
					betType.name = name;
					betType.type = type;
					betType.label = label;
					betType.enabled = (1 == support);
					betList.add(betType);
				}
				return betList;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static List<MenuItem> loadPresetBannerMessages(Context context) {
		String path = "preset_data/preset_main_banner_message.json";
		try {
			InputStream is = context.getAssets().open(path);
			String json = StreamUtils.readStream(is);

			JSONArray arr = new JSONArray(json);
			if (arr != null) {
				// Element parsing is left to MenuItem.listFromJson, and its result is returned as
				// is.
				return MenuItem.listFromJson(arr);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
