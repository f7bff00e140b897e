/*
 * Footer for the cart list with a protocol checkbox and a link. The box starts checked and copies
 * each later toggle into BetCart's open flag. Tapping the protocol text opens the server's
 * protocol page through Navigator.
 */
package com.ui.play.cart.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.a.http.BaseHttpTask;
import com.app.data.BetCart;
import com.ui.R;
import com.ui.command.Navigator;

public class PlayCartFooterView extends RelativeLayout {
    private CheckBox checkBox;

    public PlayCartFooterView(Context context) {
        this(context, null, 0);
    }

    /**
     * The one-argument constructor also comes here, so the layout is inflated and the listeners
     * attached once per instance.
     */
    public PlayCartFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.shopui_view_paly_cart_footer, this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Checked before the listener is attached, so this starting value is not pushed to
        // BetCart. Only later toggles are.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle is copied into BetCart's protocol flag.
                BetCart.getInstance().setOpen(b);
            }
        });

        findViewById(R.id.text_protocol).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is BaseHttpTask.SERVER followed by "/protocol", opened as a
                // scheme in this view's context.
                Navigator.getInstance().openScheme(getContext(),BaseHttpTask.SERVER + "/protocol");
            }
        });
    }
}
