/*
 * Hosts the order screen: three tab titles and three order fragments are put in a ViewPager, and
 * the tab strip is linked to it. Intent extra "page" can pick the starting tab. While the activity
 * lives it is registered on the default EventBus, and ShareInfo events with set titles show or
 * hide two dot views. Registration happens in onCreate and is undone in onDestroy. onCreate also
 * asks AppContext to request a location.
 */
package com.evnotor.home.mine.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.order.TabFragmentAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.event.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyHomeOrderActivity extends BaseActivity {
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
    @BindView(R.id.payOrderPoint)
    TextView payOrderPoint;
    @BindView(R.id.noPayOrderPoint)
    TextView noPayOrderPoint;

    /**
     * Kept parallel with fragments: the title at index i labels the fragment at index i, and that
     * order sets the page indices 0 to 2.
     */
    private List<CharSequence> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViewPager();
        AppContext.getInstance().requestLocation();
    }

    /**
     * Runs on the main thread and matches info.title exactly. A title outside the five cases is
     * ignored. INVISIBLE hides a dot but keeps its space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo info) {
        switch (info.title) {
            case "待付订单圆点显示":
                noPayOrderPoint.setVisibility(View.VISIBLE);
                break;
            case "待付订单圆点取消":
                noPayOrderPoint.setVisibility(View.INVISIBLE);
                break;
            case "完成订单圆点显示":
                payOrderPoint.setVisibility(View.VISIBLE);
                break;
            case "完成订单圆点取消":
                payOrderPoint.setVisibility(View.INVISIBLE);
                break;
            case "所有圆点取消":
                noPayOrderPoint.setVisibility(View.INVISIBLE);
                payOrderPoint.setVisibility(View.INVISIBLE);
                break;

        }
    }

    private void initViewPager() {
        String where = getIntent().getStringExtra("where");
        // -1 is the default, which leaves the first tab showing. For example, page 2 opens the
        // third tab, which holds HostolOrderFragment.
        int page = getIntent().getIntExtra("page", -1);
        titles.clear();
        fragments.clear();
        titles.add("待处理");
        titles.add("已完成");
        titles.add("已失效");

        fragments.add(new PaymentOrderFragment());
        fragments.add(new CompletedOrderFragment());
        fragments.add(new HostolOrderFragment());
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        orderViewpager.setAdapter(adapter);
        // This is called after setAdapter so the tabs are built from the adapter's pages.
        orderTabs.setupWithViewPager(orderViewpager);
        if (page >= 0) {
            orderViewpager.setCurrentItem(page);
        }
    }

    @OnClick(R.id.backButton)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
