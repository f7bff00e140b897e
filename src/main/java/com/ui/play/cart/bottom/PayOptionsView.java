/*
 * The cart's bottom bar shows the order count and price, sets a term count and a times multiplier,
 * toggles a quick-mode checkbox and submits the bet. Each change is written straight into the
 * BetCart singleton and then shown again through refreshAmount. Values come either from the less
 * and more controls, held between 1 and 100, or from BoundedCounter notifications tagged with
 * INPUT_TAG_TERM or INPUT_TAG_TIMES, the same tags passed to the number-input screen. Those
 * notifications are received only while the view is attached to a window.
 */
package com.ui.play.cart.bottom;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.BetCart;
import com.a.observable.BoundedCounter;
import com.a.observable.ObservableRegistry;
import com.a.observable.ResetTrigger;
import com.app.utils.ParseUtils;
import com.ui.R;
import com.ui.command.Navigator;

import java.util.Observable;
import java.util.Observer;

public class PayOptionsView extends LinearLayout implements View.OnClickListener, Observer {

    private TextView amountView;
    private CheckBox checkBox;
    private Button autoBetButton;

    private View selectLayout;

    private View betTermLayout;
    private View betTermMoreLayout;
    private Button termInputButton;
    private View betTermLessLayout;

    private View betTimesLayout;
    private View betTimesMoreLayout;
    private Button timesInputButton;
    private View betTimesLessLayout;

    private Button okButton;

    //冲号n期上限
    private int maxTerm = 100;
    //每注倍数上限
    private int maxTimes = 100;

    //标示冲号期数是否大于1
    private boolean hasMultipleTerms = false;

    public PayOptionsView(Context context) {
        this(context, null);
    }

    public PayOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this view; the term and times controls are then looked up inside their own
        // sub-layouts.
        inflate(context, R.layout.shopui_view_play_cart_bottom_frame_view_layout, this);
        amountView = (TextView) findViewById(R.id.amount_text_view);
        checkBox = (CheckBox) findViewById(R.id.btn_check);
        autoBetButton = (Button) findViewById(R.id.btn_auto_bet);

        selectLayout = findViewById(R.id.select_layout);
        betTermLayout = selectLayout.findViewById(R.id.bet_term_layout);

        betTermLessLayout = betTermLayout.findViewById(R.id.bet_term_less_layout);
        betTermMoreLayout = betTermLayout.findViewById(R.id.bet_term_more_layout);
        termInputButton = (Button) betTermLayout.findViewById(R.id.btn_term_input);

        betTimesLayout = selectLayout.findViewById(R.id.bet_times_layout);

        betTimesLessLayout = betTimesLayout.findViewById(R.id.bet_times_less_layout);
        betTimesMoreLayout = betTimesLayout.findViewById(R.id.bet_times_more_layout);
        timesInputButton = (Button) betTimesLayout.findViewById(R.id.btn_times_input);

        okButton = (Button) findViewById(R.id.btn_ok);


        // Every clickable child goes to the single onClick below, which dispatches by view id.
        checkBox.setOnClickListener(this);
        autoBetButton.setOnClickListener(this);

        betTermLessLayout.setOnClickListener(this);
        termInputButton.setOnClickListener(this);
        betTermMoreLayout.setOnClickListener(this);

        betTimesLessLayout.setOnClickListener(this);
        timesInputButton.setOnClickListener(this);
        betTimesMoreLayout.setOnClickListener(this);

        okButton.setOnClickListener(this);


        //初始化采集配置
        if (!hasMultipleTerms) {
            BetCart.getInstance().setMultiplier(1);
            BetCart.getInstance().setRate(1);
        }
        BetCart.getInstance().setEnabled(false);
        BetCart.getInstance().setQuickMode(false);
    }

    private void refreshAmount() {

        // The count and the price fill the two format arguments of play_main_count_money, and the
        // result is rendered as HTML.
        long betCount = BetCart.getInstance().getTotalAmount();
        // The price is queried with the hasMultipleTerms value current at the time of the call.
        long price = BetCart.getInstance().getPayout(hasMultipleTerms);
        amountView.setText(Html.fromHtml(getResources().getString(R.string.play_main_count_money, betCount, price)));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The amount is refreshed before subscribing, so the display is current even if no
        // notification arrives.
        refreshAmount();
        ObservableRegistry.getInstance().getObservable(BoundedCounter.class).addObserver(this);
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops the registry's observables from updating a detached view.
        ObservableRegistry.getInstance().getObservable(BoundedCounter.class).deleteObserver(this);
        ObservableRegistry.getInstance().getObservable(ResetTrigger.class).deleteObserver(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        //是否快捷
        if (id == R.id.btn_check) {
            toggleChecked();
        } else if (id == R.id.btn_auto_bet) {
            openAutoBetCommand();
        } else if (id == R.id.bet_term_less_layout) {
            decreaseTerm();
        } else if (id == R.id.bet_term_more_layout) {
            increaseTerm();
        } else if (id == R.id.btn_term_input) {
            inputTerm();
        } else if (id == R.id.bet_times_less_layout) {
            decreaseTimes();
        } else if (id == R.id.bet_times_more_layout) {
            increaseTimes();
        } else if (id == R.id.btn_times_input) {
            inputTimes();
        } else if (id == R.id.btn_ok) {
            submitBet();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BoundedCounter) {
            // Both controls share one BoundedCounter observable, so the String tag decides which
            // control the value belongs to; any other data type or tag is ignored.
            if (data instanceof String) {
                String tag = (String) data;
                if (TextUtils.equals(tag, INPUT_TAG_TERM)) {
                    int value = ((BoundedCounter) observable).getValue();
                    setTerm(value);
                } else if (TextUtils.equals(tag, INPUT_TAG_TIMES)) {
                    int value = ((BoundedCounter) observable).getValue();
                    setTimes(value);
                }
            }
        } else if (observable instanceof ResetTrigger) {
            refreshAmount();

        }
    }

    private void setTerm(int value) {

        // Only the upper bound is applied here, so 150 becomes 100; the lower bound of 1 comes
        // from the less and more handlers.
        if (value >= maxTerm) {
            value = maxTerm;
        }
        //期数已显示在按钮中
        termInputButton.setText(String.valueOf(value));

        //相应的期数也配置入Bet里
        BetCart.getInstance().setMultiplier(value);

        //一期要隐藏复选框
        if (value == 1) {
            // With one term, quick mode is turned off in both the checkbox and BetCart, so no
            // earlier quick-mode choice stays in effect while the checkbox is hidden.
            hasMultipleTerms = false;
            checkBox.setVisibility(GONE);
            checkBox.setChecked(false);
            BetCart.getInstance().setQuickMode(false);
        } else {
            hasMultipleTerms = true;
            checkBox.setVisibility(VISIBLE);
        }
        // BetCart's enabled flag follows the term count: 3 terms gives true, 1 term gives false.
        BetCart.getInstance().setEnabled(hasMultipleTerms);
        refreshAmount();
    }

    private void setTimes(int value) {

        // The same cap as setTerm: any value from 100 upward is shown and stored as 100.
        if (value >= maxTimes) {
            value = maxTimes;
        }
        //倍数已显示在按钮中
        timesInputButton.setText(String.valueOf(value));

        //相应的倍数也配置入Bet里
        BetCart.getInstance().setRate(value);
        refreshAmount();
    }


    private void openAutoBetCommand() {
        Navigator.getInstance().openPlayBetAddTimes(getContext(), null);
    }

    private void toggleChecked() {
        // Runs after the click has already toggled the checkbox, so isChecked returns the new
        // state.
        BetCart.getInstance().setQuickMode(checkBox.isChecked());
    }

    /**
     * Separate tags let update tell term input from times input on the shared BoundedCounter.
     */
    private static final String INPUT_TAG_TERM = "PayOptionsView_INPUT_TAG_TERM";
    private static final String INPUT_TAG_TIMES = "PayOptionsView_INPUT_TAG_TIMES";

    private void decreaseTerm() {
        int value = ParseUtils.parseIntSafe(termInputButton.getText().toString());
        value--;
        // Sets a floor of 1: decrementing from 1 gives 0, which becomes 1 again.
        value = value <= 0 ? 1 : value;
        setTerm(value);
    }

    private void increaseTerm() {
        int value = ParseUtils.parseIntSafe(termInputButton.getText().toString());
        value++;
        // Incrementing from 100 gives 101, which setTerm caps back to 100.
        value = value <= 0 ? 1 : value;
        setTerm(value);
    }

    private void inputTerm() {
        int value = ParseUtils.parseIntSafe(termInputButton.getText().toString());
        String autoBet = getResources().getString(R.string.bet_value_des_text_auto_bet_1);
        String term = getResources().getString(R.string.bet_value_des_text_term);
        // update matches this tag to send the entered value to setTerm.
        Navigator.getInstance().openNumberInput(getContext(), INPUT_TAG_TERM, value, autoBet, term);
    }

    private void decreaseTimes() {
        int value = ParseUtils.parseIntSafe(timesInputButton.getText().toString());
        value--;
        value = value <= 0 ? 1 : value;
        setTimes(value);
    }

    private void increaseTimes() {
        int value = ParseUtils.parseIntSafe(timesInputButton.getText().toString());
        value++;
        value = value <= 0 ? 1 : value;
        setTimes(value);
    }

    private void inputTimes() {
        int value = ParseUtils.parseIntSafe(timesInputButton.getText().toString());
        String autoBet = getResources().getString(R.string.bet_value_des_text_auto_bet_1);
        String times = getResources().getString(R.string.bet_value_des_text_times);
        // update matches this tag to send the entered value to setTimes.
        Navigator.getInstance().openNumberInput(getContext(), INPUT_TAG_TIMES, value, autoBet, times);
    }

    private void submitBet() {
        // An empty cart shows the empty-list toast, and a non-empty cart whose isOpen is false
        // shows the agreement toast and stops; openPay runs only when neither case applies.
        if (BetCart.getInstance().hasItems()) {
            if (!BetCart.getInstance().isOpen()) {
                Toast.makeText(getContext(), "请阅读并同意委托投注协议", Toast.LENGTH_SHORT).show();
                return;
            }
            Navigator.getInstance().openPay(getContext());
        } else {
            Toast.makeText(getContext(), R.string.play_cart_gopay_error_tips_empty_list, Toast.LENGTH_SHORT).show();
        }
    }
}
