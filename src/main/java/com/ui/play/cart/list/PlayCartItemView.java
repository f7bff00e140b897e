/*
 * Row view for one cart order. It shows the order's text form and a summary line, and its delete
 * button removes the order from BetCart. Tapping the row itself reopens the play screen with the
 * order's selections. Both tap handlers read the order stored by the last non-null bind, so bind
 * must run before either tap does anything useful.
 */
package com.ui.play.cart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.lottery.LotteryTypes;
import com.a.model.Order;
import com.app.data.BetCart;
import com.ui.R;
import com.ui.play.launch.PlayNavigator;
import com.app.utils.LogUtils;

public class PlayCartItemView extends LinearLayout implements View.OnClickListener {
    private TextView numberText;
    private TextView subText;
    private Button deleteButton;
    /**
     * Order from the last non-null bind, which both click handlers use.
     */
    private Order cartItem;

    public PlayCartItemView(Context context) {
        this(context,null);
    }

    public PlayCartItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlayCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.shopui_view_play_cart_list_item_view_layout, this);
        numberText = (TextView) findViewById(R.id.number_text_view);
        subText = (TextView) findViewById(R.id.sub_text_view);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // Deleting only calls BetCart.removeItem, and this view does not refresh itself or the
        // adapter.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BetCart.getInstance().removeItem(cartItem);
            }
        });
        setOnClickListener(this);
    }

    public void bind(Order cartItem){
        // A null order hides the row with INVISIBLE, which keeps its space, and leaves the
        // previous order and texts in place.
        if(cartItem == null) {
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
            this.cartItem = cartItem;
            String result = cartItem.toString();
            numberText.setText(result);
            // Summary is play name, bet count (amount) with 注, then price with 元. For amount 2 and
            // price 4 it reads "<play name>  2注  4元".
            String subResult = String.format("%s  %s注  %s元", LotteryTypes.playName(cartItem.activityType, cartItem.getEffectiveBetType()), cartItem.amount, cartItem.getPriceAsLong());
            subText.setText(subResult);
            LogUtils.debug("PlayCartItemView", result);
        }
    }

    @Override
    public void onClick(View view) {
        // Relaunches the play screen with the saved selections first, and only then marks this
        // order as selected in BetCart.
        PlayNavigator.getInstance().launchWithBalls(getContext(), cartItem.activityType, cartItem.getEffectiveBetType(), cartItem.selections);
        BetCart.getInstance().setSelected(cartItem);
    }
}
