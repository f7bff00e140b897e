/*
 * Bottom panel of the play screen that shows and edits two bet settings kept in PlayManager: a
 * per-bet amount, chosen through BetAmountDialog, and a times count, changed through the minus and
 * plus buttons or a number-input screen. Each edit writes the value to PlayManager and publishes
 * UpdateTrigger. The view observes UpdateTrigger itself and redraws the total from PlayManager's
 * rate and payout. It observes StatusTrigger to redraw the profit text from the odds, and
 * BoundedCounter to take back a times value chosen on the number-input screen. It also handles the
 * toolbar's buttons, adding the current order to BetCart, starting a random pick or opening the
 * cart.
 */
package com.ui.play.bottom;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.Order;
import com.a.observable.BoundedCounter;
import com.a.observable.NotifyTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.StatusTrigger;
import com.a.observable.UpdateTrigger;
import com.app.data.BetCart;
import com.app.utils.ParseUtils;
import com.ui.R;
import com.ui.command.Navigator;
import com.ui.play.base.PlayManager;
import com.ui.play.odds.OddsDispatcher;

import java.util.Observable;
import java.util.Observer;

public class BottomFrameView extends LinearLayout implements View.OnClickListener, BottomToolBar.BottomToolBarCallback,
        BetAmountDialog.AmountSelectListener, Observer {

    private TextView amountText;
    private TextView rewardDescText;

    private View betAmountLayout;
    private TextView betAmountText;

    private View betTimesLessLayout;
    private View betTimesMoreLayout;

    private Button inputButton;

    private BetAmountDialog betAmountDialog;

    private BottomToolBar toolBar;

    public BottomFrameView(Context context) {
        this(context, null);
    }

    public BottomFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shopui_view_play_bottom_frame_view_layout, this);

        // Registered in the constructor, so refresh() before attach already updates this view;
        // removed on detach and added again on a later attach.
        ObservableRegistry.getInstance().getObservable(BoundedCounter.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(UpdateTrigger.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(StatusTrigger.class).addObserver(this);

        bindAmountViews();
        bindBetAmountViews();
        bindTimesViews();

        // Button presses on the toolbar come back to this view through the BottomToolBarCallback
        // methods.
        toolBar = (BottomToolBar) findViewById(R.id.bottom_tool_bar);
        toolBar.setOnBottomToolBarCallback(BottomFrameView.this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ObservableRegistry.getInstance().getObservable(BoundedCounter.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(UpdateTrigger.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(StatusTrigger.class).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObservableRegistry.getInstance().getObservable(BoundedCounter.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(UpdateTrigger.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(StatusTrigger.class).deleteObserver(this);
    }

    /**
     * Reads both values from PlayManager and writes them back through setAmount and setTimes. This
     * publishes UpdateTrigger twice and redraws both labels.
     */
    public void refresh() {
        setAmount(PlayManager.getInstance().getMultiple());
        setTimes(PlayManager.getInstance().getUnit());
    }

    private void bindAmountViews() {
        amountText = (TextView) findViewById(R.id.amount_text_view);
        rewardDescText = (TextView) findViewById(R.id.reward_desc_text_view);
    }

    private void bindBetAmountViews() {
        betAmountLayout = findViewById(R.id.bet_amount_layout);
        betAmountText = (TextView) findViewById(R.id.play_bet_amount_text);

        betAmountLayout.setOnClickListener(this);
    }

    private void bindTimesViews() {
        betTimesLessLayout = findViewById(R.id.bet_times_less_layout);
        betTimesMoreLayout = findViewById(R.id.bet_times_more_layout);
        inputButton = (Button) findViewById(R.id.btn_input);

        betTimesLessLayout.setOnClickListener(this);
        betTimesMoreLayout.setOnClickListener(this);
        inputButton.setOnClickListener(this);
    }

    private void setAmount(int amount) {
        // The label reads, for example, "5元". showAmountDialog strips 元 from this text to recover
        // the amount, so the two formats must stay in step.
        betAmountText.setText(String.format("%s元", amount));

        PlayManager.getInstance().setMultiple(amount);

        // This view observes UpdateTrigger too, so the publish also redraws the total text here.
        notifyBetChanged();
    }

    private void setTimes(int times) {
        inputButton.setText(String.valueOf(times));

        PlayManager.getInstance().setUnit(times);

        notifyBetChanged();
    }

    private void notifyBetChanged() {
        UpdateTrigger trigger = ObservableRegistry.getInstance().getObservable(UpdateTrigger.class);
        if (trigger != null) {
            trigger.publish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bet_amount_layout) {
            showAmountDialog();
        } else if (v.getId() == R.id.bet_times_less_layout) {
            decreaseTimes();
        } else if (v.getId() == R.id.bet_times_more_layout) {
            increaseTimes();
        } else if (v.getId() == R.id.btn_input) {
            confirmBet();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BoundedCounter) {
            // Only counter changes tagged "BottomFrameView", the same key confirmBet gives
            // openNumberInput, are taken as the new times. Notifications with any other data are
            // ignored.
            if (data instanceof String && TextUtils.equals((String) data, "BottomFrameView")) {
                setTimes(((BoundedCounter) observable).getValue());
            }
        } else if (observable instanceof UpdateTrigger) {
            // The total text is built by formatting rate and payout into an HTML string resource.
            long rate = PlayManager.getInstance().getRate();
            long payout = PlayManager.getInstance().getPayout();
            amountText.setText(Html.fromHtml(getResources().getString(R.string.play_main_count_money, rate, payout)));
        } else if (observable instanceof StatusTrigger) {
            updateProfitStatus();
        }
    }

    /**
     * A zero payout hides the profit line. Otherwise the odds for the lottery, play type and
     * current selections decide the format. One value gives a single profit: odds of 10 with a
     * payout of 2 show 10 and a profit of 8. Two values give two profits, each being that value
     * minus the payout. The type of the second value, Integer or Double, picks the integer or the
     * decimal string for both.
     */
    private void updateProfitStatus() {
        long payout = PlayManager.getInstance().getPayout();
        if (payout == 0) {
            rewardDescText.setVisibility(View.GONE);
        } else {
            rewardDescText.setVisibility(View.VISIBLE);

            Order order = PlayManager.getInstance().getDisplay();
            Number[] odds = OddsDispatcher.getInstance().getOdds(PlayManager.getInstance().getLotteryType(),
                    PlayManager.getInstance().getConfig().type, order.selections);
            if (odds.length == 1) {
                Number value = odds[0];
                if (value instanceof Integer) {
                    rewardDescText.setText(Html.fromHtml(getResources().getString(
                            R.string.play_main_profit_status_single_int, value.intValue(), (value.intValue() - payout))));
                } else if (value instanceof Double) {
                    rewardDescText.setText(Html.fromHtml(getResources().getString(
                            R.string.play_main_profit_status_single_double, value.doubleValue(), (value.doubleValue() - payout))));
                }
            } else if (odds.length == 2) {
                Number value1 = odds[0];
                Number value2 = odds[1];
                if (value2 instanceof Integer) {
                    rewardDescText
                            .setText(Html.fromHtml(getResources().getString(R.string.play_main_profit_status_hl_int, value1.intValue(),
                                    value2.intValue(), (value1.intValue() - payout), (value2.intValue() - payout))));
                } else if (value2 instanceof Double) {
                    rewardDescText.setText(Html.fromHtml(getResources().getString(R.string.play_main_profit_status_hl_double,
                            value1.doubleValue(), value2.doubleValue(), (value1.doubleValue() - payout),
                            (value2.doubleValue() - payout))));
                }
            }
        }
    }

    @Override
    public void onAmountSelected(int amount) {
        setAmount(amount);
    }

    private void showAmountDialog() {
        if (betAmountDialog == null) {
            betAmountDialog = new BetAmountDialog(getContext());
        }

        // Example: the label "5元" gives 5, and the dialog highlights its third button. The value
        // is clamped to 1..9999 first, and an amount outside the dialog's table ends up on its
        // first button.
        int value = ParseUtils.parseIntSafe(betAmountText.getText().toString().replace("元", ""));
        if (value <= 0) {
            value = 1;
        }
        if (value >= 9999) {
            value = 9999;
        }
        betAmountDialog.setSelectedAmount(value);
        // The dialog is created once and reused, and the listener is set on every open so that
        // confirming calls onAmountSelected here.
        betAmountDialog.setOnAmountSelectedListener(BottomFrameView.this);
        betAmountDialog.show();
    }

    private void decreaseTimes() {
        // Floor of 1: from "1" the next value would be 0, so it stays at 1.
        int value = ParseUtils.parseIntSafe(inputButton.getText().toString()) - 1;
        if (value <= 0) {
            value = 1;
        }
        setTimes(value);
    }

    private void increaseTimes() {
        int value = ParseUtils.parseIntSafe(inputButton.getText().toString()) + 1;
        if (value <= 0) {
            value = 1;
        }

        // Upper bound of 9999: from "9999" the next value, 10000, is held at 9999.
        if (value >= 9999) {
            value = 9999;
        }
        setTimes(value);
    }

    private void confirmBet() {
        int value = ParseUtils.parseIntSafe(inputButton.getText().toString());
        final String desText = getResources().getString(R.string.bet_value_des_text_1);
        final String desTextTimes = getResources().getString(R.string.bet_value_des_text_times);
        // The chosen number comes back through the BoundedCounter branch of update, which matches
        // this same "BottomFrameView" key.
        Navigator.getInstance().openNumberInput(getContext(), "BottomFrameView", value, desText, desTextTimes);
    }

    @Override
    public void onEmptyClicked() {
        PlayManager.getInstance().saveConfig();
    }

    @Override
    public void onRandomClicked() {
        // Publishes NotifyTrigger, and what gets picked at random is left to its observers.
        NotifyTrigger trigger = ObservableRegistry.getInstance().getObservable(NotifyTrigger.class);

        if (trigger != null) {
            trigger.publish();
        }
    }

    @Override
    public void onAddClicked() {
        // With no current order and a selection in the cart, a random pick runs instead. It goes
        // through toolBar.pickRandom and notifyRandom, then back into onRandomClicked here. With
        // no selection, a toast asks for numbers.
        if (PlayManager.getInstance().getDisplay() == null) {
            // if there is no current lottery item, using random pick items.
            if (BetCart.getInstance().hasSelected()) {
                toolBar.pickRandom();
            } else {
                Toast.makeText(getContext(), R.string.bet_error_tips_no_number2, Toast.LENGTH_SHORT).show();
            }
        } else {
            Order item = PlayManager.getInstance().getOptions();
            // While isUnavailable() is true the item is not added and the sale-error toast shows
            // instead.
            if (PlayManager.getInstance().isUnavailable()) {
                Toast.makeText(getContext().getApplicationContext(), "当前彩种官网售卖出现异常，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                BetCart.getInstance().addItem(item);
                Toast.makeText(getContext(), R.string.bet_add_ticket_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The options order is added to the cart before the sale check, so it stays in the cart even
     * when the toast shows instead of the cart opening. With neither cart items nor a current
     * order, this falls back to a random pick or the no-number toast, as onAddClicked does.
     */
    @Override
    public void onNextClicked() {
        Order item = PlayManager.getInstance().getDisplay();
        if (BetCart.getInstance().hasItems() || item != null) {
            Order order = PlayManager.getInstance().getOptions();
            BetCart.getInstance().addItem(order);

            if (BetCart.getInstance().hasItems()) {
                if (PlayManager.getInstance().isUnavailable()) {
                    Toast.makeText(getContext().getApplicationContext(), "当前彩种官网售卖出现异常，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    Navigator.getInstance().openPlayCart(getContext());
                }
            }
        } else {
            if (BetCart.getInstance().hasSelected()) {
                toolBar.pickRandom();
            } else {
                Toast.makeText(getContext(), R.string.bet_error_tips_no_number2, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets outside code start the same random pick as the toolbar's random button, which ends in
     * onRandomClicked.
     */
    public void pickRandom() {
        toolBar.pickRandom();
    }
}
