/*
 * Builds one full-size, centre-cropped ImageView for each non-null MenuItem and lets the
 * ViewFlipper show them in turn. setBannerMsg tears down the old children and any running cycle
 * before it adds the new ones. Each image's click listener keeps its own item, so a tap opens the
 * command of the image being shown.
 */
package com.ui.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.a.model.MenuItem;
import com.app.utils.ImageLoader;
import com.ui.command.UrlHelper;

import java.util.List;

/**
 * Banner that shows the images of its MenuItems in turn. A tap opens the item's command.
 */
public class BannerView extends ViewFlipper {

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The interval only takes effect once startFlipping runs, which happens only when there
        // are two or more images.
        setFlipInterval(4000);
    }

    /**
     * Replaces the shown items. A null or empty list clears the banner.
     */
    public void setBannerMsg(List<MenuItem> items) {
        // The cycle is stopped before the old children go, so it does not run on against a set
        // that is being rebuilt.
        stopFlipping();
        removeAllViews();
        if (items == null) {
            return;
        }
        // Null entries are skipped, so there can be fewer children than list entries; for example,
        // [a, null, b] gives two children and starts flipping.
        for (final MenuItem item : items) {
            if (item == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An item with no image still gets a blank child that takes its turn and its click.
            if (!TextUtils.isEmpty(item.image)) {
                ImageLoader.loadWithoutPlaceholder(getContext(), imageView, item.image);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with an empty command gives a child whose tap does nothing.
                    if (!TextUtils.isEmpty(item.command)) {
                        UrlHelper.openUrl(getContext(), item.command);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single image stays still, and an empty list leaves the flipper stopped and empty.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
