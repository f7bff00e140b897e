package com.ui.play.floating;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image view that follows the finger while dragged.
 */
public class FloatingButton extends AppCompatImageView {
    private int downX;
    private int downY;


    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // getX is relative to the view, which shifts with each offset. For example, down
                // at 10 and a move to 15 shifts the view by 5, and the finger is back at 10 in
                // view coordinates. So downX never needs updating.
                int moveX = curX - downX;
                int moveY = curY - downY;

                offsetLeftAndRight(moveX);  //left,right增加moveX
                offsetTopAndBottom(moveY);  //top,botttom增加moveY
                break;
        }
        // Events still go to super, so click handling keeps working. The gesture is kept even when
        // the view is not clickable, so the moves that drag it arrive.
        super.onTouchEvent(event);
        return true;
    }
}
