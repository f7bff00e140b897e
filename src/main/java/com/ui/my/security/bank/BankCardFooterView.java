/*
 * List footer that inflates an add-card row and, when tapped, starts BankCardAddActivity for a
 * result with request code 1.
 */
package com.ui.my.security.bank;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ui.R;
import com.ui.command.Navigator;

/**
 * 添加银行卡
 */

public class BankCardFooterView extends RelativeLayout implements View.OnClickListener{

	public BankCardFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public BankCardFooterView(Context context) {
		this(context, null, 0);
	}
	
	private void initViews(){
		inflate(getContext(), R.layout.shopui_view_security_bankcard_footer, this);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so this view must be created with an Activity; code 1
		// is the value BankCardActivity checks on return.
		Navigator.getInstance().startForResult((Activity) getContext(), BankCardAddActivity.class, null, 1);
	}
	
}
