/*
 * Builds a reusable title bar by inflating a fixed layout into itself and exposing a centred
 * title, a left button, a right button and an optional background image. All constructors route
 * through the three-argument one. That constructor inflates and caches the child views first, then
 * applies XML attributes, because those attributes write into the cached views. The public methods
 * only toggle visibility, text, drawables and click listeners on those cached children.
 */
package com.ui.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.R;

public class TitleBar extends RelativeLayout {
	
	private TextView titleView;
	
	private Button leftButton;
	
	private Button rightButton;

	private ImageView titleBackgroundView;
	
	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initAttributes(attrs);
	}

	private void initView(Context context) {
		// Inflating with this as the root attaches the layout's views directly under the bar, so
		// the findViewById lookups below search this bar's own children.
		inflate(context, R.layout.shopui_view_titlebar_layout, this);
		this.titleView = (TextView) findViewById(R.id.textView);
		this.leftButton = (Button) findViewById(R.id.title_btn_left);
		this.rightButton = (Button) findViewById(R.id.title_btn_right);
		this.titleBackgroundView = (ImageView) findViewById(R.id.imageView);
		
		// By default the left button closes the hosting activity
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity)getContext()).finish();
			}
		});
	}
	
	private void initAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
		String title = typedArray.getString(R.styleable.TitleBar_title);
		// An absent or empty title leaves the layout's default text in place.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		// -1 marks an absent attribute; any other value goes straight to setVisibility, e.g. 8
		// gives GONE.
		int leftVisible = typedArray.getInt(R.styleable.TitleBar_left_visible, -1);
		if (leftVisible != -1) {
			setLeftButtonVisible(leftVisible);
		}
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setTitle(int title) {
		titleView.setText(title);
	}
	
	public String getRightButtonTitle() {
		return rightButton.getText().toString();
	}
	
	/**
	 * The button is returned so callers can attach a listener or style it further.
	 */
	public Button showRightButton(String title) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(title);
		return rightButton;
	}
	
	public Button showRightButton(int resourceId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(resourceId);
		return rightButton;
	}
	
	public Button showLeftButtonText(int resourceId) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(resourceId);
		return leftButton;
	}
	
	public void setLeftButtonVisible(int value) {
		leftButton.setVisibility(value);
	}
	
	public void setLeftButtonDrawable(int resourceId) {
		leftButton.setVisibility(View.VISIBLE);
		// The 0 arguments leave the top, right and bottom drawable slots empty, so the icon sits
		// left of the text.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
	}
	
	public void setRightButtonDrawable(int resourceId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
	}
	
	public void setOnLeftButtonClickListener(OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}
	
	public void setOnRightButtonClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
	
	public View getRightView() {
		return rightButton;
	}

	public void setTitleBackground(int resourceId) {
		titleBackgroundView.setVisibility(VISIBLE);
		titleBackgroundView.setImageResource(resourceId);
		// The text title is hidden here, and setTitle does not make it visible again.
		titleView.setVisibility(View.GONE);
	}
	
}
