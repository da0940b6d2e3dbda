/*
 * Hosts three contract tabs in a ViewPager, opens on the tab index given by the page extra, and
 * switches to the second tab when a matching ShareInfo event arrives. onCreate binds views,
 * registers with EventBus and finishes any open WebViewBargainActivity and
 * LookBookWebViewActivity. It then fills titles and fragments before handing them to the pager
 * adapter.
 */
package com.evnotor.home.mine.contract;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.contract.ContractPagerAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.web.LookBookWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的合约
 */

public class PersonalBargainActivity extends BaseActivity {
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.activity_personal_bargain)
    RelativeLayout activityPersonalBargain;

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.ViewPager)
    ViewPager viewPager;

    private ContractPagerAdapter pagerAdapter;
    /**
     * titles and fragments are parallel lists: entry i labels fragment i, so both must grow
     * together.
     */
    private List<CharSequence> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_bargain);
        ButterKnife.bind(this);
        // The isRegistered check avoids registering this instance twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppActivityManager.getInstance().finishAllOf(WebViewBargainActivity.class);
        AppActivityManager.getInstance().finishAllOf(LookBookWebViewActivity.class);
        // Must run before setupViewPager, since the adapter is built from these lists.
        resetPushAlias();
        setupViewPager();
        restoreCurrentPage();
    }

    private void restoreCurrentPage() {
        // The default -1 keeps the pager's initial page; for example, page 2 opens the third tab,
        // FinishBargainFragment.
        int page = getIntent().getIntExtra("page", -1);
        if (page >= 0) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Delivered on the main thread so the pager can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo bar) {
        // Only a title equal to the second tab's label switches pages, to index 1,
        // CurrentBargainFragment; other titles are ignored.
        switch (bar.title) {
            // 跳转到当前合同
            case "当前合同":
                viewPager.setCurrentItem(1);
                break;
        }

    }


    private void setupViewPager() {
        pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Links the tab strip to the pager so selecting either one updates the other.
        tabs.setupWithViewPager(viewPager);
    }

    private void resetPushAlias() {

        titles.add("未签约");
        titles.add("当前合同");
        titles.add("已失效");

        fragments.add(new UnfinishedBargainFragment());
        fragments.add(new CurrentBargainFragment());
        fragments.add(new FinishBargainFragment());
    }



    @OnClick(R.id.backButton)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
