/*
 * A badge built from a centered ImageView and a centered TextView stacked in a FrameLayout.
 * setTipsType picks the look: a small colored dot, a larger colored circle with text on top, or
 * text alone. setTipsValue fills the text. The view starts GONE and none of its methods show it,
 * so the caller must make it visible. setTipsKey registers the view with TipsManager under a key,
 * and setSelected reports every selection call to an optional listener.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.R;
import com.app.utils.ScreenUtils;
import com.app.utils.ViewUtils;

/**
 * 支持角标、数字提示角标
 */

public class TipsView extends FrameLayout
{
    private ImageView iconView;

    private TextView textView;

    // 提示信息所在的 Key，对应TipsManager 中的Key
    private String key;

    private OnSelectListener selectListener;

    public enum TipsType
    {
        NONE,

        RED_DOT,

        DIGEST,

        TEXT
    }

    private TipsType type;

    public TipsView(Context context)
    {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        iconView = new ImageView(context);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tipsParams.gravity = Gravity.CENTER;
        addView(iconView, tipsParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        textParams.gravity = Gravity.CENTER;
        addView(textView, textParams);

        // tips view 默认不显示
        setVisibility(View.GONE);
    }

    /**
     * tipsVie 提示类型
     */
    public void setTipsType(TipsType type)
    {
        // Repeating the current type does nothing, and NONE only records the type and leaves both
        // children as they were.
        if (this.type != type)
        {
            this.type = type;

            if (type == TipsType.RED_DOT)
            {
                /** 显示为小红点 **/
                GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.tips_background_1);

                gradientDrawable.setColor(getResources().getColor(R.color.global_theme_color));

                // Called radius but used as both width and height, giving an 11dp square dot;
                // DIGEST below uses 17dp so a number fits.
                int radius = ScreenUtils.dp2px(11);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();

                params.width = radius;
                params.height = radius;
                updateViewLayout(iconView, params);
                ViewUtils.setBackground(iconView, gradientDrawable);

                iconView.setVisibility(View.VISIBLE);
                // The text is hidden, so a value set earlier is kept but not shown.
                textView.setVisibility(View.GONE);
            }
            else if (type == TipsType.DIGEST)
            {
                /** 显示为数字 */
                int radius = ScreenUtils.dp2px(17);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();

                params.width = radius;
                params.height = radius;

                // Here the background is applied first and then the drawable the view now holds is
                // recolored, so the color reaches what is drawn.
                iconView.setBackgroundResource(R.drawable.tips_background_1);

                GradientDrawable gradientDrawable = (GradientDrawable) iconView.getBackground();

                gradientDrawable.setColor(getResources().getColor(R.color.global_theme_color));

                // The size change takes effect only once the updated params are passed back to the
                // layout.
                updateViewLayout(iconView, params);
                iconView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }
            else if (type == TipsType.TEXT)
            {
                /** 显示为纯文字 */
                iconView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置 tips 背景
     *
     * @param resId id 值
     */
    public void setTipsBackground(int resId)
    {
        iconView.setBackgroundResource(resId);
    }

    /**
     * 设置 tips 文字颜色
     *
     * @param color color 值
     */
    public void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    /**
     * 设置 Tips 值
     *
     * @param value Tips 值
     */
    public void setTipsValue(String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            // The value is parsed as HTML, so markup such as bold tags styles the text; null or
            // empty clears it.
            textView.setText(Html.fromHtml(value));
        }
        else
        {
            textView.setText(null);
        }
    }

    /**
     * 设置 tips 所在的 Key
     *
     * @param key tips 键
     */
    public void setTipsKey(String key)
    {
        TipsManager manager = TipsManager.getInstance();

        // The old registration is removed while this.key still holds the old key, before it is
        // replaced.
        if (!TextUtils.isEmpty(this.key))
        {
            manager.unregister(this);
        }

        this.key = key;
        // Registers even when the new key is empty.
        manager.register(this);
    }

    /**
     * TipsKey
     */
    public String getTipsKey()
    {
        return key;
    }

    @Override public void setSelected(boolean selected)
    {
        // Super runs first, so isSelected() already gives the new value inside the callback. The
        // listener is called on every call, even when the state did not change.
        super.setSelected(selected);

        if (selectListener != null)
        {
            selectListener.onSelectChanged(this, selected);
        }
    }

    /**
     * 设置选中状态变化监听
     *
     * @param listener 如果选中发生变化，则回调 {@link OnSelectListener#onSelectChanged(TipsView, boolean)}
     */
    public void setOnSelectListener(OnSelectListener listener)
    {
        this.selectListener = listener;
    }

    /**
     * 选中状态变化回调
     */
    public interface OnSelectListener
    {
        /**
         * 此函数会在选中状态变化后回调
         *
         * @param v 选中状态发生变化的 View
         * @param isSelected 是否选中，调用 {@link View#isSelected()} 也可以获取选中状态
         */
        void onSelectChanged(TipsView v, boolean isSelected);
    }
}
