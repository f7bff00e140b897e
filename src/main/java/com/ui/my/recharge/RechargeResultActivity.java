package com.ui.my.recharge;

import android.os.Bundle;
import android.view.View;

import com.ui.AppResources;
import com.ui.base.ShopUIBaseActivity;

/**
 * 充值结果
 */
public class RechargeResultActivity extends ShopUIBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.shopui_activity_recharge_result);
	}
	
	public void onFinishClick(View v){
		finish();
	}
}
