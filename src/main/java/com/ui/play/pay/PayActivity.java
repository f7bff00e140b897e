/*
 * Payment screen for the bet cart: it shows the cart total and splits it into a part taken from
 * the account balance and a remaining part, for which the user picks an online pay type.
 * Submitting places the bet directly when nothing remains. Otherwise it creates an online payment,
 * and onResume checks that payment's token when the user comes back. Both success paths clear the
 * cart and open PayResultActivity. A balance-only bet also publishes ClearTrigger, which makes
 * update finish this screen. balanceUsed and remainingAmount are recomputed by refreshBalance and
 * toggleBalance and read by the submit code.
 */
package com.ui.play.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.a.model.ActivityInfo;
import com.a.model.Order;
import com.a.model.Tag;
import com.a.model.UserInfo;
import com.a.observable.ClearTrigger;
import com.a.observable.ObservableRegistry;
import com.app.data.BetCart;
import com.app.data.LotteryApi;
import com.app.data.UserManager;
import app.payment.PaymentApi;
import com.app.utils.TextHighlighter;
import com.app.utils.ViewUtils;
import com.brirenor.JustPayBaseActivity;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.dialog.CommonDialog;
import com.ui.my.recharge.PayTypeItemView;
import com.ui.play.base.PlayManager;
import com.ui.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONObject;

public class PayActivity extends JustPayBaseActivity
		implements View.OnClickListener, Observer {
	private TitleBar titleBar;

	private TextView amountText;

	private View balanceView;
	private TextView balanceValueText;
	private TextView balancePayValueText;
	private CheckBox balanceCheck;

	private LinearLayout payTypeContainer;

	private Button okButton;

	/**
	 * Payment id from createPayment; when it is non-empty, onResume queries that payment's status,
	 * and submitPay clears it before each new attempt.
	 */
	private String payToken;

	/**
	 * 账户余额
	 */
	private double balance;
	/**
	 * 需要支付的总额
	 */
	private long totalAmount;
	/**
	 * 账户余额使用的部分
	 */
	private long balanceUsed;
	/**
	 * 账户余额使用后，还需要再支付的部分
	 */
	private long remainingAmount;

	/**
	 * 选中的充值类型
	 */
	private Tag selectedPayType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.shopui_activity_play_pay);

		// update() finishes this activity on ClearTrigger, so a successful balance-only bet closes
		// it. The observer is removed in onDestroy.
		ObservableRegistry.getInstance().getObservable(ClearTrigger.class)
				.addObserver(this);

		initViews();

        // The first pass uses the locally stored user; registerBalanceListener then fetches the
        // user again and reruns this with the fresh data.
        refreshBalance();

		registerBalanceListener();

		loadPayTypes();
	}

	/**
	 * Example: a total of 20 and a balance of 12.8 give balanceUsed 12, because the cast drops the
	 * fraction, and remainingAmount 8. A balance of 30 gives balanceUsed 20, remainingAmount 0 and
	 * a checked box.
	 */
	private void refreshBalance() {

		totalAmount = BetCart.getInstance().getPayout(BetCart.getInstance().isEnabled());


        UserInfo user = UserManager.getInstance().loadUser(this);
		if (user != null) {
			amountText.setText(String.format("%s 元", totalAmount));

			balance = user.getBalanceAmount();
			// The label shows user.balance as given and highlights that same substring in the
			// theme color.
			balanceValueText.setText(TextHighlighter.highlight(
					String.format("账户余额: %s元", user.balance),
					String.valueOf(user.balance), getResources().getColor(
							R.color.global_theme_color)));

			if (balance >= totalAmount) {
				balanceUsed = totalAmount;
                balanceCheck.setChecked(true);
			} else {
				balanceUsed = (long) balance;
			}

			this.balancePayValueText.setText(String.format("%s元", balanceUsed));

			remainingAmount = totalAmount - balanceUsed;

			if (remainingAmount > 0) {
			}

		} else {
            // With no stored user, the login screen opens and this screen closes instead of
            // showing amounts.
            Navigator.getInstance().openLogin(this);
			this.finish();
		}
	}

	private void registerBalanceListener() {
		// Only a successful fetch reruns refreshBalance; the start and error callbacks do nothing,
		// so the first values stay on failure.
		UserManager.getInstance().fetchUser(this,
				new ErrorAwareCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onResult(int statusCode, String error,
							JSONObject result) {
						refreshBalance();
					}

					@Override
					public void onError(int statusCode, String error) {
					}
				});
	}

	/**
	 * Balances under 1 cannot be used: the box is forced off and the whole total stays remaining.
	 * Otherwise the box flips, and balanceUsed becomes the smaller of the total and the truncated
	 * balance when checked, or 0 when unchecked.
	 */
	private void toggleBalance() {
		if (balance >= 1) {
			boolean checked = balanceCheck.isChecked();
			balanceCheck.setChecked(!checked);

			if (balanceCheck.isChecked()) {
				if (balance >= totalAmount) {
					balanceUsed = totalAmount;
				} else {
					balanceUsed = (long) balance;
				}
			} else {
				balanceUsed = 0;
			}
			this.balancePayValueText.setText(String.format("%s元", balanceUsed));
			remainingAmount = totalAmount - balanceUsed;
		} else {
			remainingAmount = totalAmount;
			balanceCheck.setChecked(false);
			Toast.makeText(this, "余额不足以支付", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.pay_main_title);
		titleBar.setLeftButtonVisible(View.VISIBLE);
		titleBar.setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
        amountText = (TextView) findViewById(R.id.pay_amount_text);

        balanceView = findViewById(R.id.balance_view);
        balanceValueText = (TextView) findViewById(R.id.balance_value_text_view);
		balanceView.setOnClickListener(this);
        balancePayValueText = (TextView) findViewById(R.id.balance_pay_value_text_view);
        balanceCheck = (CheckBox) findViewById(R.id.balance_check);

        payTypeContainer = (LinearLayout) findViewById(R.id.container_pay_type);
        okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	/**
	 * Runs on every return to this screen. With no token it only hides loading; with a token set
	 * by startOnlinePay it asks PaymentApi for the status and hides loading when the answer
	 * arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (TextUtils.isEmpty(payToken)) {
			dismissLoading();
		} else {
			PaymentApi.queryPaymentStatus(this, payToken,
					new PaymentApi.StatusCallback() {
						@Override
						public void onStatus(int status) {
							dismissLoading();

							// 支付状态：2-已支付、4-支付失败
							if (2 == status) {
								List<Order> orders = BetCart.getInstance()
										.getItems();
                                ActivityInfo plan = BetCart.getInstance()
										.getPlan();

								boolean auto = BetCart.getInstance()
										.isEnabled();

								if (plan == null) {
									Toast.makeText(PayActivity.this, "期号获取失败",
											Toast.LENGTH_SHORT).show();
								} else {
									// 投注结果
									openResultPage(true, orders, plan,
											auto);

									// 清除购物车
									BetCart.getInstance().clearItems();
									// paid: this screen closes behind the result page
									finish();
								}


							} else if (4 == status) {
								Toast.makeText(PayActivity.this, "支付失败，请稍后再试",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(PayActivity.this,
										"等待支付结果确认中...",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	/**
	 * A remainder above zero needs online payment; otherwise the balance covers everything and the
	 * bet is placed directly. Clearing payToken first keeps onResume from querying an earlier
	 * payment.
	 */
	private void submitPay() {
		payToken = null;

		if (remainingAmount > 0) {
			startOnlinePay();
		} else {
			placeBet();
		}
	}

	/**
	 * 线上支付
	 */
	private void startOnlinePay() {
		// A pay type is needed here: either tapped by the user or preselected from a hot tag in
		// addPayTypes.
		if (selectedPayType == null) {
			Toast.makeText(this, "请选择充值方式", Toast.LENGTH_LONG).show();
			return;
		}

		// This loading is hidden below on failure, or later in onResume.
		showLoading("正在发起支付");

		final List<Order> orders = BetCart.getInstance().getItems();
        final ActivityInfo plan = BetCart.getInstance().getPlan();
		final boolean auto = BetCart.getInstance().isEnabled();

        final boolean isQuick = BetCart.getInstance().isQuickMode();
        final int termCount = BetCart.getInstance().getMultiplier();
        final int times = BetCart.getInstance().getRate();

		if (plan == null) {
			Toast.makeText(this, "期号获取失败", Toast.LENGTH_SHORT).show();
			dismissLoading();
		} else {
            // The buy list is built from the same cart fields that placeBet sends, and it is sent
            // along with the online payment.
            String buyJson = LotteryApi.getInstance().buildBuyListJson(plan.type,
                    plan.term, orders, auto, isQuick, termCount, times);

			PaymentApi.createPayment(this,
                    selectedPayType.sort,
					new PaymentApi.PayIdCallback() {
						@Override
						public void onPayId(String payId) {
							// Stored even when empty; onResume treats an empty token as no
							// payment.
							payToken = payId;

							if (!TextUtils.isEmpty(payId)) {
								// Only remainingAmount is sent, as a string: for a total of 20
								// with 12 taken from the balance, this is "8".
								PaymentApi.submitPayment(PayActivity.this,
										payId,
										String.valueOf(remainingAmount),
										buyJson,
										new PaymentApi.SubmitCallback() {
											@Override
											public void onSubmitted(
													JSONObject content) {

												launchPay(content);
											}
										});
							} else {
								dismissLoading();
								Toast.makeText(PayActivity.this, "支付失败，请稍后再试",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	private void placeBet() {
		// 下单

		final List<Order> orders = BetCart.getInstance()
				.getItems();
        final ActivityInfo plan = BetCart.getInstance()
				.getPlan();
		final boolean auto = BetCart.getInstance().isEnabled();

        final boolean isQuick = BetCart.getInstance().isQuickMode();
        final int termCount = BetCart.getInstance().getMultiplier();
        final int times = BetCart.getInstance().getRate();

		if (plan == null) {
			Toast.makeText(PayActivity.this, "期号获取失败", Toast.LENGTH_SHORT)
					.show();
		} else {
			showLoading(null);
			LotteryApi.getInstance().payOrder(this,
                    plan.type,
					plan.term, orders, auto,
                    isQuick, termCount, times, new ErrorAwareCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(int statusCode, String error, JSONObject content) {
                            Toast.makeText(PayActivity.this, "投注成功", Toast.LENGTH_SHORT)
                                    .show();

                            // update finishes this screen, but finish takes effect only after this
                            // callback, so the result page below is still started from here.
                            ClearTrigger trigger = ObservableRegistry
                                    .getInstance().getObservable(ClearTrigger.class);
                            if (trigger != null) {
                                trigger.publish();
                            }

                            openResultPage(true, orders, plan, auto);

                            // 清除购物车
                            BetCart.getInstance().clearItems();

                            PayActivity.this.dismissLoading();
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                            // The server message is shown as it is, and the cart is kept, so the
                            // user can submit again.
                            Toast.makeText(PayActivity.this, error, Toast.LENGTH_SHORT).show();
                            PayActivity.this.dismissLoading();
                        }
                    });
		}
	}

	/**
	 * The bet type extra is added only when every order shares one effective bet type; otherwise
	 * PayResultActivity falls back to its default. If reading the first order throws, as on an
	 * empty list, the page opens without that extra.
	 */
	private void openResultPage(boolean success, List<Order> orders,
                                ActivityInfo plan, boolean auto) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("PayResultActivity_KEY_PAY_RESULT", success);
		intent.putExtra("extra_activity_type", plan.type);
		intent.putExtra("extra_bet_auto", auto);

        if(orders.size() == 1 || !hasMultipleTypes(orders)){ //只需传递玩法
            try{
                int type = orders.get(0).getEffectiveBetType();
                intent.putExtra("extra_bet_type", type);
            }
            catch (Exception e){

            }
        }

		startActivity(intent);
	}

	/**
	 * Orders are compared by getEffectiveBetType, which orders read from the server also have.
	 */
	private boolean hasMultipleTypes(List<Order> orders){
		// Types are compared as strings in a set: 3, 3 and 5 give {"3","5"}, whose size of 2
		// returns true; an empty list returns false.
		Set<String> orderTypes = new HashSet<String>();
		for(Order order: orders){
			orderTypes.add(String.valueOf(order.getEffectiveBetType()));
		}
		return orderTypes.size() > 1;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every ClearTrigger publish finishes this screen, including the one from placeBet.
		if (observable instanceof ClearTrigger) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the addObserver in onCreate, so the registry stops calling update on a destroyed
		// activity.
		ObservableRegistry.getInstance().getObservable(ClearTrigger.class).deleteObserver(this);
		super.onDestroy();
	}

	private void addPayTypes(List<Tag> tags) {
		// A null or empty list leaves the current items untouched. Each item carries its Tag as
		// its view tag for onClick, and if several tags are hot, the last of them becomes
		// selectedPayType.
		if (tags != null && !tags.isEmpty()) {
			payTypeContainer.removeAllViews();

			for (Tag tag : tags) {
				PayTypeItemView item = new PayTypeItemView(this);
				item.setTag(tag);
				item.bindPayType(tag);
				if (tag.hot) {
					selectedPayType = tag;
				}
				item.setOnClickListener(this);
				payTypeContainer.addView(item);
			}
		}
	}

	public void loadPayTypes() {
		PaymentApi.fetchPayTypes(this, new PaymentApi.PayTypesCallback() {
			@Override
			public void onPayTypes(ArrayList<Tag> tags) {
				addPayTypes(tags);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == balanceView || v == balanceCheck) {
			toggleBalance();
		} else if (v == okButton) {
			// The button stays disabled for 2000 ms, so repeated taps in that window cannot submit
			// twice; submitPay itself runs at once.
			okButton.setEnabled(false);
			ViewUtils.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					okButton.setEnabled(true);
				}
			}, 2000);
			submitPay();
		} else if (v instanceof PayTypeItemView) {
			// The tapped item becomes the choice. selectPayType then unchecks every child and
			// checks this one, which requires the container to hold only PayTypeItemView children.
			selectedPayType = (Tag) v.getTag();
			selectPayType((PayTypeItemView) v);
		}
	}

	private void selectPayType(PayTypeItemView selected) {
		for (int i = 0; i < payTypeContainer.getChildCount(); i++) {
			PayTypeItemView item = (PayTypeItemView) payTypeContainer
					.getChildAt(i);

			item.setChecked(false);
		}

		selected.setChecked(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean handled = false;// 是否已经处理,已经处理则不向下层ViewGroup传递
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			break;
		// Only the up event of Back is consumed; its down event and all other keys go to the
		// default dispatch.
		case KeyEvent.ACTION_UP:
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				confirmExit();
				handled = true;
			}
			break;
		}
		if (!handled) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}

	private void confirmExit() {
		// When PlayManager reports unavailable, the screen closes at once. Otherwise a dialog asks
		// first, and only its right-button callback here finishes the screen.
		if (!PlayManager.getInstance().isUnavailable()) {

			CommonDialog dialog = new CommonDialog(PayActivity.this,
					"大奖不等人哦！试试运气吧，万一中了呢？", "放弃", "我要试试",
					new CommonDialog.DismissListener() {
						@Override
						public void onRightClick(Dialog dialog) {
							super.onRightClick(dialog);

							PayActivity.this.finish();
						}
					});
			dialog.show();
		} else {
			finish();
		}
	}

}
