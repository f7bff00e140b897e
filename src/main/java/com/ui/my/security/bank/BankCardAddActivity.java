/*
 * Hosts the add-bank-card fragment declared in its layout, switches it into add mode and listens
 * for a bound card. On success it returns RESULT_OK and closes, which makes the bank card list
 * reload.
 */
package com.ui.my.security.bank;

import android.os.Bundle;
import android.widget.Toast;

import com.ui.R;
import com.ui.base.BaseFragmentActivity;
import com.ui.my.withdraw.Step2AddBankcardFragment;

/**
 * 银行卡绑定容器
 */
public class BankCardAddActivity extends BaseFragmentActivity implements Step2AddBankcardFragment.BankcardCallback{
	
	private Step2AddBankcardFragment bankcardFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_security_bankcard_add);
		// The fragment must be in the layout under this id, or the next line fails.
		bankcardFragment = (Step2AddBankcardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_bankcard);
		bankcardFragment.showAddBankcardState();
		bankcardFragment.setOnBankcardListener(this);
	}
	
	//银行卡绑定成功
	@Override
	public void onBankcardBound() {
		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	
}
