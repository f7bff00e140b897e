/*
 * Vertical container, inflated from a layout with a title, a ball frame and an expand button, that
 * places its children itself and scrolls its content by finger drag and by a Scroller animation.
 * onMeasure sums the children's heights and stores in maxScroll how far they exceed the view.
 * onTouchEvent and toggleExpand both read and move the scroll position, and computeScroll steps
 * the Scroller on each redraw. Negative scroll values pull the content down, capped at 300dp,
 * which is the expanded position.
 */
package com.ui.play.base;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.a.model.BetType;
import com.a.model.Selection;
import com.app.utils.ScreenUtils;
import com.ui.R;

import java.util.List;
import java.util.Set;

public class ChooseView extends LinearLayout {
    protected TextView titleView;

    protected LinearLayout ballFrame;

    protected ImageView expandView;

    protected BetType playInfo;

    private Context context;

    /**
     * Content height minus view height from the last measure, never below 0; for example 900px of
     * children in a 600px view give 300.
     */
    private int maxScroll;

    private boolean expanded = false;

    private int lastTouchY;
    private VelocityTracker velocityTracker;

    private Scroller scroller;

    public ChooseView(Context context) {
        this(context, null);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
        this.context = context;
        inflate(context, R.layout.shopui_view_play_choose_view_layout, this);
        titleView = (TextView) findViewById(R.id.title_text);
        ballFrame = (LinearLayout) findViewById(R.id.ball_view_frame);
        expandView = (ImageView) findViewById(R.id.choose_expand);
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    protected void setExpandViewVisible(int visible) {
        expandView.setVisibility(visible);
    }

    protected void showPlayInfo(BetType playInfo, List<Selection> balls) {
        if (playInfo == null) {
            Toast.makeText(getContext(), "未知错误(0x1415926)，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The label is a format string whose placeholder is filled with an empty string here and
        // with a count in showPlayInfoWithCount, then rendered as HTML.
        Spanned title = Html.fromHtml(String.format(playInfo.label, ""));
        titleView.setText(title);
        // Old ball views are cleared on every call with a non-null playInfo; the null case returns
        // earlier and leaves them in place.
        ballFrame.removeAllViews();
        if (this.playInfo != playInfo) {
            this.playInfo = playInfo;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childTop = 0;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Children are stacked from this view's own top, each as tall as it measured.
                child.layout(0, childTop, r - l, childTop + child.getMeasuredHeight());
                childTop += child.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("Scroll", "width=" + width + ",height=" + height);
        int childCount = getChildCount();
        int h = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT);
            measureChild(child, childWidthMeasureSpec, height);
            h += child.getMeasuredHeight();
        }
        Log.d("Scroll", "width=" + width + ",h=" + h);
        maxScroll = h - height > 0 ? h - height : 0;
        // The view is at least as tall as its spec and grows to fit all children; 400px of
        // children in a 600px spec give a height of 600 and maxScroll 0.
        setMeasuredDimension(width, h > height ? h : height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Touching down stops any running expand or spring-back animation so the finger takes
            // over at the current position.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchY = (int) y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Dragging is ignored while isUnavailable() holds. toggleExpand is blocked the
            // same way.
            if (!PlayManager.getInstance().isUnavailable()) {
                // Positive when the finger moves up, which scrolls the content up.
                int deltaY = (int) (lastTouchY - y);
                // stop following the finger once scrolled past the content bottom
                if ((maxScroll > 0 || getScrollY() <= 0) && (maxScroll <= 0 || getScrollY() <= 0 || getScrollY() <= maxScroll)) {
                    scrollBy(0, deltaY);
                    lastTouchY = (int) y;
                    // Pulling down stops at 300dp, the same offset toggleExpand animates to.
                    if (getScrollY() < 0 && Math.abs(getScrollY()) >= ScreenUtils.dp2px(300)) {
                        scrollTo(0, -ScreenUtils.dp2px(300));
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            // Only a position past the bottom is animated back to maxScroll; a downward pull is
            // left where the finger released it.
            if (getScrollY() > maxScroll) {
                scroller.startScroll(0, getScrollY(), 0, maxScroll - getScrollY());
                invalidate();
            }
            break;
        }
        // Every event is consumed, so this view receives the whole gesture from ACTION_DOWN on.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each draw pass moves to the Scroller's next position and requests another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void toggleExpand() {
        if (PlayManager.getInstance().isUnavailable()) {
            return;
        }
        if (!expanded) {
            // Expanding always animates from scroll 0 to -300dp; collapsing animates from the
            // current position back to 0.
            scroller.startScroll(0, 0, 0, -ScreenUtils.dp2px(300));
        } else {
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        }
        invalidate();
        expanded = !expanded;
    }

    protected void applyOmissionFilter(Set<String> choices) {

    }

    protected void applyOmissions(int[][][] omissions) {

    }

    public void showPlayInfoWithCount(BetType playInfo, int choiceCount) {
        if (choiceCount > 0) {
            // playInfo is read without a null check here; a count of 3 fills the label with "+3",
            // and 0 or less leaves the placeholder empty.
            titleView.setText(Html.fromHtml(String.format(playInfo.label, "+" + choiceCount)));
        } else {
            titleView.setText(Html.fromHtml(String.format(playInfo.label, "")));
        }
    }
}
