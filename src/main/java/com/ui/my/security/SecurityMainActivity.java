/*
 * Security settings hub: it shows the identity, phone, bank card and withdrawal password rows and
 * opens the matching screen when a row is clicked. It observes UserManager from onCreate until
 * onDestroy, and each change notification reloads the stored user through refreshStatus. With no
 * stored user it sends the user to login, both on refresh and when the withdrawal row is tapped.
 * The withdrawal row is shown only when AppConfigPrefs.isPassAppStore returns true.
 */
package com.ui.my.security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a.model.UserInfo;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;
import com.ui.R;
import com.ui.base.ShopUIBaseActivity;
import com.ui.command.Navigator;

import java.util.Observable;
import java.util.Observer;

/**
 * 安全设置----主页
 */

public class SecurityMainActivity extends ShopUIBaseActivity implements Observer{
	
	private TextView idStatusView;//身份认证状态
	private TextView bankStatusView;//绑定银行卡状态
	private TextView phoneStatusView;//绑定手机号状态
	private TextView withdrawStatusView;//提现密码状态
	private View withdrawContainer;
	
	/**
	 * Cached by refreshStatus and read when deciding where the withdrawal row leads.
	 */
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopui_activity_security_main);
		UserManager.getInstance().addObserver(this);//用户信息变化时刷新
		initViews();
	}
	
	private void initViews(){
		idStatusView = (TextView) findViewById(R.id.user_security_status_idbinding);
		bankStatusView = (TextView) findViewById(R.id.user_security_status_bankbinding);
		phoneStatusView = (TextView) findViewById(R.id.user_security_status_phonebinding);
		withdrawStatusView = (TextView) findViewById(R.id.user_security_status_withdrawpass);
		withdrawContainer = findViewById(R.id.user_security_container_withdrawpass);
		refreshStatus();
		if (AppConfigPrefs.isPassAppStore(this))
		{
			withdrawContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			withdrawContainer.setVisibility(View.GONE);
		}
	}
	//刷新展示
	private void refreshStatus(){
		 userInfo = UserManager.getInstance().loadUser(this);
		 if(userInfo != null){
			 idStatusView.setText(R.string.user_security_main_item_status_id);
			 phoneStatusView.setText(R.string.user_security_main_item_status_mobile);
			 bankStatusView.setText(R.string.user_security_main_item_status_bank);
			 withdrawStatusView.setText(R.string.user_security_main_item_status_withdraw);
			 
		 }else {//未登录，打开登录页
				 Navigator.getInstance().openLogin(this);
				}
	}
	
	//点击事件
	public void onSecurityItemClick(View v){
		// Branches on the clicked view's id and ignores any other id. For the withdrawal row, the
		// trade-password flag is one bit of userInfo.status: when that bit is clear the user is
		// sent to set the password, otherwise straight to withdrawal.
		if (v.getId()==R.id.user_security_container_id_binding){
			//身份验证
				Navigator.getInstance().openIdentity(this, null);
		 }else if (v.getId()==R.id.user_security_container_mobile_binding){
			 //绑定手机号
				Navigator.getInstance().openPhone(this, null);
		 }else if (v.getId()==R.id.user_security_container_loginpass){
			 //登陆密码
				Navigator.getInstance().openLoginPassword(this, null);
		 }else if (v.getId()==R.id.user_security_container_bank){
			 //银行卡
				 Navigator.getInstance().openBankCard(this, null);
		 }else if (v.getId()==R.id.user_security_container_withdrawpass){
			 //提现密码
			 if(userInfo == null){
				 	//未登录，打开登录页
				 	Navigator.getInstance().openLogin(this);
			 }else if((userInfo.status & UserInfo.FLAG_TRADE_PASSWORD_SET) == 0){
					//去设置提现密码页
				 	Navigator.getInstance().openWithdrawPassSetting(this, null);
				}else {
					//去提现页
					Navigator.getInstance().openWithdraw(this, null);
				}
		 }
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any notification from UserManager, whatever its data, reloads the user and rewrites the
		// rows.
		refreshStatus();
	}
	@Override
	protected void onDestroy() {
		// Unregistering here stops UserManager from calling back into, and keeping a reference to,
		// a destroyed activity.
		UserManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}
}
