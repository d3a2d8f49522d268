/*
 * Turns a list of image sources into a ViewPager carousel that advances on its own, with a text
 * indicator laid over the bottom. Setters store options and return this for chaining, and start
 * builds the adapter from the stored images, restores the last selected page and begins the timer.
 * The timer is one Runnable that posts itself again after each turn, and every path that starts it
 * removes any pending copy first. Page changes come back through onPageSelected, which refreshes
 * the indicator and forwards to an optional outside listener.
 */
package com.solsarex.saas.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: pages of images (loaded by the ImageLoader) that turn every few seconds, with a page
 * indicator. Style 1 shows the indicator as dots, style 2 as "n/total"; gravity 5 left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final int DELAY = 3000;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    private final ViewPager viewPager;
    private final TextView indicator;
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int bannerStyle = CIRCLE_INDICATOR;
    /**
     * Last selected page, kept across calls to start so a rebuild returns to the same page.
     */
    private int currentItem;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Each run advances by one and wraps around: with 3 images on page 2 it goes to (2 +
            // 1) % 3 = 0. With one image or none the task stops rescheduling itself.
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Any value other than 5 or 7 centres the indicator; both it and the constructor keep it on
     * the bottom edge.
     */
    public Banner setIndicatorGravity(int type) {
        int gravity;
        switch (type) {
            case 5:
                gravity = Gravity.START;
                break;
            case 7:
                gravity = Gravity.END;
                break;
            default:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | gravity));
        return this;
    }

    /**
     * The images are copied into this view's own list; nothing on screen changes until start is
     * called.
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /** Builds the pages from the images and starts turning them. */
    public Banner start() {
        // Clearing any pending turn first keeps two turn chains from running at once, which would
        // turn the pages twice as fast.
        removeCallbacks(task);
        viewPager.setAdapter(new BannerPagerAdapter());
        // When the new list is shorter than the saved page index, the carousel restarts from the
        // first page.
        if (currentItem >= imageUrls.size()) {
            currentItem = 0;
        }
        viewPager.setCurrentItem(currentItem, false);
        updateIndicator(currentItem);
        if (imageUrls.size() > 1) {
            postDelayed(task, DELAY);
        }
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(task);
        if (imageUrls.size() > 1) {
            postDelayed(task, DELAY);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(task);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here keeps the self-posting task from turning pages of a view that is
        // no longer on screen.
        removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
        if (imageUrls.isEmpty()) {
            indicator.setText("");
            return;
        }
        // Style 2 gives "2/5" on the second of five pages; any other style gives one character per
        // image with the current one filled, as "○●○○" for page 1 of 4.
        if (bannerStyle == NUM_INDICATOR) {
            indicator.setText((position + 1) + "/" + imageUrls.size());
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < imageUrls.size(); i++) {
                dots.append(i == position ? "●" : "○");
            }
            indicator.setText(dots);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Both automatic and user page changes arrive here, so the saved page and the indicator
        // stay in step either way.
        currentItem = position;
        updateIndicator(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // compared directly.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A supplied loader creates each page's view and fills it; without one the pages are
            // empty ImageViews.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(position), imageView);
            }
            // The page's position is captured, so the click listener reports the index of the
            // image in the list.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
