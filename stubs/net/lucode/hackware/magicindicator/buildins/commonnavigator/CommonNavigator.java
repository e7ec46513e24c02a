package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's CommonNavigator (not served by any registry): a horizontal strip
 * of the adapter's title views over its indicator. In adjust mode the titles share the width
 * equally; otherwise the strip scrolls so the selected title sits at scrollPivotX of the width.
 */
public class CommonNavigator extends HorizontalScrollView {

    private final FrameLayout mContainer;
    private final LinearLayout mTitles;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private boolean mAdjustMode;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mContainer = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * In this stub the adapter is only stored, and titles are built once by buildTitles when the
     * navigator goes into a MagicIndicator, so a later adapter is not shown; the library's setter
     * rebuilds an attached navigator.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * Called when the navigator is put in its MagicIndicator: asks the adapter for the indicator
     * and every title, all shown unselected.
     */
    public void buildTitles() {
        mContainer.removeAllViews();
        mTitles.removeAllViews();
        setFillViewport(mAdjustMode);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(match, match));
        }
        mContainer.addView(mTitles, new FrameLayout.LayoutParams(match, match));
        for (int i = 0; i < mAdapter.getCount(); i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            title.onDeselected();
            mTitles.addView((View) title, mAdjustMode ? new LinearLayout.LayoutParams(0, match, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, match));
        }
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mTitles.getChildCount()) {
            return;
        }
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        final View selected = mTitles.getChildAt(position);
        if (mIndicator != null) {
            mIndicator.onSelected(selected);
        }
        if (!mAdjustMode) {
            // The strip moves only after a page is selected, while the library's navigator also
            // follows the swipe offset.
            post(() -> smoothScrollTo((int) (selected.getLeft() + selected.getWidth() / 2f - getWidth() * mScrollPivotX), 0));
        }
    }
}
