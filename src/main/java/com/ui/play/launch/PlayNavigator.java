/*
 * Turns an integer play type into an Intent for the matching play Activity and starts it, adding
 * the type and optionally a bet id and a selection list as extras. It also maps the same types to
 * a name string resource. createIntent is the shared step: it records the type in PlayManager,
 * picks the Activity, and returns null for an unknown type, in which case none of the launch
 * methods starts anything.
 */
package com.ui.play.launch;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.a.model.Selection;
import com.ui.R;
import com.ui.play.base.PlayManager;
import com.ui.play.type_11Xuan5.SD_115_PlayActivity;
import com.ui.play.type_cq_ssc.CQSSCPlayActivity;
import com.ui.play.type_kuai_3.KuanSanPlayActivity;
import com.ui.play.type_pk10.PK10_PlayActivity;

import java.io.Serializable;
import java.util.List;

public class PlayNavigator {
	private static final PlayNavigator instance = new PlayNavigator();

	public static PlayNavigator getInstance() {
		return instance;
	}

	public void launch(Context context, int type) {
		Intent intent = createIntent(context, type);
		// An unsupported type has already shown a toast in createIntent, so the null intent is
		// just skipped.
		if (intent != null) {
			intent.putExtra("PlayMainActivity_KEY_PLAY_ID", type);
			context.startActivity(intent);
		}

	}

	public void launchWithBet(Context context, int type, int betId) {
		Intent intent = createIntent(context, type);
		if (intent != null) {
			intent.putExtra("PlayMainActivity_KEY_BET_ID", betId);
			intent.putExtra("PlayMainActivity_KEY_PLAY_ID", type);
			context.startActivity(intent);
		}

	}

	public void launchWithBalls(Context context, int type, int betId,
			List<Selection> ballValues) {
		Intent intent = createIntent(context, type);
		if (intent != null) {
			intent.putExtra("PlayMainActivity_KEY_BET_ID", betId);
			intent.putExtra("PlayMainActivity_KEY_PLAY_ID", type);
			// The cast throws ClassCastException if the given List implementation is not
			// Serializable.
			intent.putExtra("PlayMainActivity_KEY_BALL_VALUES",
					(Serializable) ballValues);
			context.startActivity(intent);
		}

	}

	private Intent createIntent(Context context, int type) {
		// The type is stored before the switch, so even an unsupported type is recorded in
		// PlayManager.
		PlayManager.getInstance().setLotteryType(type);
		Intent intent = new Intent();
		// Types 1, 2, 5, 6 and 7 share one Activity, 3 and 11 another, 4, 8, 9 and 10 a third, and
		// 12 has its own; any other value gives null.
		switch (type) {
		case 1:
		case 2:
		case 5:
		case 7:
		case 6:
			intent.setClass(context, CQSSCPlayActivity.class);
			break;
		case 12:
			intent.setClass(context, PK10_PlayActivity.class);
			break;
		case 3:
		case 11:
			intent.setClass(context, KuanSanPlayActivity.class);
			break;
		
		case 4:
		case 8:
		case 9:
		case 10:
			intent.setClass(context, SD_115_PlayActivity.class);
			break;
		default:
			intent = null;
			Toast.makeText(context.getApplicationContext(), "即将开放",
					Toast.LENGTH_SHORT).show();
		}
		return intent;
	}

	public int getPlayNameRes(int type) {
		int nameRes;
		switch (type) {
		case 1:
			nameRes = R.string.play_name_chongqing_shishi_cai;
			break;
		case 2:
			nameRes = R.string.play_name_henei_1fencai;
			break;
		case 3:
			nameRes = R.string.play_name_jiangsu_kuai3;
			break;
		case 4:
			nameRes = R.string.play_name_shandong_115;
			break;
		case 5:
			nameRes = R.string.play_name_henei_5fencai;
			break;
		case 6:
			nameRes = R.string.play_name_ssc_tianjin;
			break;
		case 7:
			nameRes = R.string.play_name_ssc_xinjiang;
			break;
		case 8:
			nameRes = R.string.play_name_jiangxi_115;
			break;
		case 9:
			nameRes = R.string.play_name_guangdong_115;
			break;
		case 10:
			nameRes = R.string.play_name_shanghai_115;
			break;
		case 11:
			nameRes = R.string.play_name_guangxi_kuai3;
			break;
		case 12:
			nameRes = R.string.play_name_beijing_pk10;
			break;
		default:
			// 0 marks an unknown type; the named cases cover the same twelve types that
			// createIntent accepts.
			nameRes = 0;
			break;
		}

		return nameRes;
	}
}
