/*
 * Turns pages every 3 s while on screen over exactly as many pages as there are models; unlike the
 * library it has no indicator and no item click listener.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XBanner (com.stx.xhb.androidx), which no registry serves: a pager of one image per
 * banner model, each image filled by the app's loader, turning to the next page every 3 s while
 * the banner is on screen.
 */
public class XBanner extends FrameLayout {

    private static final long PAGE_INTERVAL_MS = 3000;

    private final ViewPager mPager;
    private List<?> mModels = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mModels.size() > 1) {
                // From the last page this jumps back to page 0, scrolling back across every page,
                // where the library keeps moving forward through a large virtual page count.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mModels.size());
            }
            postDelayed(this, PAGE_INTERVAL_MS);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<?> models) {
        mModels = models;
        mPager.setAdapter(new Pages());
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(new Pages());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mNextPage, PAGE_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(position), image, position);
            }
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
