/*
 * Adds a list header holding an image banner with an optional VR entry. bindView inflates the
 * layout, binds the fields, sets up the banner and adds the header to the list. When vrUrl is
 * non-empty, setupBanner inserts a copy of the first image at the front as the VR page, starts a
 * gyroscope sensor and disables autoplay. The click handler then maps banner positions either to
 * the VR web view or to the image browser. release stops autoplay, clears the banner's views and
 * stops the sensor.
 */
package com.evnotor.home.home.concentrated;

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
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.widget.customView.BannerImgLoader;
import com.evnotor.home.widget.customView.BannerView;
import com.evnotor.home.widget.customView.ParallaxSensor;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.BannerWidget.listener.OnBannerClickListener;

public class HeadBannerView extends BaseListHeaderAdapter<List<String>> {

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.iv_vr)
    ImageView ivVr;
    /**
     * Kept by reference, so the VR insertion in setupBanner also grows the list the caller passed
     * in.
     */
    private ArrayList<String> imageUrls;
    private String vrUrl;
    /**
     * Created only when a VR url is present, and stopped again in release.
     */
    private ParallaxSensor bannerIndicator;

    public HeadBannerView(Activity activity, ArrayList<String> imageUrls, String vrUrl) {
        super(activity);
        this.imageUrls = imageUrls;
        this.vrUrl = vrUrl;
    }

    @Override
    public void bindView(List<String> data, ListView listView) {
        // Inflated without attaching to the list, then added as a list header once the banner is
        // set up.
        View header = inflater.inflate(R.layout.headtop_banner_layout, listView, false);
        ButterKnife.bind(this, header);
        setupBanner();
        listView.addHeaderView(header);
    }

    private void setupBanner() {
        // The banner fills the screen width at two thirds of that height, so a width of 1080 gives
        // a height of 720.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerView.getLayoutParams());
        params.height = width * 2 / 3;
        params.width = width;
        params.addRule(RelativeLayout.RIGHT_OF);
        bannerView.setLayoutParams(params);

        //Vr
        if (vrUrl != null && !TextUtils.isEmpty(vrUrl)) {
            ivVr.setVisibility(View.VISIBLE);
        } else {
            ivVr.setVisibility(View.GONE);
        }
        // A single image never auto-plays.
        if (imageUrls.size() == 1) {
            bannerView.setAutoPlay(false);
        }

        if (imageUrls.size() != 0) {
            //有Vr时首位再插入一张首图作为Vr页
            if (!TextUtils.isEmpty(vrUrl)) {
                if (bannerIndicator == null) {
                    bannerIndicator = new ParallaxSensor();
                    bannerIndicator.startListening(activity);
                }

                // With VR, [a, b] becomes [a, a, b], and the extra front copy serves as the VR
                // page.
                imageUrls.add(0, imageUrls.get(0));
                bannerView.setImagesWithGyroscope(imageUrls, bannerIndicator)
                        .setAutoPlay(false)
                        .setScrollable(true)
                        .setIndicatorStyle(2)
                        .setIndicatorPosition(9)
                        .setImageLoader(new BannerImgLoader()).start();
            } else {
                bannerView.setImages(imageUrls)
                        .setIndicatorStyle(2)
                        .setIndicatorPosition(9)
                        .setImageLoader(new BannerImgLoader()).start();
            }

            bannerView.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (!TextUtils.isEmpty(HeadBannerView.this.vrUrl)) {
                        // Positions are one-based here. Position 1 opens the VR page; with [a, a,
                        // b], position 3 opens the browser on [a, b] at index 1, and position 2
                        // passes no index.
                        if (position == 1) {
                            IntentNavigator.openShareWebView(activity, HeadBannerView.this.vrUrl, 6014, null);
                        } else {
                            //从1开始，因为预先插入了1
                            if (imageUrls.size() > 1) {
                                List<String> strings = imageUrls.subList(1, imageUrls.size());
                                ArrayList<String> images = new ArrayList<>();
                                images.addAll(strings);
                                Intent intent = new Intent(activity, BrowserViewPagerActivity.class);
                                intent.putStringArrayListExtra("pathList", images);
                                position = position - 2;
                                if (position > 0) {
                                    intent.putExtra("position", position);
                                }
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        // Without VR the whole list is browsed, and a position above 0 is sent as
                        // position minus 1, so position 1 opens at index 0.
                        ArrayList<String> images = HeadBannerView.this.imageUrls;
                        Intent intent = new Intent(activity, BrowserViewPagerActivity.class);
                        intent.putStringArrayListExtra("pathList", images);
                        if (position > 0) {
                            intent.putExtra("position", position - 1);
                        }
                        activity.startActivity(intent);
                    }
                }
            });
        } else {
            // An empty list shows a placeholder and gets no click listener.
            bannerView.setBackgroundResource(R.mipmap.default_placeholder);
        }

        bannerView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (vrUrl != null && !TextUtils.isEmpty(vrUrl)) {
                    // With VR the badge shows only at position 1 or at size plus 1; for [a, a, b]
                    // those are positions 1 and 4.
                    if (position == 1 || position == imageUrls.size() + 1) {
                        ivVr.setVisibility(View.VISIBLE);
                    } else {
                        ivVr.setVisibility(View.GONE);

                    }
                }
            }
        });
    }

    public void release() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
            bannerView.removeAllViews();
        }

        if (bannerIndicator != null) {
            bannerIndicator.stopListening();
        }
    }
}
