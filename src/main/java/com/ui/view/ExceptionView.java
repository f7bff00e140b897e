/*
 * A placeholder panel that switches between a loading layout and an exception layout with an icon,
 * a message and an action button. Setters return this, so callers can chain them to fill in the
 * exception layout. showState chooses between a no-network error, which it fills in itself, and
 * the default state, where it hands over to the listener's onShown. A click on the action button
 * then goes to onRetry or onAction, depending on the state recorded by the last showState call.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.R;
import com.app.utils.NetworkUtils;

/**
 * 异常、无网提示样版
 */

public class ExceptionView extends RelativeLayout implements View.OnClickListener
{
    // 错误状态
    private static final int ERROR = 255;

    // 默认状态
    private static final int DEFAULT = 256;

    // 当前状态
    private int state = DEFAULT;

    private ImageView iconView;

    private TextView messageView;

    private Button actionButton;

    private RelativeLayout loadingLayout;

    private LinearLayout exceptionLayout;

    private OnExceptionListener listener;

    public ExceptionView(Context context)
    {
        this(context, null);
    }

    public ExceptionView(Context context, AttributeSet attrs)
    {
        // The shorter constructors pass down to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, attrs, 0);
    }

    public ExceptionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflates into this view itself, so the lookups below search the inflated children.
        inflate(getContext(), R.layout.shopui_exception_view, this);

        iconView = (ImageView) findViewById(R.id.exception_view_image);
        messageView = (TextView) findViewById(R.id.exception_view_text);
        actionButton = (Button) findViewById(R.id.exception_button);
        loadingLayout = (RelativeLayout) findViewById(R.id.my_loading_layout);
        exceptionLayout = (LinearLayout) findViewById(R.id.my_exception_layout);
        actionButton.setOnClickListener(this);
    }

    public ExceptionView setMessage(CharSequence message)
    {
        messageView.setText(message);

        return this;
    }

    public ExceptionView setMessageRes(int resId)
    {
        String message = getResources().getString(resId);

        return setMessage(message);
    }

    public ExceptionView setIcon(int resId)
    {
        iconView.setImageResource(resId);

        return this;
    }

    public ExceptionView setButtonText(int resId)
    {
        String text = getResources().getString(resId);

        actionButton.setText(text);
        // Setting button text also makes the button visible, overriding an earlier
        // setButtonVisibility.
        actionButton.setVisibility(VISIBLE);

        return this;
    }

    public ExceptionView setListener(OnExceptionListener listener)
    {
        this.listener = listener;

        return this;
    }

    /**
     * 展示数据正在下载时的加载提示的 View 控件
     */
    public void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        exceptionLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误提示
     */
    public void showError()
    {
        // Always checks the network first; a caller that wants the default state regardless can
        // call showState(false).
        showState(true);
    }

    public void showState(boolean checkNetwork)
    {
        loadingLayout.setVisibility(View.GONE);
        exceptionLayout.setVisibility(View.VISIBLE);

        // With checkNetwork true and no connection, the view fills in its own message, button and
        // icon, overwriting whatever a caller set before.
        if (checkNetwork && !hasNetwork())
        {
            state = ERROR;
            setMessageRes(R.string.exception_view_no_network);
            setButtonText(R.string.exception_view_reload);
            setIcon(R.drawable.shopui_ic_no_wifi);
        }
        else
        {
            state = DEFAULT;

            // Nothing is filled in here in the default state, so onShown is where the listener
            // supplies its own content.
            if (listener != null)
            {
                listener.onShown();
            }
        }
    }

    private boolean hasNetwork()
    {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    @Override public void onClick(View v)
    {
        if (actionButton == v)
        {
            if (state == ERROR)
            {
                // Retry fires only once a connection is back; a tap while still offline does
                // nothing.
                if (listener != null && hasNetwork())
                {
                    listener.onRetry();
                }
            }
            else
            {
                if (listener != null)
                {
                    listener.onAction();
                }
            }
        }
    }

    /**
     * 根据需求更改按钮展示样式
     */
    public void setButtonVisibility(int visibility)
    {
        if (actionButton != null)
        {
            actionButton.setVisibility(visibility);
        }
    }

    public interface OnExceptionListener
    {
        // 异常状态展开
        void onShown();

        // 重试
        void onRetry();

        // 用户操作
        void onAction();
    }
}
