/*
 * Persists login, account, user-entered values and UI flags as key/value pairs in one private
 * SharedPreferences file, through static save/get pairs that each open the file via
 * getPreferences. Every save writes one key with commit(), which writes synchronously on the
 * calling thread. Every string getter returns an empty string when its key was never written.
 * UserInfo and TokenInfo are stored as their toString() output and returned as raw strings, so
 * parsing is left to callers.
 */
package com.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.model.TokenInfo;
import com.a.model.UserInfo;
import com.app.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class AppConfigStore {
	/**
	 * Logs and returns null when context is null. All other methods here read or write through
	 * this result, so they need a non-null context.
	 */
	public static SharedPreferences getPreferences(Context context){
		SharedPreferences sp = null;
		if(context == null){
			LogUtils.error("AppConfigManager", "getPreferences ERR. context is nil");
		}else{
			// Every key in this class lives in this one file, and MODE_PRIVATE limits it to the
			// app's own process identity.
			sp = context.getSharedPreferences("_big_bang_app_config_x001", Context.MODE_PRIVATE);
		}
		return sp;
	}
	
	public static void saveUserInfo(Context context, UserInfo info){
		// A null info is saved as an empty string, which getUserInfo cannot tell apart from a key
		// that was never saved.
		getPreferences(context).edit().putString("local_user_info", info == null ? "" : info.toString()).commit();
	}
	
	public static String getUserInfo(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_user_info", "");
		return data;
	}
	
	public static void saveAccountInfo(Context context, TokenInfo info){
		// Uses the same encoding as saveUserInfo: the TokenInfo's toString() text, or an empty
		// string for null.
		getPreferences(context).edit().putString("local_account_info", info == null ? "" : info.toString()).commit();
	}
	
	public static String getAccountInfo(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_account_info", "");
		return data;
	}
	
	public static void saveUserName(Context context, String userName){
		getPreferences(context).edit().putString("local_user_name", userName).commit();
	}
	
	public static String getUserName(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_user_name", "");
		return data;
	}
	
	public static void saveUserPass(Context context, String password){
		// Uses a key distinct from local_user_pass_dim, so the two password pairs are independent
		// and neither getter falls back to the other.
		getPreferences(context).edit().putString("local_user_pass", password).commit();
	}
	
	public static String getUserPass(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_user_pass", "");
		return data;
	}
	
	// saveUserPassDim, 存入本地密码
	public static void saveUserPassDim(Context context, String userPassword){
		getPreferences(context).edit().putString("local_user_pass_dim", userPassword).commit();
	}
	
	// getUserPassDim, 获取本地密码
	public static String getUserPassDim(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_user_pass_dim", "");
		return data;
	}
	
	// saveTradePassDim, 存入本地取款密码
	public static void saveTradePassDim(Context context, String tradePassword){
		getPreferences(context).edit().putString("local_trade_pass_dim", tradePassword).commit();
	}
	
	// getTradePassDim, 获取本地取款密码
	public static String getTradePassDim(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_trade_pass_dim", "");
		return data;
	}
	
	// savePhoneDim, 存入手机号
	public static void savePhoneDim(Context context, String phone){
		getPreferences(context).edit().putString("local_phone_dim", phone).commit();
	}
	
	// getPhoneDim, 获取手机号
	public static String getPhoneDim(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("local_phone_dim", "");
		return data;
	}
	
	// saveDialogOptions, 保存对话框选项
	public static void saveDialogOptions(Context context, Set<String> options){
		getPreferences(context).edit().putStringSet("stastic_dialog_options", options).commit();
	}
	
	// getDialogOptions, 获取对话框选项, 未保存时默认为 {"1"}
	public static Set<String> getDialogOptions(Context context){
		SharedPreferences sp = getPreferences(context);
		Set<String> options = sp.getStringSet("stastic_dialog_options", null);
		// A fresh HashSet is built on each call when nothing is stored, so callers that change
		// this fallback do not touch saved data.
		if(options == null){
			options = new HashSet<String>();
			options.add("1");
		}
		return options;
	}
	
	// saveDialogWinTipWarning, 保存提示框标志
	public static void saveDialogWinTipWarning(Context context, boolean enabled){
		getPreferences(context).edit().putBoolean("dialog_win_tip_warning", enabled).commit();
	}
	
	// isDialogWinTipWarning, 读取提示框标志
	public static boolean isDialogWinTipWarning(Context context){
		SharedPreferences sp = getPreferences(context);
		// Reads false until saveDialogWinTipWarning has stored a value.
		boolean yes = sp.getBoolean("dialog_win_tip_warning", false);
		return yes;
	}
	
	// savePresetPlayBetTypeData, 保存 预制的投注方式 的字符串
	public static void savePresetPlayBetTypeData(Context context, String data){
		// Uses its own key apart from the login values, and getPresetPlayBetTypeData returns an
		// empty string until this runs.
		getPreferences(context).edit().putString("_preset_play_bet_type_data_", data).commit();
	}
	
	// getPresetPlayBetTypeData, 返回保存的 预制的投注方式 的字符串
	public static String getPresetPlayBetTypeData(Context context){
		SharedPreferences sp = getPreferences(context);
		String data = sp.getString("_preset_play_bet_type_data_", "");
		return data;
	}
}
