/*
 * Hosts the two coupon tabs, CouponFragment and MerchantCouponFragment, in a ViewPager linked to a
 * TabLayout, and the toolbar's back button closes the activity. onCreate binds the views before
 * setupViewPager, which needs the pager and the tabs.
 */
package com.evnotor.home.mine.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.order.TabFragmentAdapter;
import com.evnotor.home.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：我的优惠券
 */
public class MyCouponActivity extends BaseActivity  {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.order_tabs)
    TabLayout orderTabs;
    @BindView(R.id.order_viewpager)
    ViewPager orderViewpager;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;

    /**
     * Kept index-aligned with tabTitles: the fragment at each index is shown under the title at
     * the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<CharSequence> tabTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        setupViewPager();
    }

    private void setupViewPager() {
        // Both lists are cleared first, so a repeated call would not add the tabs twice.
        tabTitles.clear();
        fragments.clear();

        tabTitles.add("优惠劵");
        tabTitles.add("商家券");

        fragments.add(new CouponFragment());
        fragments.add(new MerchantCouponFragment());

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        orderViewpager.setAdapter(tabFragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        orderTabs.setupWithViewPager(orderViewpager);

        orderViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Closes any open keyboard when the page changes, for example one opened for the
                // coupon code field on the first tab.
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.backButton})
    public void onClick(View view) {
        // Only the back button is bound to this handler, so the id check always matches.
        if (view.getId() == R.id.backButton) {
            finish();
        }
    }
}
