/*
 * Runs a small input page for a bet multiple. It shows a number taken from the launching intent
 * and lets the user type it or step it with the minus and plus buttons. Confirming publishes the
 * result through the shared BoundedCounter from ObservableRegistry, tagged with the caller's input
 * tag, and then finishes the page. The close button, the back key and a touch on the scroll view
 * all finish the page without publishing.
 */
package com.ui.play.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.a.observable.BoundedCounter;
import com.a.observable.ObservableRegistry;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.app.utils.LogUtils;
import com.app.utils.ParseUtils;

/**
 * 此Activity用于输入倍投
 */
public class NumberInputActivity extends ShopUIBaseActivity implements View.OnClickListener {

	// 控件
	private KPSwitchFSPanelLinearLayout panelRoot;
	private ScrollView scrollView;
	private View closeButton;

	/**
	 * Holds the multiple only as text; each step, confirm and the done key parse it again rather
	 * than keeping a separate int.
	 */
	private EditText inputText;

	private View betTimesLessLayout;

	private View betTimesMoreLayout;

	private Button okButton;
	private TextView leftDesText;
	private TextView rightDesText;

	// 一些数据
	private String inputTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_view_play_bet_multiple_select_view_layout);

		// 初始化View
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		inputText = (EditText) findViewById(R.id.input_text);
		betTimesLessLayout = findViewById(R.id.bet_times_less_layout);
		betTimesMoreLayout = findViewById(R.id.bet_times_more_layout);
		betTimesLessLayout.setOnClickListener(this);
		betTimesMoreLayout.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		panelRoot = (KPSwitchFSPanelLinearLayout) findViewById(R.id.panel_root);
		leftDesText = (TextView) findViewById(R.id.left_des_text);
		rightDesText = (TextView) findViewById(R.id.right_des_text);

		// 关联软键盘与面板
		cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(this, panelRoot);

		// 逻辑代码
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to 1, the smallest value this page ever publishes.
			int betTimes = intent.getIntExtra("NumberInputActivity_KEY_BET_TIMES_VALUE", 1);
			// The tag is passed unchanged to publishMessage in confirm and stays null when the
			// extra is absent.
			inputTag = intent.getStringExtra("NumberInputActivity_KEY_INPUT_TAG");
			inputText.setText(String.valueOf(betTimes));

			// 设置左右描述文字
			String leftDes = intent.getStringExtra("NumberInputActivity_KEY_LEFT_DES_TEXT");
			String rightDes = intent.getStringExtra("NumberInputActivity_KEY_RIGHT_DES_TEXT");
			// Each description view is made visible only when its text is non-empty; otherwise it
			// keeps the visibility set by the layout.
			if (!TextUtils.isEmpty(leftDes)) {
				leftDesText.setText(leftDes);
				leftDesText.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(rightDes)) {
				rightDesText.setText(rightDes);
				rightDesText.setVisibility(View.VISIBLE);
			}
		}
		// Focusing and selecting all lets the first typed digit replace the shown value, e.g. a
		// shown 1 followed by typing 5 gives 5, not 15.
		inputText.requestFocus();
		inputText.selectAll();

		// 触摸外部区域时关闭
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			// Every touch event that reaches the scroll view finishes the page, but the panel and
			// keyboard are hidden first only on ACTION_DOWN; returning false leaves the event to
			// the view's normal handling.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 隐藏软键盘
					cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);

				}

				finish();

				return false;
			}
		});

		// 文字输入监听器
		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Only logs the new text; typed values are not checked or clamped while editing.
			@Override
			public void afterTextChanged(Editable s) {
				LogUtils.debug(NumberInputActivity.class.getSimpleName(), NumberInputActivity.class.getSimpleName()
						+ s);
			}
		});

		// 键盘完成键监听
		inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Only the done action confirms; returning false lets the editor still run its default
			// handling of the action.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {

				case EditorInfo.IME_ACTION_DONE:
					confirm();
					break;

				default:
					break;

				}

				return false;
			}
		});
	}

	// 事件
	@Override
	public void onClick(View v) {

		// 关闭按钮
		if (v.getId() == R.id.btn_close) {
			close();
		} else if (v.getId() == R.id.bet_times_less_layout) {
			decreaseTimes();
		} else if (v.getId() == R.id.bet_times_more_layout) {
			increaseTimes();
		} else if (v.getId() == R.id.btn_ok) {
			confirm();
		}

	}

	// 以下方法为按钮点击处理
	private void close() {

		// 进行关闭
		finish();
	}

	/**
	 * Steps down by one and clamps at 1: an input of 1 gives 0, which becomes 1, and a parsed
	 * value of zero or less also ends at 1. There is no upper clamp here, so a typed 20000 simply
	 * becomes 19999.
	 */
	private void decreaseTimes() {

		int input = ParseUtils.parseIntSafe(inputText.getText().toString());
		int output = input - 1;
		if (output <= 0) {
			output = 1;
		}
		String text = String.valueOf(output);
		inputText.setText(text);
		// Moving the cursor to the end makes further typing append after the new value.
		inputText.setSelection(text.length());
	}

	/**
	 * Steps up by one and keeps the result within 1 to 9999: 9999 gives 10000, which is clamped
	 * back to 9999, and -5 gives -4, which is raised to 1.
	 */
	private void increaseTimes() {

		int input = ParseUtils.parseIntSafe(inputText.getText().toString());
		int output = input + 1;
		if (output <= 0) {
			output = 1;
		}
		if (output >= 9999) {
			output = 9999;
		}
		String text = String.valueOf(output);
		inputText.setText(text);
		inputText.setSelection(text.length());
	}

	private void confirm() {

		// 确定倍数
		int input = ParseUtils.parseIntSafe(inputText.getText().toString());
		// Only the lower bound applies on confirm: a parsed value of zero or less becomes 1, while
		// a typed value above 9999 passes through unchanged, because the 9999 cap exists only in
		// increaseTimes.
		int output = input;
		if (output <= 0) {
			output = 1;
		}

		// 传出数据并关闭当前Activity
		BoundedCounter bc = ObservableRegistry.getInstance().getObservable(BoundedCounter.class);
		// The value is stored before publishMessage runs, and finish follows both, so the page
		// closes only after the publish.
		bc.setValue(output);
		bc.publishMessage(inputTag);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the panel layout record whether the keyboard was showing when the page paused.
		panelRoot.recordKeyboardStatus(getWindow());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// 拦截键盘事件
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A back key release closes the page without confirming; the event is still passed on
			// to super.
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
