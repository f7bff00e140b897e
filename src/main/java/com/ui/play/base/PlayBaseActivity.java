/*
 * Provides the base screen for a lottery play page. It reads the play and bet ids from the intent,
 * builds the title bar, type picker, status view and choose view (the last two from subclass
 * factories), then fetches the current period, bet amount, recent results, omissions and floating
 * button config. Choosing a bet type in onTypeSelected drives most reloading: it saves the type in
 * PlayManager, resets the shared BoundedCounter to 1, redraws the choose view and requests
 * omissions and, once a period is known, the amount. Leaving the page resets BetCart and
 * PlayManager, a ClearTrigger notification closes it, and a strong shake picks random numbers.
 */
package com.ui.play.base;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.data.AppConfigStore;
import com.app.data.BetCart;
import com.app.data.FloatIconApi;
import com.app.data.LotteryApi;
import com.a.observable.BoundedCounter;
import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.a.http.ErrorAwareCallback;
import com.a.model.ActivityInfo;
import com.a.model.BetType;
import com.a.model.Selection;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.command.UrlHelper;
import com.ui.dialog.CommonDialog;
import com.ui.dialog.StatisticDialog;
import com.ui.play.bottom.BottomFrameView;
import com.ui.play.choose.TypeSelectView;
import com.ui.play.floating.FloatingButton;
import com.ui.play.launch.PlayNavigator;
import com.ui.play.recent.Recent10View;
import com.ui.view.ExceptionView;
import com.app.utils.AppConfigPrefs;
import com.app.utils.ViewUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONObject;

/**
 * 玩法状态统一管理的界面
 */
public abstract class PlayBaseActivity extends ShopUIBaseActivity implements SensorEventListener,
		StatisticDialog.SelectionListener, PlayStatusView.PlayStatusCallback, TitleBar.TitleBarListener,
		TypeSelectView.OnTypeSelectListener, Observer {

	/**
	 * Play id from the intent, default 1; it selects the title, the type list and every LotteryApi
	 * query.
	 */
	protected int playId;
	/**
	 * Bet type id; onTypeSelected overwrites it with the chosen type, and parseOmissions uses it
	 * as the JSON key.
	 */
	protected int betId;
	protected List<Selection> ballValues; // 跳转时带入的选号
	/**
	 * Command string from the float icon response; the floating button opens it only when it is
	 * non-empty.
	 */
	String command;

	/**
	 * 玩法标题栏
	 */
	private TitleBar titleBar;

	/**
	 * 主布局容器
	 */
	private RelativeLayout mainContainer;

	/**
	 * 玩法状态控件
	 */
	private PlayStatusView playStatusView;

	/**
	 * 近期开奖记录控件
	 */
	private Recent10View recent10View;

	/**
	 * 选号页控件
	 */
	private ChooseView chooseView;

	/**
	 * 选号辅助步骤控件
	 */
	private BottomFrameView bottomFrameView;

	/**
	 * 异常页提示控件
	 */
	private ExceptionView exceptionView;
	/**
	 * 包含各种控件的容器View，异常页时隐藏，无异常页时显示
	 */
	private View playMainContainer;

	/**
	 * 玩法状态显示容器器
	 */
	private FrameLayout playStatusViewContainer;

	/**
	 * 玩法类型选择控件
	 */
	private TypeSelectView typeSelectView;

	/**
	 * 当前期号信息
	 */
	private ActivityInfo periodInfo;

	private FloatingButton floatingButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_play_base);
		// Subclass setup runs before the intent is read and before initViews calls the
		// createStatusView and createChooseView factories.
		initContent();// 子类初始化
		readIntent();
		initViews(); // 初始化界面
		// The cart's unit comes from playId, so readIntent must run before this line.
		BetCart.getInstance().setUnit(playId);
		// Relies on exceptionView, playMainContainer and playStatusView, which initViews assigns.
		loadPlayData(); // 加载所有数据
		// Registered here and removed in onDestroy. update finishes the page whenever ClearTrigger
		// notifies.
		ObservableRegistry.getInstance().getObservable(ClearTrigger.class).addObserver(this);
		loadFloatingButtonConfig();
	}

	protected abstract void initContent();

	private void initViews() {
		mainContainer = (RelativeLayout) findViewById(R.id.main_container);
		bottomFrameView = (BottomFrameView) findViewById(R.id.bottom_frame_view);
		bottomFrameView.refresh();
		// The bottom frame is shown only when AppConfigPrefs.isPassAppStore returns true for this
		// context.
		if (AppConfigPrefs.isPassAppStore(this)) {
			bottomFrameView.setVisibility(View.VISIBLE);
		} else {
			bottomFrameView.setVisibility(View.GONE);
		}

		floatingButton = (FloatingButton) findViewById(R.id.floating_button);//添加浮动button
		floatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(command)) {
					UrlHelper.openUrl(PlayBaseActivity.this, command);
				}
			}
		});
		// Stays hidden until loadFloatingButtonConfig gets a response whose enable flag is not
		// false.
		floatingButton.setVisibility(View.GONE);//默认不显示,获取服务器设置后显示
		
		playMainContainer = findViewById(R.id.play_main_container);
		exceptionView = (ExceptionView) findViewById(R.id.exception_view);
		// Both the action button and the retry reload the period data, which puts the view back
		// into its loading state.
		exceptionView.setListener(new ExceptionView.OnExceptionListener() {
			@Override
			public void onAction() {
				loadPlayData();
			}

			@Override
			public void onShown() {
				exceptionView.setButtonText(R.string.exception_view_reload);
				exceptionView.setIcon(R.drawable.shopui_ic_no_wifi);
			}

			@Override
			public void onRetry() {
				loadPlayData();
			}
		});
		// The order matters: initChooseView calls onTypeSelected, which sets the title and reads
		// the picker's current type, so the title bar and picker must exist first, and the
		// omission filter needs chooseView.
		initTitleBar();
		initTypeSelect();
		initRecentView();
		initStatusView();
		initChooseView();
		applySavedOmissionFilter();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			playId = intent.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 1);
			// On first creation betId falls back to its current field value (0 unless initContent
			// set it), while onNewIntent falls back to 12.
			betId = intent.getIntExtra("PlayMainActivity_KEY_BET_ID", betId);
			ballValues = (List<Selection>) intent.getSerializableExtra("PlayMainActivity_KEY_BALL_VALUES");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			playId = intent.getIntExtra("PlayMainActivity_KEY_PLAY_ID", 1);
			betId = intent.getIntExtra("PlayMainActivity_KEY_BET_ID", 12);
			ballValues = (List<Selection>) intent.getSerializableExtra("PlayMainActivity_KEY_BALL_VALUES");
		}
		// initTypeSelect keeps the existing picker and only reselects betId; running
		// onTypeSelected again redraws the page with the new ballValues.
		initTypeSelect();
		onTypeSelected(typeSelectView.getCurrentType());
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnTitleBarClickListener(this);
		titleBar.setTitle(PlayNavigator.getInstance().getPlayNameRes(playId));
	}

	/**
	 * 初始化近期开奖信息控件.
	 */
	private void initRecentView() {
		recent10View = (Recent10View) findViewById(R.id.recent10_view);
	}

	/**
	 * 初始化状态显示控件
	 */
	private void initStatusView() {
		playStatusViewContainer = (FrameLayout) findViewById(R.id.play_status_view_container);
		// The subclass supplies the status view, which is wired to this activity's callbacks
		// before it is added to the container.
		playStatusView = createStatusView();
		playStatusView.setOnPlayStatusViewCallback(this);
		playStatusViewContainer.addView(playStatusView);

	}

	/**
	 * 初始化选号区域
	 */
	private void initChooseView() {
		chooseView = createChooseView();
		chooseView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mainContainer.addView(chooseView);
		// initTypeSelect has already run in initViews, so the first type is applied here.
		if (typeSelectView != null) {
			onTypeSelected(typeSelectView.getCurrentType());
		}
	}

	/**
	 * Dialog options saved in AppConfigStore seed the omission filter; onSelected later replaces
	 * it with the user's choice.
	 */
	private void applySavedOmissionFilter() {
		Set<String> values = AppConfigStore.getDialogOptions(this);
		chooseView.applyOmissionFilter(values);
	}

	@Override
	public void onLeftClick() {
		confirmExit(); // 返回并判断购物车是否有内容
	}

	@Override
	public void onTitleClick() {
		typeSelectView.show();
	}

	@Override
	public void onRightClick() {
		// The menu is told the current play id and is anchored to the title bar.
		AssistantPopup popup = new AssistantPopup(this);
		popup.setPlayType(playId);
		popup.setActivity(this);
		popup.showMenu(titleBar);
	}

	@Override
	public void onTypeSelected(BetType type) {

		// The type is saved first, so that loadPlayData later fetches the amount for this same
		// type through getConfig.
		PlayManager.getInstance().setConfig(type);
		PlayManager.getInstance().saveConfig();
		// Resets the shared counter to 1 and publishes it with the tag BottomFrameView; this is
		// the same counter NumberInputActivity publishes through.
		BoundedCounter bc = ObservableRegistry.getInstance().getObservable(BoundedCounter.class);
		bc.setValue(1);
		bc.publishMessage("BottomFrameView");
		titleBar.setTitle(type.name);
		chooseView.scrollTo(0, 0);
		chooseView.showPlayInfo(type, ballValues);
		ballValues = null; // 跳转带入的选号只使用一次
		// The saved filter is applied again after showPlayInfo redraws the view for the new type.
		Set<String> values = AppConfigStore.getDialogOptions(this);
		chooseView.applyOmissionFilter(values);
		// betId must be updated before loadOmissionData, because parseOmissions reads it to find
		// this type's entry.
		betId = type.type;
		loadOmissionData();
		// The amount query needs periodInfo.term, so it is skipped until the first period arrives,
		// and loadPlayData requests it then.
		if (periodInfo != null) {
			loadBetAmount(type);
		}

	}

	private void initTypeSelect() {
		if (typeSelectView == null) {
			typeSelectView = new TypeSelectView(this);
			typeSelectView.setActivityType(playId);
			typeSelectView.setOnTypeSelectListener(this);
		}
		typeSelectView.setSelectType(betId);
	}

	private void dismissTypeSelect() {

		if (typeSelectView != null) {
			typeSelectView.hide();
		}

	}

	/**
	 * 创建玩法状态显示控件的子类必须实现的抽象方法.
	 */
	protected abstract PlayStatusView createStatusView();

	/**
	 * 创建选号控件的子类必须实现的抽象方法
	 */
	protected abstract ChooseView createChooseView();

	/**
	 * 展开或收起选号页
	 */
	@Override
	public void onResultClick() {
		chooseView.toggleExpand();
	}

	/**
	 * 重新加载期号数据，并在满足条件时显示提示对话框
	 */
	@Override
	public void onCountdownEnd() {
		// Does nothing once the page is finishing. The dialog gets whatever term periodInfo holds
		// when this runs, and it is shown only when ViewUtils reports the betting page.
		if (!isFinishing()) {
			loadPlayData();

			if (ViewUtils.isOnBettingPage(this)) {
				Bundle bundle = new Bundle();
				bundle.putString("term", periodInfo.term);
				Navigator.getInstance().showDialog(this, 2, bundle);
			}
		}
	}

	/**
	 * 收到清空通知时关闭页面
	 */
	@Override
	public void update(Observable arg0, Object data) {
		// Any ClearTrigger notification closes the page, whatever data it carries.
		if (arg0 instanceof ClearTrigger) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so the registry stops notifying this activity once
		// it is destroyed.
		ObservableRegistry.getInstance().getObservable(ClearTrigger.class).deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 拦截键盘事件
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A back key release is consumed here and routed to confirmExit instead of the default
			// back handling.
			confirmExit();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 退出时若购物车中有未投注的号码则弹出提示
	 */
	private void confirmExit() {
		List bet = BetCart.getInstance().getItems();
		// The prompt appears only when the cart has items and isUnavailable() is false.
		// Otherwise the page resets and closes right away.
		if (bet != null && !bet.isEmpty() && !PlayManager.getInstance().isUnavailable()) {
			int size = bet.size();

			CommonDialog dialog = new CommonDialog(this, //
					"您有" + size + "组精心挑选的号码还未投注，不试试么，万一中了呢？", //
					"放弃", //
					"试试运气", //
					new CommonDialog.DismissListener() {

						@Override
						public void onLeftClick(Dialog dialog) {

							// The left button discards the cart: it resets PlayManager to unit 1
							// and multiple 2, clears the cart and closes the page, the same reset
							// as the branch without a prompt.
							super.onRightClick(dialog);
							PlayManager.getInstance().setUnit(1);
							PlayManager.getInstance().setMultiple(2);
							BetCart.getInstance().clearItems();
							finish();

						}

						@Override
						public void onRightClick(Dialog dialog) {

							// The right button opens the cart page while this activity stays open.
							super.onLeftClick(dialog);
							Navigator.getInstance().openPlayCart(PlayBaseActivity.this);

						}
					});
			dialog.show();
		} else {
			PlayManager.getInstance().setUnit(1);
			PlayManager.getInstance().setMultiple(2);
			BetCart.getInstance().clearItems();
			finish();
		}
	}

	/**
	 * 加载当前期信息，成功后继续加载投注金额和近期开奖记录
	 */
	private void loadPlayData() {

		// The exception view stays in its loading state for the whole request; it is hidden only
		// on status 206 or when an activity arrives.
		exceptionView.setVisibility(View.VISIBLE);
		exceptionView.showLoading();

		LotteryApi.getInstance().queryLatestActivity(this, playId, new LotteryApi.LatestActivityCallback() {

			@Override
			public void onResult(int status, ActivityInfo activity) {

				// 记录最后的活动状态
				PlayManager.getInstance().setLastStatus(status);

				// Status 206 shows the unavailable message and returns before periodInfo is set,
				// so no amount or recent results are requested.
				if (status == 206) {
					exceptionView.setVisibility(View.GONE);
					playMainContainer.setVisibility(View.VISIBLE);
					playStatusView.showUnavailableMessage();
					return;
				}

				if (activity != null) {

					if (periodInfo != null && activity != null && periodInfo.id != activity.id) {
					}

					exceptionView.setVisibility(View.GONE);
					playMainContainer.setVisibility(View.VISIBLE);
					// The period must be stored before the amount query, because loadBetAmount
					// reads periodInfo.term.
					PlayBaseActivity.this.periodInfo = activity;
					BetCart.getInstance().setPlan(periodInfo); // 同步期数到购物车
					if (playStatusView != null) {
						playStatusView.setTimerInfo(activity);
					}

					// Uses the type that onTypeSelected saved in PlayManager.
					loadBetAmount(PlayManager.getInstance().getConfig());
					loadRecentResults();

				} else {
					// A null activity with any status other than 206 hides the main content and
					// shows the error state, whose retry reloads.
					playMainContainer.setVisibility(View.GONE);
					exceptionView.showError();
				}
			}
		});

	}

	private void loadRecentResults() {

		LotteryApi.getInstance().queryActivityHistory(this, playId, new LotteryApi.HistoryListCallback() {

			@Override
			public void onResult(List<ActivityInfo> list) {

				// Results are shown only for a non-empty list while recent10View is present; the
				// same list also feeds the status view.
				if (list != null && list.size() > 0) {
					if (recent10View != null) {
						recent10View.setItems(list);
						playStatusView.setResultInfo(list);
					}
				}
			}
		});
	}

	private void loadOmissionData() {

		LotteryApi.getInstance().queryActivityStats(this, this.playId, betId, new ErrorAwareCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onResult(int status, String message, JSONObject object) {
				// parseOmissions reads betId when the response arrives, so the entry it takes is
				// for whichever type is current at that moment.
				int[][][] data = parseOmissions(object);
				chooseView.applyOmissions(data);
			}

			@Override
			public void onError(int status, String message) {
				// A failure is only printed; the choose view keeps the omissions it already had.
				System.out.println("遗漏加载失败+" + message);
			}
		});
	}

	/**
	 * periodInfo must be non-null here; onTypeSelected checks it and loadPlayData sets it first.
	 * The final type makes the callback show the amount for the type that was requested, not the
	 * current one.
	 */
	private void loadBetAmount(final BetType type) {
		LotteryApi.getInstance().queryPresetReward(this, this.playId, type.type, periodInfo.term,
				new ErrorAwareCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onResult(int status, String message, JSONObject object) {
						if (object != null) {
							// A missing amount yields 0 from optInt, and 0 is still shown.
							int amount = object.optInt("amount");
							chooseView.showPlayInfoWithCount(type, amount);
						}
					}

					@Override
					public void onError(int status, String message) {

					}
				});
	}
	
	private void loadFloatingButtonConfig() {
		FloatIconApi.getInstance().queryFloatIcon(this, new ErrorAwareCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onResult(int status, String message, JSONObject object) {
				if (object != null) {
					// enable defaults to true, so a response without it shows the button; errors
					// and null objects leave the button hidden.
					if (!object.optBoolean("enable", true)) {
						floatingButton.setVisibility(View.GONE);
					} else {
						floatingButton.setVisibility(View.VISIBLE);
					}
					// optString returns an empty string when cmd is missing, and the click handler
					// ignores an empty string.
					command = object.optString("cmd");
				}
			}
			
			@Override
			public void onError(int status, String message) {
				
			}
		});
	}

	private int[][][] parseOmissions(JSONObject object) {

		// Four group slots are allocated but only slot 0 is filled, from the miss field; the
		// others stay null. With no entry for betId, all four stay null.
		int[][][] r = new int[4][][];

		JSONObject betObject = object.optJSONObject(String.valueOf(this.betId));

		if (betObject != null) {
			parseNumberGroups(betObject, r, 0, "miss");
		}
		return r;
	}

	// 解析"|"分隔的分组和","分隔的数字
	private void parseNumberGroups(JSONObject betObject, int[][][] r, int position, String name) {

		// Example: "1,2|3, 4" gives the groups [1,2] and [3,4], with trim handling the space. The
		// empty middle group of "1||2" stays null, a trailing "|" adds no group because split
		// drops trailing empty strings, and a non-numeric entry throws NumberFormatException.
		String s = betObject.optString(name);
		if (!TextUtils.isEmpty(s)) {
			String[] groups = s.split("\\|");
			if (groups != null && groups.length > 0) {
				int[][] group = new int[groups.length][];
				for (int i = 0, c = groups.length; i < c; i++) {
					if (!TextUtils.isEmpty(groups[i])) {
						String[] numbers = groups[i].split(",");
						if (numbers != null && numbers.length > 0) {
							int[] values = new int[numbers.length];
							for (int j = 0, d = values.length; j < d; j++) {
								values[j] = Integer.parseInt(numbers[j].trim());
							}
							group[i] = values;
						}
					}
				}
				// The slot is written only when the field is non-empty; otherwise it keeps its
				// previous value.
				r[position] = group;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// Shake Handle Methods
	//
	// //////////////////////////////////////////////////////////////////////////

	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Set on a shake and cleared 1000 ms later, so shaking triggers at most one random pick per
	 * second.
	 */
	private boolean shakeTriggered;

	/**
	 * The listener is registered here at SENSOR_DELAY_UI rate and unregistered in onPause.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	@Override
	protected void onPause() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// The threshold is 19 m/s² on any single axis, about twice gravity, so holding or
			// tilting the phone alone does not trigger a pick.
			if ((Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) && !shakeTriggered) {
				shakeTriggered = true;
				vibrateDevice();
				bottomFrameView.pickRandom();
				// The flag is cleared from ViewUtils' handler after a 1000 ms delay.
				ViewUtils.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						shakeTriggered = false;
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	@Override
	public void onSelected(Set<String> set) {
		chooseView.applyOmissionFilter(set);
	}

	/**
	 * 震动提醒
	 */
	public void vibrateDevice() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The pattern waits 100 ms and then vibrates for 500 ms; the trailing zeros add nothing,
		// and -1 means no repeat.
		vibrator.vibrate(new long[] { 100, 500, 0, 0 }, -1);
	}
}
