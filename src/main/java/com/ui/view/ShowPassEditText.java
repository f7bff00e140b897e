/*
 * An EditText whose right-hand drawable toggles between masked and plain text. The constructor
 * makes sure a right drawable exists. onTouchEvent checks where a finger lifts: inside the
 * drawable's area, it flips passwordVisible, the selected state and the transformation method
 * together.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ui.R;

/**
 * 密码管理（显示&不显示密码）
 */

public class ShowPassEditText extends EditText
{
    /**眼睛图像的Drawable **/
    private Drawable eyeDrawable;

    /** 标识显示或隐藏 **/
    private boolean passwordVisible = false;

    public ShowPassEditText(Context context)
    {
        this(context, null);
    }

    public ShowPassEditText(Context context, AttributeSet attrs)
    {
        // Passes the platform editTextStyle, so the field keeps the normal edit text look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ShowPassEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initEyeDrawable();
    }

    private void initEyeDrawable()
    {
        // Index 2 of getCompoundDrawables is the right drawable; one set in XML is kept, otherwise
        // the default icon is used.
        eyeDrawable = getCompoundDrawables()[2];

        if (eyeDrawable == null)
        {
            eyeDrawable = getResources().getDrawable(R.drawable.shopui_icon_password);
        }

        eyeDrawable.setBounds(0, 0, eyeDrawable.getIntrinsicWidth(), eyeDrawable.getIntrinsicHeight());

        setCompoundDrawablesWithIntrinsicBounds(null, null, eyeDrawable, null);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null)
        {
            int eX = (int) event.getX();
            int eY = (int) event.getY();

            int eyeHeight = getCompoundDrawables()[2].getBounds().height();
            // Treats the drawable as vertically centered. For example, a height of 100 and an icon
            // 40 high give top 30, so only y strictly between 30 and 70 counts.
            int top = (getHeight() - eyeHeight) / 2;

            // The drawable column lies between the plain right padding and the total right
            // padding, which also covers the drawable and its gap.
            boolean isInnterWidth = (eX > getWidth() - getTotalPaddingRight()) && (eX < getWidth() - getPaddingRight());
            boolean isInnerHeight = (eY > top) && (eY < (top + eyeHeight));

            if (isInnterWidth && isInnerHeight)
            {
                if (passwordVisible)
                {
                    passwordVisible = false;
                    setSelected(false);
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    passwordVisible = true;
                    setSelected(true);
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        }

        // The event always reaches super, so a tap on the icon still gets the usual cursor and
        // focus handling.
        return super.onTouchEvent(event);
    }
}
