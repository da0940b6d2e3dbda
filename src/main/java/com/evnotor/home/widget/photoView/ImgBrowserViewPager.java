/*
 * Wraps both ViewPager touch entry points. An IllegalArgumentException from either is swallowed,
 * and that single event counts as not intercepted and not handled. Normal results and other
 * exceptions pass through unchanged.
 */
package com.evnotor.home.widget.photoView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager。双指缩放图片时 ViewPager 可能收到不完整的多指事件并抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常，不拦截这次事件。
 */
public class ImgBrowserViewPager extends ViewPager {

    public ImgBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false here only marks this one event as not consumed; paging state set by
            // earlier events is kept.
            return false;
        }
    }
}
