/*
 * A row for one payment method: it inflates its own layout, then shows a Tag's icon and title
 * beside a radio button whose checked state starts from the tag's hot flag and is later driven by
 * the hosting screen through setChecked.
 */
package com.ui.my.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.model.Tag;
import com.app.utils.ImageLoader;
import com.ui.R;

/**
 * 支付方式
 */

public class PayTypeItemView extends RelativeLayout{


	ImageView iconView;
	TextView nameView;
	RadioButton checkView;
	
	public PayTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public PayTypeItemView(Context context) {
		this(context, null, 0);
	}
	
	private void initViews(){
		inflate(getContext(), R.layout.shopui_view_paytype_item, this);
		iconView = (ImageView) findViewById(R.id.paytype_item_icon);
		nameView = (TextView) findViewById(R.id.paytype_item_name);
		checkView = (RadioButton) findViewById(R.id.paytype_item_check);
	}
	
	public void bindPayType(Tag payType){
		ImageLoader.load(getContext(), iconView, payType.iconUrl);
		nameView.setText(payType.title);
		// The hot flag sets the initial check, the same flag the recharge screen uses to preselect
		// a method.
		checkView.setChecked(payType.hot);
	}
	
	public void setChecked(boolean checked){
		checkView.setChecked(checked);
	}
}
