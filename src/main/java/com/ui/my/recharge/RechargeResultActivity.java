/*
 * Result screen for a recharge: it shows its layout and closes when onFinishClick receives a
 * click.
 */
package com.ui.my.recharge;

import android.os.Bundle;
import android.view.View;

import com.ui.R;
import com.ui.base.ShopUIBaseActivity;

/**
 * 充值结果
 */
public class RechargeResultActivity extends ShopUIBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_recharge_result);
	}
	
	public void onFinishClick(View v){
		finish();
	}
}
