/*
 * Turns off page swiping by touch while leaving the rest of ViewPager as it is. One public flag is
 * read by both touch handlers, so it changes the behaviour from the next touch on.
 */
package com.talriren.color.paint.number.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {

    /**
     * Starts true, so swiping is off until setScrollable(true) is called. The field is public, so
     * callers may also set it directly.
     */
    public boolean scrollDisabled = true;  // 탭 스크롤 활성화//비활성화

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, both handlers return false, so the pager neither intercepts nor consumes
        // touches and the pages stay put.
        if (scrollDisabled) {
            return false;  // true 값을 반환하게 되면 intercept 되므로 onTouchEvent 호출이 되지 않는다.
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    //탭 활성화 // 비활성화
    public void setScrollable(boolean scroll) {
        // The flag is stored inverted: setScrollable(false) sets scrollDisabled to true, and both
        // touch handlers then return false.
        this.scrollDisabled = !scroll;
    }

}
