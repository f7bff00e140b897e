/*
 * ViewPager that shows an array of TabPage objects through an inner adapter, with a switch to turn
 * swiping off. Pages arrive later through setPages, which refreshes the adapter. Each page builds
 * its view lazily on first use and keeps it, so the adapter only attaches and detaches those same
 * views.
 */
package com.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TabContentView extends ViewPager {
    private boolean scrollable = true;
    private TabPage[] pages;

    public TabContentView(Context context) {
        this(context, null);
    }

    public TabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeping up to 5 pages on each side attached means that, with three pages, none is
        // destroyed on switching once built.
        setOffscreenPageLimit(5);
        setAdapter(new TabPagerAdapter());
    }

    /**
     * The array is kept as given, not copied. notifyDataSetChanged makes the pager read the new
     * count.
     */
    public void setPages(TabPage[] pages) {
        this.pages = pages;
        getAdapter().notifyDataSetChanged();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    // Swiping between pages is ignored while not scrollable
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves touches to the child views, so controls inside pages still get
        // them when swiping is off.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The pager has no pages until setPages is called.
            return pages == null ? 0 : pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's view serves as the key object, because instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (pages != null) {
                view = pages[position].getView();
                // TabPage caches its view, so the same view can come back here. Removing it from
                // the container first keeps it from being added twice.
                container.removeView(view);
                container.addView(view);
            }
            return view;
        }

        // Detaches the page's view from the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position].getView());
        }
    }
}
