/*
 * Finds the activity's pager, indicator and go button by id and stores them in its fields.
 * Go-button clicks are sent to onViewClick through a DebouncingOnClickListener that drops rapid
 * repeat clicks, and unbind() reverses all of it.
 */
package com.evnotor.home.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.PageIndicator.PageIndicator;

public class GuidePageActivity_ViewBinding implements Unbinder {
    private GuidePageActivity target;

    private View goButtonView;

    @UiThread
    public GuidePageActivity_ViewBinding(GuidePageActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuidePageActivity_ViewBinding(final GuidePageActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mViewPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_guide_page_indicator, "field 'mPageIndicator'", PageIndicator.class);
        // A missing id throws, and the quoted text names the field and method in that error
        // message.
        View view = Utils.findRequiredView(source, R.id.btn_guide_page_go, "field 'mBtnGo' and method 'onViewClick'");
        target.mBtnGo = view;
        goButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePageActivity target = this.target;
        // A second unbind() finds target null and throws.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.mViewPager = null;
        target.mPageIndicator = null;
        target.mBtnGo = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        goButtonView.setOnClickListener(null);
        goButtonView = null;
    }
}
