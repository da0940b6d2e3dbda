/*
 * Shows a full-screen, swipeable run of four guide images and can only be left through a button
 * that appears on the last page. onCreate sets up the window and layout. setupViewPager then wraps
 * each image in an ImageView and attaches a page listener that records the selected position and
 * shows or hides the button through resetPushAlias. Tapping the button opens MainActivity and
 * finishes this screen, and the back key is swallowed.
 */
package com.evnotor.home.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.PageIndicator.PageIndicator;

/**
 * <p>引导页</p>
 */

public class GuidePageActivity extends BaseActivity {


    @BindView(R.id.vp_guide)
    ViewPager mViewPager;

    @BindView(R.id.ll_guide_page_indicator)
    PageIndicator mPageIndicator;

    @BindView(R.id.btn_guide_page_go)
    View mBtnGo;

    /**
     * The array length sets both the page count and the last index the button depends on; four
     * images give pages 0 to 3.
     */
    private static final int[] guideImages = new int[]{
            R.mipmap.icon_guide_page1,
            R.mipmap.icon_guide_page2,
            R.mipmap.icon_guide_page3,
            R.mipmap.icon_guide_page4};

    /**
     * Starts at 0 and changes only in the page listener.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this step comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // Binding needs the inflated layout, and initView needs the bound fields, so these three
        // steps must stay in this order.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The empty body consumes the back key, leaving the go button as the only way out.
     */
    @Override
    public void onBackPressed() {

    }

    public static void start(Context context){
        Intent intent = new Intent(context,GuidePageActivity.class);
        context.startActivity(intent);
    }


    private void initView() {
        setupViewPager();
        // currentPosition is still 0 here, so this sets the button for the first page before any
        // swipe.
        resetPushAlias();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, including when the user leaves before reaching the last page.
        AppPrefs.setShowGuidePage(true);
    }

    private void setupViewPager() {
        List<View> views = new ArrayList<>();
        for (int image : guideImages) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(image);
            views.add(imageView);
        }
        // Each selection stores the new index first, because resetPushAlias reads currentPosition.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                resetPushAlias();
            }
        });
        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

    }

    // 只在最后一页显示进入按钮
    private void resetPushAlias() {
        // With four images the button is visible only when currentPosition is 3.
        mBtnGo.setVisibility(currentPosition == guideImages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick( R.id.btn_guide_page_go)
    public void onViewClick( View view){
        int viewId = view.getId();
        if(viewId == R.id.btn_guide_page_go){
            MainActivity.start(mContext);
            // overridePendingTransition follows finish() so the given animations apply to this
            // closing screen.
            finish();
            overridePendingTransition(R.anim.anim_activity_close_toalpha,R.anim.anim_activity_close_fromalpha);
        }
    }

    /**
     * Serves the same prebuilt views again and again rather than creating new ones for each
     * position.
     */
    private class GuidePagerAdapter extends PagerAdapter {


        private List<View> pages;

        private GuidePagerAdapter(List<View> pageList) {
            pages = pageList;
        }


        @Override
        public int getCount() {
            return ListUtils.size(pages);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page View itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is required: the same instance is added again when its page
            // returns, and a view that still has a parent cannot be added.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = pages.get(position);
            container.addView(pages.get(position));
            return view;
        }
    }
}
