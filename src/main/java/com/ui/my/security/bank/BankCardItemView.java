/*
 * One bank card row: it scales its background to the screen width, picks an image by bank name and
 * shows the last four digits of the card number. bind has to run before any tap or check, because
 * the stored card and position are what the callback receives. Only the delete control and the
 * default checkbox report back, through BankCardItemCallback.
 */
package com.ui.my.security.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.model.BankCard;
import com.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡条目
 */

public class BankCardItemView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	public BankCardItemView(Context context) {
		this(context, null, 0);
	}
	
	private ImageView backgroundView;
	private TextView bankNameView;
	private CheckBox checkBox;
	private TextView deleteView;
	private TextView bankNoView;
	
	private Map<String, Integer> bankIcons = new HashMap<String, Integer>();
	
	private BankCard card;
	private int position;
	
	public BankCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private BankCardItemCallback callback;
	
	/**
	 * Implemented by the list screen: onCardClick comes from the delete control and onCardChecked
	 * from the default checkbox.
	 */
	public interface BankCardItemCallback{
		public void onCardClick(BankCard card, int position);
		public void onCardChecked(BankCard card, int position, boolean checked);
	}
	
	public void setCallback(BankCardItemCallback callback) {
		this.callback = callback;
	}

	private void initViews(){
		inflate(getContext(), R.layout.shopui_activity_security_bankcard_item, this);
		backgroundView = (ImageView) findViewById(R.id.security_bankcard_item_background);
		bankNameView = (TextView) findViewById(R.id.security_bankcard_item_bankname);
		checkBox = (CheckBox) findViewById(R.id.security_bankcard_item_check);
		deleteView = (TextView) findViewById(R.id.security_bankcard_item_del);
		bankNoView = (TextView) findViewById(R.id.security_bankcard_item_bankno);
		deleteView.setOnClickListener(this);
		
		//高度根据底图比例精确算出
		int height = (int) (((getResources().getDisplayMetrics().widthPixels) - 15*2*getResources().getDisplayMetrics().density))*212/660;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
		params.height = height;
		backgroundView.setLayoutParams(params);
		
		
		bankIcons.put("",R.drawable.shopui_icon_bankcard_cmb);
		bankIcons.put("",R.drawable.shopui_icon_bankcard_icbc);
		bankIcons.put("",R.drawable.shopui_icon_bankcard_ccb);
		bankIcons.put("",R.drawable.shopui_icon_bankcard_abc);
	}
	
	public void bind(BankCard card, int position){
		this.card = card;
		this.position = position;
		// A name with no icon entry gets the default background with the name written out; a name
		// with an entry shows the icon and no name text.
		Integer icon = bankIcons.get(card.name);
		if(icon == null){
			backgroundView.setImageResource(R.drawable.shopui_icon_bankcard_default);
			bankNameView.setText(card.name);
		}else{
			backgroundView.setImageResource(icon);
			bankNameView.setText("");
		}
		
		checkBox.setChecked(card.isDefault);
		// cardNo must be at least four characters long, or substring throws.
		bankNoView.setText(getResources().getString(R.string.user_bankcard_item_no_format, card.cardNo.substring(card.cardNo.length()-4, card.cardNo.length())));
		// The default card's box is disabled and unhooked, so it cannot be unticked and never
		// fires the callback; the other rows listen for a tick.
		if(card.isDefault){
			checkBox.setEnabled(false);
			checkBox.setOnCheckedChangeListener(null);
		}else{
			checkBox.setEnabled(true);
			checkBox.setOnCheckedChangeListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(callback != null){
			callback.onCardClick(card, position);
		}
	}
	
	//默认银行卡绑定
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(callback != null){
			callback.onCardChecked(card, position, isChecked);
		}
	}

}
