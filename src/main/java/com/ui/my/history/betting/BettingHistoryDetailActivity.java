/*
 * Loads one order by the id and activity type in the intent and fills the detail screen according
 * to the order's status. The loaded order is kept for the bet-again button, which does nothing
 * until it arrives. Cancelling goes through a confirm dialog and cancelOrders, then publishes a
 * RefreshTrigger reset for observing history screens and calls loadDetail again. The rules link
 * opens a web page chosen by activity type.
 */
package com.ui.my.history.betting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.LotteryApi;
import com.a.http.ErrorAwareCallback;
import com.a.lottery.BetTextConverter;
import com.a.lottery.LotteryTypes;
import com.a.lottery.LotteryUrls;
import com.a.model.Order;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.ui.R;
import com.ui.base.LotteryIconUtil;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;
import com.ui.dialog.CommonDialog;
import com.ui.play.launch.PlayNavigator;
import com.ui.view.TipsManager;
import com.ui.view.titlebar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BettingHistoryDetailActivity extends ShopUIBaseActivity implements View.OnClickListener {

	private ImageView playTypeImage;
	private ImageView statusImage;
	private TextView playTypeText;
	private TextView termText;
	private TextView betTypeText;
	private TextView luckyBallText;
	private TextView luckyBallLabel;
	private TextView betInfoText;
	private TextView betTimeText;
	private TextView orderAmountText;
	private TextView orderStatusText;
	private TextView winAmountText;

	private TextView ballText;
	private TextView webLinkText;

	private Button addBetButton;
	private Button revertBetButton;

	/**
	 * orderId and activityType come from the intent and are reused for reloads, cancelling and the
	 * rules link.
	 */
	private int orderId;
	private int activityType;
	/**
	 * Null until loadDetail succeeds and bindOrder stores the result.
	 */
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_betting_detail);

		orderId = getIntent().getIntExtra("extra_order_id", 0);
		activityType = getIntent().getIntExtra("extra_actiivty_type", 0);
		String title = getIntent().getStringExtra("extra_title");
		// Without this extra, the layout's own title stays.
		if (title != null) {
			TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
			titleBar.setTitle(title);
		}

		initViews();
		loadDetail();

		TipsManager.getInstance().setTips("mine", null);
		TipsManager.getInstance().setTips("betting", null);

	}

	private void initViews() {
		playTypeImage = (ImageView) findViewById(R.id.betting_detail_playtype_img);
		statusImage = (ImageView) findViewById(R.id.betting_detail_status_img);
		playTypeText = (TextView) findViewById(R.id.betting_detail_playtype);
		termText = (TextView) findViewById(R.id.betting_detail_term);
		betTypeText = (TextView) findViewById(R.id.betting_detail_bettype);
		luckyBallText = (TextView) findViewById(R.id.betting_detail_lucky_ball);
		luckyBallLabel = (TextView) findViewById(R.id.betting_detail_lucky_ball_label);
		betInfoText = (TextView) findViewById(R.id.betting_detail_bet_info);
		betTimeText = (TextView) findViewById(R.id.betting_detail_bet_time);
		orderAmountText = (TextView) findViewById(R.id.betting_detail_order_amount);
		orderStatusText = (TextView) findViewById(R.id.betting_detail_order_status);
		winAmountText = (TextView) findViewById(R.id.betting_detail_win_amount);
		ballText = (TextView) findViewById(R.id.betting_detail_ball);
		addBetButton = (Button) findViewById(R.id.betting_detail_button_addbet);
		revertBetButton = (Button) findViewById(R.id.betting_detail_button_revertbet);
		webLinkText = (TextView) findViewById(R.id.betting_detail_link_web);

		addBetButton.setOnClickListener(this);
		revertBetButton.setOnClickListener(this);
		webLinkText.setOnClickListener(this);
	}

	private void loadDetail() {
		LotteryApi.getInstance().queryOrderDetail(this, activityType, orderId, new ErrorAwareCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResult(int errcode, String errdesc, JSONObject root) {
				// A null root or an error leaves the screen unbound and order null, with no
				// message shown.
				if (root != null) {
					Order order = Order.fromJson(root);
					bindOrder(order);
				}
			}

			@Override
			public void onError(int errcode, String errdesc) {
			}
		});
	}

	private void bindOrder(Order order) {
		this.order = order;

		// 已中奖 or 已开奖未中奖.
		if (order.status >= 3) {
			if (order.status == 3) {
				// 已中奖.
				statusImage.setImageResource(R.drawable.shopui_betting_detail_ic_yzj);
				winAmountText.setText(String.format("%s元", order.getTotalPrize()));
			} else if (order.status == 4) {
				// 已开奖未中奖.
				statusImage.setImageResource(R.drawable.shopui_betting_detail_ic_zjzl);
			}
			// bind lucky numbers.
			luckyBallText.setText(BetTextConverter.formatNumbers(order.activityType, order.winNumber));
			revertBetButton.setVisibility(View.GONE);
		} else if (order.status == 1) {
			//待开奖.
			statusImage.setImageResource(R.drawable.shopui_betting_detail_ic_ddkj);
			revertBetButton.setVisibility(View.VISIBLE);
			luckyBallLabel.setTextColor(getResources().getColor(R.color.global_text_color));
			luckyBallLabel.setText("预计开奖");
			luckyBallText.setText(formatTime(order.leftTs));
		} else if (order.status == 2) {
			//已撤单.
			statusImage.setImageResource(R.drawable.shopui_betting_detail_ic_ycd);
			revertBetButton.setVisibility(View.GONE);
			// A missing winning number, or the text "null", shows the draw time instead of
			// numbers.
			if (order.winNumber == null || "null".equals(order.winNumber)) {
				luckyBallLabel.setTextColor(getResources().getColor(R.color.global_text_color));
				luckyBallLabel.setText("预计开奖");
				luckyBallText.setText(formatTime(order.leftTs));
			} else {
				luckyBallText.setText(order.winNumber);
			}
		}

		playTypeImage.setImageResource(LotteryIconUtil.getLotteryIcon(order.activityType));
		int status = order.status;
		// Maps statuses 1 to 4 to their labels; any other value gets the empty string resource.
		orderStatusText.setText(status == 1 ? R.string.bet_result_status_ongoing :
				status == 2 ? R.string.bet_result_status_reverted :
						status == 3 ? R.string.bet_result_status_finish_win :
								status == 4 ? R.string.bet_result_status_finished_no_win :
										R.string.global_empty);

		// activityType indexes lotteryNames directly, so it must lie within that array.
		playTypeText.setText(LotteryTypes.lotteryNames[order.activityType]);
		termText.setText(String.format("%s期", order.term));
		orderAmountText.setText(String.format("%s元", order.price));
		betTypeText.setText(LotteryTypes.playName(order.activityType, order.getEffectiveBetType()));
		betInfoText.setText(
				getString(R.string.user_betting_detail_format_bet_info, order.getPricePerUnit(), order.times));
		betTimeText.setText(order.createdAt);
		ballText.setText(order.getDisplayText());
	}

	/**
	 * Turns leftTs, seconds until the draw, into an absolute time: at 10:00 a value of 3600 gives
	 * 11:00 that day. A negative value is replaced by 60000 seconds, about 16 hours 40 minutes
	 * ahead; 1000 * leftTs is int arithmetic, exact for leftTs up to 2147483.
	 */
	private String formatTime(int leftTs) {
		if (leftTs < 0) {
			// use default value then.
			leftTs = 60000;
		}
		long now = System.currentTimeMillis();
		now = now + 1000 * leftTs;
		// Formats in the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now));
	}

	private void showRevertDialog() {
		List<String> recordIds = new ArrayList<String>();
		// The cancel request uses the intent's orderId rather than the loaded order, so it can be
		// sent before the detail arrives.
		recordIds.add(String.valueOf(orderId));
		new CommonDialog(this, "多一次机会，多一份希望，确定要撤销么?",
				"撤销", "保留", new CommonDialog.DismissListener() {
			@Override
			public void onLeftClick(Dialog dialog) {
				super.onLeftClick(dialog);
				LotteryApi.getInstance().cancelOrders(BettingHistoryDetailActivity.this, activityType, recordIds,
						new ErrorAwareCallback() {
							@Override
							public void onStart() {

							}

							@Override
							public void onResult(int errcode, String errdesc, JSONObject root) {
								// The reset lets observers such as BettingHistoryActivity reload
								// their lists; the detail then reloads to show the new status.
								Toast.makeText(BettingHistoryDetailActivity.this, "撤销请求已提交", Toast.LENGTH_SHORT).show();

								// notify observers to refresh.
								RefreshTrigger refreshTrigger = ObservableRegistry.getInstance().getObservable(RefreshTrigger.class);
								if (refreshTrigger != null) {
									refreshTrigger.publishReset();
								}

								// reload current view.
								loadDetail();
							}

							@Override
							public void onError(int errcode, String errdesc) {
								// On error only a toast appears, and the screen keeps its old
								// data.
								Toast.makeText(BettingHistoryDetailActivity.this, "撤销投注失败" + errdesc, Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).show();
	}

	@Override
	public void onClick(View view) {
		if (view == addBetButton) {
			// Until the detail has loaded there is no order to bet on again.
			if (order != null) {
				// Starts a new bet with the loaded order's lottery and effective bet type.
				PlayNavigator.getInstance().launchWithBet(this, order.activityType,
						order.getEffectiveBetType());
			}
		} else if (view == revertBetButton) {
			showRevertDialog();
		} else if (view == webLinkText) {
			// The rules page follows the intent's activityType, so it opens even before the detail
			// loads.
			Navigator.getInstance().openBrowserHidingTitlebar(this, LotteryUrls.ruleUrl(activityType));
		}
	}
}
