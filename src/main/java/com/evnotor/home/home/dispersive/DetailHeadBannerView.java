/*
 * Builds a list-view header that shows a swipeable image banner for a detail page, with an
 * optional VR entry page. bindView inflates the header layout, binds its views through
 * ButterKnife, configures the banner in setupBanner and then adds the header to the list. When
 * vrUrl is non-empty, the first image is inserted again at the front as the VR page and a
 * ParallaxSensor drives a gyroscope banner. Banner clicks either open the VR web view or open
 * BrowserViewPagerActivity with the image list and a start index. release stops autoplay and the
 * sensor.
 */
package com.evnotor.home.home.dispersive;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotor.home.R;
import com.evnotor.home.home.BrowserViewPagerActivity;
import com.evnotor.home.home.concentrated.BaseListHeaderAdapter;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.widget.customView.BannerImgLoader;
import com.evnotor.home.widget.customView.BannerView;
import com.evnotor.home.widget.customView.ParallaxSensor;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.List;

public class DetailHeadBannerView extends BaseListHeaderAdapter<List<String>> {
    @BindView(R.id.banner_view)
    BannerView mBannerView;
    @BindView(R.id.iv_vr)
    ImageView ivVr;
    /**
     * This is the caller's list; setupBanner inserts a copy of its first entry when vrUrl is set,
     * and the index math in onBannerClick and onPageSelected assumes that shifted layout.
     */
    private List<String> imagePaths;
    private String vrUrl;
    /**
     * Created lazily on the first setup that has a VR URL, and kept so that release can stop its
     * listening.
     */
    private ParallaxSensor adapter;

    public DetailHeadBannerView(Activity activity, List<String> imagePaths, String vrUrl) {
        super(activity);
        this.imagePaths = imagePaths;
        this.vrUrl = vrUrl;
    }

    @Override
    public void bindView(List<String> detailShowBean, ListView listView) {
        View headerView = inflater.inflate(R.layout.headtop_banner_layout, listView, false);
        ButterKnife.bind(this, headerView);
        // Must run after ButterKnife.bind, because setupBanner reads the bound views.
        setupBanner();
        listView.addHeaderView(headerView);
    }

    private void setupBanner() {
        //头部图片设置
        int screenW = activity.getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(mBannerView.getLayoutParams());
        // Banner height is two thirds of the screen width; for example, a width of 1080 gives a
        // height of 720.
        bannerLp.height = screenW * 2 / 3;
        bannerLp.width = screenW;
        bannerLp.addRule(RelativeLayout.RIGHT_OF);
        mBannerView.setLayoutParams(bannerLp);
        if (!TextUtils.isEmpty(vrUrl)) {
            ivVr.setVisibility(View.VISIBLE);
        } else {
            ivVr.setVisibility(View.GONE);
        }
        // A single image turns autoplay off; the VR branch below turns it off in every case.
        if (imagePaths.size() == 1) {
            mBannerView.setAutoPlay(false);
        }
        if (imagePaths.size() != 0) {
            if (!TextUtils.isEmpty(vrUrl)) {
                // The null check keeps a repeated setup from starting a second sensor.
                if (adapter == null) {
                    adapter = new ParallaxSensor();
                    adapter.startListening(activity);
                }
                // the first image is repeated as the VR entry page
                imagePaths.add(0, imagePaths.get(0));
                mBannerView.setImagesWithGyroscope(imagePaths, adapter).setAutoPlay(false).setScrollable(true).setIndicatorStyle(2).setIndicatorPosition(9)
                        .setImageLoader(new BannerImgLoader())
                        .start();

            } else {
                mBannerView.setImages(imagePaths).setIndicatorStyle(2).setIndicatorPosition(9)
                        .setImageLoader(new BannerImgLoader())
                        .start();

            }
            mBannerView.setOnBannerClickListener(this::onBannerClick);
        } else {
            // With no images, a placeholder background shows and no click listener is set.
            mBannerView.setBackgroundResource(R.mipmap.default_placeholder);
        }

        mBannerView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!TextUtils.isEmpty(vrUrl)) {
                    // Pages count from 1 here, as in onBannerClick, so the VR icon shows on page 1
                    // (the VR page) and on position size()+1.
                    if (position == 1 || position == imagePaths.size() + 1) {
                        ivVr.setVisibility(View.VISIBLE);
                    } else {
                        ivVr.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void onBannerClick(int position) {
        if (!TextUtils.isEmpty(vrUrl)) {
            if (position == 1) {
                //vr
                IntentNavigator.openShareWebView(activity, vrUrl, 6014, null);
                StatInterface.onEvent("VRClick");
            } else {
                if (imagePaths.size() > 1) {
                    // This drops the inserted VR entry: an original ["a","b","c"] became
                    // ["a","a","b","c"], and the sublist is ["a","b","c"] again. Clicking position
                    // 3 sends index 1 ("b"); position 2 sends no index, so the browser uses its
                    // default.
                    List<String> list = imagePaths.subList(1, imagePaths.size());
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    stringArrayList.addAll(list);
                    Intent intent = new Intent(activity, BrowserViewPagerActivity.class);
                    intent.putStringArrayListExtra("pathList",stringArrayList);
                    if (position - 2 > 0) {
                        intent.putExtra("position", position - 2);
                    }
                    activity.startActivity(intent);
                    StatInterface.onEvent("PictureClick");
                }
            }
        } else {
            List<String> list = imagePaths;
            Intent intent = new Intent(activity, BrowserViewPagerActivity.class);
            // Without VR, position 2 maps to index 1, and position 1 sends no extra.
            if (position > 0) {
                intent.putExtra("position", position - 1);
            }
            intent.putStringArrayListExtra("pathList", (ArrayList<String>) list);
            activity.startActivity(intent);
            StatInterface.onEvent("PictureClick");
        }
    }

    /**
     * Stops autoplay, clears the banner's child views and stops the sensor if one was started.
     */
    public void release() {
        if (mBannerView != null) {
            mBannerView.stopAutoPlay();
            mBannerView.removeAllViews();
        }
        if (adapter != null) {
            adapter.stopListening();
        }
    }
}
