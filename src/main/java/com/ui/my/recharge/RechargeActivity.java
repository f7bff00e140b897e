/*
 * Recharge screen: the user picks one of five preset amounts or types one, picks a payment method,
 * and submits. onCreate builds the views, refreshes the balance and fetches the payment methods,
 * and the click listeners keep rechargeAmount and selectedPayType current. Submitting creates a
 * payment to get a token, submits the amount against that token and launches payment with the
 * returned data. The token stays in payToken so that onResume, when the user comes back from
 * paying, queries its status and reports the result.
 */
package com.ui.my.recharge;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.http.ErrorAwareCallback;
import com.a.model.Tag;
import com.a.model.UserInfo;
import com.app.data.UserManager;
import app.payment.PaymentApi;
import com.brirenor.JustPayBaseActivity;
import com.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值
 */

public class RechargeActivity extends JustPayBaseActivity implements View.OnClickListener{
	
	private TextView balanceView;
	
	private LinearLayout payTypeContainer;

	private Button submitButton;
	
	/**
	 * Holds the five preset amount views followed by the editable field; the click listener takes
	 * the last index to be the EditText.
	 */
	List<TextView> amountViews = new ArrayList<TextView>();
	
	/**
	 * Matched to amountViews by index; the sixth entry is the editable field's starting text.
	 */
	private String[] amountOptions = new String[]{"20", "50", "100","200","500",""};
	
	/**
	 * Token of the payment in flight; null means onResume has nothing to check.
	 */
	private String payToken;
	
	private Tag selectedPayType;
	private String rechargeAmount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_recharge);
		//进入时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		//刷新余额
		refreshBalance();
		//获取充值方式
		requestPayTypes();
	}
	
	//获取支付方式
	public void requestPayTypes(){
	      PaymentApi.fetchPayTypes(this, new PaymentApi.PayTypesCallback() {
	          @Override
	          public void onPayTypes(ArrayList<Tag> tags) {
	              showPayTypes(tags);
	          }
	      });
	}
	
	private void initViews(){
		balanceView = (TextView) findViewById(R.id.recharge_top_balance);

	    //初始化充值金额过程
		amountViews.add((TextView) findViewById(R.id.recharge_select_money1));
		amountViews.add((TextView) findViewById(R.id.recharge_select_money2));
		amountViews.add((TextView) findViewById(R.id.recharge_select_money3));
		amountViews.add((TextView) findViewById(R.id.recharge_select_money4));
		amountViews.add((TextView) findViewById(R.id.recharge_select_money5));
		
		EditText editText = (EditText) findViewById(R.id.recharge_select_money6);
		editText.clearFocus();//清除焦点
		
		amountViews.add(editText);
		
		// amountOptions needs at least as many entries as amountViews, or the indexed setText
		// throws.
		for(int i=0;i<amountViews.size();i++){
			amountViews.get(i).setOnClickListener(amountClickListener);
			amountViews.get(i).setText(amountOptions[i]);
		}
		//默认选中第一个充值金额
		amountViews.get(0).performClick();

		payTypeContainer = (LinearLayout) findViewById(R.id.container_pay_type);

		submitButton = (Button) findViewById(R.id.button_recharge_submit);
		submitButton.setOnClickListener(this);
		
		//设置余额显示
		UserInfo user = UserManager.getInstance().loadUser(this);
		if(user != null){
			balanceView.setText(String.format("", user.balance));
		}
	}
	
	//刷新用户余额
	private void refreshBalance(){
		//获取用户最新的信息
		UserManager.getInstance().fetchUser(this, new ErrorAwareCallback() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onResult(int status, String msg, JSONObject result) {
				UserInfo user = UserManager.getInstance().loadUser(RechargeActivity.this);
				if(user != null){
					balanceView.setText(String.format("", user.balance));
				}
			}
			
			@Override
			public void onError(int status, String msg) {
			}
		});
	}
	
	//显示支付方式
	private void showPayTypes(List<Tag> data){
		// A null or empty result leaves any payment methods already shown in place.
		if(data == null || data.isEmpty()){
			return;
		}
		payTypeContainer.removeAllViews();
		for(Tag pt : data){
			PayTypeItemView payTypeItemView = new PayTypeItemView(this);
			payTypeItemView.setTag(pt);
			payTypeItemView.bindPayType(pt);
			// If several tags are hot, the last one becomes selectedPayType.
			if(pt.hot){
				selectedPayType = pt;
			}
			// The activity's own onClick tells a method row from the submit button by its type.
			payTypeItemView.setOnClickListener(this);
			payTypeContainer.addView(payTypeItemView);
		}
	}

	@Override
	public void onClick(View v) {
		if(v instanceof PayTypeItemView){
			selectedPayType = (Tag) v.getTag();
			selectPayType((PayTypeItemView)v);
		}else if(v == submitButton){//确认充值
			// Cleared before the guard so that onResume never queries a token from an earlier
			// attempt.
			payToken = null;
			// A method and a non-empty amount are both required; otherwise the tap does nothing
			// and shows no message.
			if(selectedPayType == null || TextUtils.isEmpty(rechargeAmount)){
				return;
			}
			showLoading(null);
			System.out.println("选中充值方式："+selectedPayType.title+
					""+rechargeAmount);
			//获取订单号
			PaymentApi.createPayment(this, selectedPayType.sort, new PaymentApi.PayIdCallback() {
				
				@Override
				public void onPayId(String payToken) {
					// The callback parameter shadows the field, hence the qualified assignment;
					// onResume depends on this value.
					RechargeActivity.this.payToken = payToken;
                    if(!TextUtils.isEmpty(payToken)){//提交订单
                    	PaymentApi.submitPayment(RechargeActivity.this, payToken, rechargeAmount, "", new PaymentApi.SubmitCallback() {
							
							@Override
							public void onSubmitted(JSONObject paymentData) {
								launchPay(paymentData);
								//支付成功后需要onResume自动查询支付状态
							}
						});
                    }else{
                    	// An empty token ends the attempt here, so the loading indicator is
                    	// dismissed because no payment screen will follow.
                    	dismissLoading();
                    	Toast.makeText(RechargeActivity.this, "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
                    }
				}
			});
		}
	}
	
	private void selectPayType(PayTypeItemView target){
		// Each child of the container is cast to PayTypeItemView, so no other kind of view may be
		// added to it.
		for(int i = 0; i < payTypeContainer.getChildCount(); i ++){
			PayTypeItemView itemView = (PayTypeItemView) payTypeContainer.getChildAt(i);
			itemView.setChecked(false);
		}
		target.setChecked(true);
	}
	
	TextWatcher amountWatcher = new TextWatcher(){

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after){}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){}

    @Override
    public void afterTextChanged(Editable s)
    {
        // Attached only while the editable field is the chosen amount, so typing there updates the
        // amount directly.
        rechargeAmount = s.toString();
        System.out.println(""+rechargeAmount);
        
    }
	};
	
	//充值金额点击事件
	View.OnClickListener amountClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			for(TextView textView:amountViews){
				textView.setSelected(false);
			}
			v.setSelected(true);
			
			// EditText has to be tested first because it extends TextView, so the order of these
			// branches decides which path the field takes.
			if(v instanceof EditText){
				//输入框
				EditText editText = (EditText) v;
				editText.setCursorVisible(true);//输入框显示光标
				editText.removeTextChangedListener(amountWatcher);//避免重复添加监听
				// The amount stays empty until the user types, so submitting right after tapping
				// the field does nothing.
				rechargeAmount = "";
				editText.addTextChangedListener(amountWatcher);
				showKeyboard();//弹出键盘
			}else if(v instanceof TextView){
				//快捷方式
				TextView amountView = (TextView) v;
				
				//最后一个输入控件应该清空
				TextView editText = amountViews.get(amountViews.size()-1);
				// Detaching the watcher first means that clearing the field, and any later edits
				// to it, no longer change rechargeAmount while a preset is chosen.
				editText.removeTextChangedListener(amountWatcher);
				editText.setText("");
				editText.setCursorVisible(false);
				
				rechargeAmount = amountView.getText().toString();
				System.out.println(""+rechargeAmount);
				hideKeyboard();//关闭键盘
			}
		}
	};
	
	//隐藏键盘
	void hideKeyboard(){
		View view = getCurrentFocus();//获取当前焦点的view
		// Without a focused view there is no window token, so the keyboard is left as it is.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	//显示键盘
	void showKeyboard(){
		View view = getCurrentFocus();//获取当前焦点的view
		// With no focused view the keyboard is not shown.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// No token means no payment was started, so any loading indicator left over from submit is
		// dismissed.
		if(TextUtils.isEmpty(payToken)){
			dismissLoading();
		}else{
			PaymentApi.queryPaymentStatus(this, payToken, new PaymentApi.StatusCallback() {
				@Override
				public void onStatus(int status) {
					dismissLoading();
					// Status 2 closes the screen after the toast; status 4 and any other value
					// only show a toast and keep the screen open.
					if(2 == status){
						Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_LONG).show();
						finish();
					}else if(4 == status){
						Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	
}
