/*
 * Shows a looping image carousel on a ViewPager with dot or page-number indicators, optional
 * titles and timed auto-advance. Callers chain the setters, then call start(), which applies the
 * indicator style, builds pageCount + 2 pages with a copy of the last image in front and of the
 * first at the end, and attaches the adapter on page 1. Page-change callbacks jump off the copies
 * once scrolling settles and keep indicators and titles in step. A Handler-posted runnable
 * advances currentPosition every autoPlayInterval milliseconds, and touches pause and resume it.
 */
package com.evnotor.home.widget.customView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import online.bellenex.BannerWidget.BannerScroller;
import online.bellenex.BannerWidget.listener.BannerClickListener;
import online.bellenex.BannerWidget.loader.BannerImageLoader;
import online.bellenex.BannerWidget.view.BannerViewPager;
import online.bellenex.DensityUtils;
import online.bellenex.res.AppResources;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String logTag = "banner";
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int autoPlayInterval = 3000;
    private int indicatorMarginBottom = 8;
    private int indicatorSize = 8;
    private int indicatorStyle = 1;
    private int indicatorSelectedRes = R.drawable.banner_radius_gray;
    private int indicatorUnselectedRes = R.drawable.banner_radius_white;
    private int indicatorSpacing = 8;
    /**
     * -1 keeps the gravity from the layout; setIndicatorGravity stores a Gravity value here.
     */
    private int indicatorGravity = -1;
    /**
     * -1 keeps the layout's placement; setupViewPager handles only 9 (bottom) and 6 (center).
     */
    private int indicatorPosition = -1;
    /**
     * Number of real images, not counting the two wrap-around copies.
     */
    private int pageCount = 0;
    /**
     * Adapter position in 0..pageCount + 1, shared by the auto-play task, the scroll-state
     * callback and the adapter.
     */
    private int currentPosition;
    private int imageScaleType = 0;
    /**
     * Adapter position of the last selected page, used to unselect its dot on the next selection.
     */
    private int indicatorIndex = 1;
    private int titleBackgroundColor;
    private int titleHeight;
    private int titleColor;
    private int titleSize;
    private Handler handler;
    private Context context;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private BannerViewPager viewPager;
    private BannerScroller scroller;
    private LinearLayout indicatorLayout, indicatorInsideLayout;
    private LinearLayout titleLayout;
    private RelativeLayout indicatorContainer;
    private TextView bannerTitle, numIndicatorText, numIndicatorInsideText;
    private BannerPagerAdapter pagerAdapter;
    private List<String> titles;
    /**
     * imageViews holds every pager page including the copies; indicatorViews holds one dot per
     * real image.
     */
    private List<ImageView> imageViews, indicatorViews;
    private List<?> images;
    private List<Bitmap> bitmaps;
    private boolean autoPlay = true;
    private boolean scrollable;
    private BannerImageLoader imageLoader;
    private BannerClickListener bannerClickListener;

    private boolean useGyroscope = false;
    ParallaxSensor gyroscopeManager;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        titles = new ArrayList<>();
        images = new ArrayList<>();
        bitmaps = new ArrayList<>();
        imageViews = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        // The context must be an Activity; the Handler keeps it only weakly and runs posted tasks
        // on this thread's looper.
        Activity activity = (Activity) context;
        handler = new ActivityHandler(activity);
        initView(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes the field initializers stay in effect.
        if (attrs == null) {
            return;
        }

        // Attributes are read by index in the styleable; title values default to -1, which
        // setTitleStyle takes as keeping the layout's own value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.BannerView);

        indicatorSize = typedArray.getDimensionPixelSize(7, 8);
        indicatorMarginBottom = typedArray.getDimensionPixelSize(3, 8);

        indicatorSpacing = typedArray.getDimensionPixelSize(4, 8);

        indicatorSelectedRes = typedArray.getResourceId(5, R.drawable.banner_radius_gray);
        indicatorUnselectedRes = typedArray.getResourceId(6, R.drawable.banner_radius_white);

        imageScaleType = typedArray.getInt(0, 0);
        autoPlayInterval = typedArray.getInt(2, 3000);
        autoPlay = typedArray.getBoolean(1, true);

        titleBackgroundColor = typedArray.getColor(8, -1);
        titleHeight = typedArray.getDimensionPixelSize(10, -1);
        titleColor = typedArray.getColor(9, -1);
        titleSize = typedArray.getDimensionPixelSize(11, -1);

        typedArray.recycle();
    }

    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Inflated straight into this view; every lookup below depends on that layout's ids.
        View contentView = LayoutInflater.from(context).inflate(R.layout.banner_view_pager, this, true);

        viewPager = contentView.findViewById(R.id.viewpager);
        titleLayout = contentView.findViewById(R.id.titleView);
        indicatorContainer = contentView.findViewById(R.id.rl_indicator);
        indicatorLayout = contentView.findViewById(R.id.indicator);
        indicatorInsideLayout = contentView.findViewById(R.id.indicatorInside);

        bannerTitle = contentView.findViewById(R.id.bannerTitle);
        numIndicatorText = contentView.findViewById(R.id.numIndicator);
        numIndicatorInsideText = contentView.findViewById(R.id.numIndicatorInside);

        loadAttributes(context, attrs);
        initScroller();
    }

    private void initScroller() {
        try {
            // Swaps ViewPager's private scroller for a BannerScroller through reflection so page
            // animations use it; on failure the error is logged and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Read live by the task and by touch handling, so turning it off stops further advances, but
     * start() schedules the task only when it is true.
     */
    public BannerView setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Used for every plain page when start() builds the pages.
     */
    public BannerView setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public BannerView setAutoPlayInterval(int intervalTime) {
        autoPlayInterval = intervalTime;
        return this;
    }

    public BannerView setIndicatorPosition(int position) {
        indicatorPosition = position;
        return this;
    }

    /**
     * Only 5, 6 and 7 are mapped; any other value leaves the previous gravity. setupViewPager
     * applies it to the outer dot row.
     */
    public BannerView setIndicatorGravity(int position) {
        switch (position) {
            case 5:
                // 左对齐
                indicatorGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 6:
                // 居中
                indicatorGravity = Gravity.CENTER;
                break;
            case 7:
                // 右对齐
                indicatorGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        return this;
    }

    /**
     * The class needs a public no-argument constructor; if creating it fails the error is logged
     * and no transformer is set.
     */
    public BannerView setPageTransformerClass(Class<? extends ViewPager.PageTransformer> pageTransformerClass) {
        try {
            Object transformer = pageTransformerClass.newInstance();
            setPageTransformer(true, (ViewPager.PageTransformer) transformer);
        } catch (Exception e) {
            Log.e(logTag, "Please set the PageTransformer class");
        }
        return this;
    }


    public BannerView setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public BannerView setTitles(List<String> arr) {
        titles = arr;
        return this;
    }

    public BannerView setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public BannerView setImages(List<?> arr) {
        images = arr;
        return this;
    }

    /**
     * Switches start() to the parallax path, where views showing the first image follow the
     * sensor.
     */
    public BannerView setImagesWithGyroscope(List<?> arr, ParallaxSensor gyroscopeManager) {
        this.images = arr;
        this.gyroscopeManager = gyroscopeManager;
        this.useGyroscope = true;
        return this;
    }

    public BannerView setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    public BannerView setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }


    public BannerView setUseGyroscope(boolean useGyroscope) {
        this.useGyroscope = useGyroscope;
        return this;
    }

    /**
     * Order matters: indicator visibility is set first, then the pages and adapter are built, then
     * the first advance is scheduled.
     */
    public BannerView start() {
        setBannerStyle();
        if (useGyroscope) {
            loadGyroscopeImages(images, gyroscopeManager);
        } else {
            setImageList(images);
        }


        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * The first title is shown because the pager starts on page 1.
     */
    private void setTitleStyle() {
        if (titleBackgroundColor != -1) {
            titleLayout.setBackgroundColor(titleBackgroundColor);
        }

        if (titleHeight != -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, titleHeight);
            titleLayout.setLayoutParams(layoutParams);
        }

        if (titleColor != -1) {
            bannerTitle.setTextColor(titleColor);
        }

        if (titleSize != -1) {
            bannerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (titles != null && titles.size() > 0) {
            bannerTitle.setText(titles.get(0));
            bannerTitle.setVisibility(VISIBLE);
            titleLayout.setVisibility(VISIBLE);
        }
    }

    private void setBannerStyle() {
        // Styles not listed leave every indicator as inflated.
        switch (indicatorStyle) {
            case 1:
                // 圆点指示器
                indicatorLayout.setVisibility(VISIBLE);
                break;
            case 2:
                // 数字指示器
                numIndicatorText.setVisibility(VISIBLE);
                break;
            case 3:
                // 数字指示器 + 标题
                numIndicatorInsideText.setVisibility(VISIBLE);
                setTitleStyle();
                break;
            case 4:
                // 圆点指示器 + 标题
                indicatorLayout.setVisibility(VISIBLE);
                setTitleStyle();
                break;
            case 5:
                // 圆点指示器在标题内
                indicatorInsideLayout.setVisibility(VISIBLE);
                setTitleStyle();
                break;
            case 0:
                // 不显示指示器
                indicatorLayout.setVisibility(GONE);
                break;
        }
    }

    private void initImagesText() {
        imageViews.clear();
        // Style 0 still builds the dot views, though createIndicators attaches them to neither
        // row; numeric styles start at "1/pageCount".
        if (indicatorStyle == 1 || indicatorStyle == 4 || indicatorStyle == 5 || indicatorStyle == 0) {
            createIndicators();
        } else if (indicatorStyle == 3) {
            String text = "1/" + pageCount;
            numIndicatorInsideText.setText(text);
        } else if (indicatorStyle == 2) {
            String text = "1/" + pageCount;
            numIndicatorText.setText(text);
        }
    }

    private void setImageList(List<?> imagesUrl) {
        // Null or empty input logs and returns before pageCount, the pages or the adapter change.
        if (imagesUrl == null || imagesUrl.size() <= 0) {
            Log.e(logTag, "Please set the images data.");
            return;
        }
        pageCount = imagesUrl.size();
        initImagesText();
        // Builds pageCount + 2 pages: for 3 images the order is image 3, 1, 2, 3, 1, so swiping
        // past either end lands on a copy that onPageScrollStateChanged swaps for the real page.
        for (int i = 0; i <= pageCount + 1; i++) {
            ImageView imageView = new ImageView(context);
            // Scale type 0 stretches the image to fill; any other value crops to the center.
            if (imageScaleType == 0) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Object url = null;
            if (i == 0) {
                url = imagesUrl.get(pageCount - 1);
            } else if (i == pageCount + 1) {
                url = imagesUrl.get(0);
            } else {
                url = imagesUrl.get(i - 1);
            }

            imageViews.add(imageView);
            // Without a loader the page is still added but stays blank.
            if (imageLoader != null) {
                imageLoader.displayImage(context, url, imageView);
            } else {
                Log.e(logTag, "Please set images loader.");
            }
        }
        setupViewPager();
    }

    /**
     * Same page order as setImageList, but pages 1 and pageCount + 1, both showing the first
     * image, are XImageViews driven by the sensor; pages here get no scale type.
     */
    private void loadGyroscopeImages(List<?> imagesUrl, ParallaxSensor gyroscopeManager) {
        if (imagesUrl == null || imagesUrl.size() <= 0) {
            Log.e(logTag, "Please set the images data.");
            return;
        }
        pageCount = imagesUrl.size();
        initImagesText();
        for (int i = 0; i <= pageCount + 1; i++) {
            if (i == 0) {
                // 第一张，用普通图片加载
                ImageView imageView = new ImageView(context);
                imageViews.add(imageView);
                if (imageLoader != null) {
                    imageLoader.displayImage(context, imagesUrl.get(pageCount - 1), imageView);
                }
            } else if (i == pageCount + 1) {
                // 最后一张，用视差图片加载
                XImageView imageView = new XImageView(context);
                imageView.setGyroscopeManager(gyroscopeManager);
                // The image is fetched only once layout gives a nonzero size, at that size plus
                // 150 dp each way, and the listener then removes itself.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        int imageWidth = imageView.getMeasuredWidth();
                        int imageHeight = imageView.getMeasuredHeight();
                        if (imageWidth > 0 && imageHeight > 0) {
                            int delta = DensityUtils.dp2px(getContext(), 150);
                            try {
                                // Skips the load when the tag already holds the first image's
                                // source.
                                if(!imagesUrl.get(0).equals(imageView.getTag())) {
                                    imageView.setTag(null);
                                    ImageLoader.load(context, imagesUrl.get(0), imageView, new RequestOptions().centerCrop().override(imageWidth + delta, imageHeight + delta));
                                    imageView.setTag(imagesUrl.get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                imageViews.add(imageView);
            } else {
                // 中间的图片
                if (i - 1 == 0) {
                    // 第二张，用视差图片加载
                    XImageView imageView = new XImageView(context);
                    imageView.setGyroscopeManager(gyroscopeManager);
                    // Same deferred, enlarged load as for the trailing copy above.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            int imageWidth = imageView.getMeasuredWidth();
                            int imageHeight = imageView.getMeasuredHeight();
                            if (imageWidth > 0 && imageHeight > 0) {
                                int delta = DensityUtils.dp2px(getContext(), 150);
                                try {
                                    if(!imagesUrl.get(0).equals(imageView.getTag())) {
                                        imageView.setTag(null);
                                        ImageLoader.load(context, imagesUrl.get(0), imageView, new RequestOptions().centerCrop().override(imageWidth + delta, imageHeight + delta));
                                        imageView.setTag(imagesUrl.get(0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                    imageViews.add(imageView);
                } else {
                    // 普通图片
                    ImageView imageView = new ImageView(context);
                    imageViews.add(imageView);
                    if (imageLoader != null) {
                        imageLoader.displayImage(context, imagesUrl.get(i - 1), imageView);
                    }
                }
            }

        }
        setupViewPager();
    }

    /**
     * One dot per real image, the first selected. Spacing goes on both sides, so neighbours sit 2
     * × indicatorSpacing apart; style 5 uses the row inside the title bar, styles 1 and 4 the
     * outer row.
     */
    private void createIndicators() {
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        indicatorInsideLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = indicatorSpacing;
            params.rightMargin = indicatorSpacing;
            if (i == 0) {
                imageView.setImageResource(indicatorSelectedRes);
            } else {
                imageView.setImageResource(indicatorUnselectedRes);
            }
            indicatorViews.add(imageView);
            if (indicatorStyle == 1 || indicatorStyle == 4) {
                indicatorLayout.addView(imageView, params);
            } else if (indicatorStyle == 5) {
                indicatorInsideLayout.addView(imageView, params);
            }
        }
    }

    private void setupViewPager() {
        // Page 1 is the first real image; page 0 is the copy of the last.
        currentPosition = 1;
        // The adapter and this listener are created once, so a second start() reuses them without
        // registering the listener twice.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        if (indicatorGravity != -1) {
            indicatorLayout.setGravity(indicatorGravity);
        }

        if (indicatorPosition != -1) {
            switch (indicatorPosition) {
                case 9:
                    // 指示器在底部
                    FrameLayout.LayoutParams flayoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                    flayoutParams.gravity = Gravity.BOTTOM;
                    indicatorContainer.setLayoutParams(flayoutParams);
                    break;
                case 6:
                    // 指示器居中
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    indicatorContainer.setLayoutParams(layoutParams);
                    break;
            }
        }

        // A single image cannot loop, so swiping is switched off; the auto-play task also does
        // nothing unless pageCount is above 1.
        if (pageCount == 1) {
            viewPager.setScrollble(false);
            scrollable = false;
        }
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending advance, however often this is called.
        handler.removeCallbacks(task);
        handler.postDelayed(task, autoPlayInterval);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With auto-play on, a finger down pauses it and lifting, cancelling or an outside touch
        // restarts the full interval; scrollable is not checked in this branch.
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent
                    .ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        } else {
            // With auto-play off and scrolling disabled, move events are consumed here so the
            // pager never sees a drag, while down and up still pass through.
            if (!scrollable && ev.getAction() == MotionEvent.ACTION_MOVE) return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The outside listener gets every callback before the internal handling.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        currentPosition = viewPager.getCurrentItem();
        // At idle (state 0) a pager resting on a copy jumps without animation to the real page it
        // shows: with 3 images, page 0 goes to 3 and page 4 goes to 1.
        if (state == 0) {
            if (currentPosition == 0) {
                viewPager.setCurrentItem(pageCount, false);
                currentPosition = pageCount;
            } else if (currentPosition == pageCount + 1) {
                viewPager.setCurrentItem(1, false);
                currentPosition = 1;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

        // The dot index is (position - 1 + pageCount) % pageCount, so copies map to the right dot:
        // with 3 images, position 0 lights dot 2 and position 4 lights dot 0.
        if (indicatorStyle == 1 || indicatorStyle == 4 || indicatorStyle == 5) {
            //color set
            indicatorViews.get((indicatorIndex - 1 + pageCount) % pageCount).setImageResource(indicatorUnselectedRes);
            indicatorViews.get((position - 1 + pageCount) % pageCount).setImageResource(indicatorSelectedRes);
            indicatorIndex = position;
        }
        // The leading copy is shown as the last page and the trailing copy as page 1. The clamps
        // below keep both the "n/total" text and the titles.get index inside 1..pageCount.
        position = position == 0 ? pageCount : (position > pageCount ? 1 : position);

        int titleSize = titles.size();

        switch (indicatorStyle) {
            case 2:
                position = position > pageCount ? pageCount : position;
                String text = position + "/" + pageCount;
                numIndicatorText.setText(text);
                break;
            case 3:
                position = position > pageCount ? pageCount : position;
                text = position + "/" + pageCount;
                numIndicatorInsideText.setText(text);
                if (titles != null && titleSize > 0) {
                    // With fewer titles than pages, later pages keep the last title: 2 titles and
                    // page 3 show titles.get(1).
                    position = position > titleSize ? titleSize : position;
                    bannerTitle.setText(titles.get(position - 1));
                }
                break;
            case 4:
                if (titles != null && titleSize > 0) {
                    position = position > titleSize ? titleSize : position;
                    bannerTitle.setText(titles.get(position - 1));
                }
                break;
            case 5:
                if (titles != null && titleSize > 0) {
                    position = position > titleSize ? titleSize : position;
                    bannerTitle.setText(titles.get(position - 1));
                }
                break;
        }

    }

    public void setOnBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Serves the prebuilt views from imageViews; the count is pageCount + 2 after start(), 0
     * before.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            container.addView(imageViews.get(position));
            ImageView imageView = imageViews.get(position);
            // The tag holds the adapter position, which getItemPosition compares with
            // currentPosition.
            imageView.setTag(position);
            if (bannerClickListener != null) {
                // The click reports the adapter position, so the first real image is 1 and the
                // copies report 0 and pageCount + 1. Only pages created after a listener is set
                // get a click handler.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerClickListener.OnBannerClick(position);
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View) object;
            // POSITION_NONE for the current page makes the ViewPager rebuild it on the next
            // notifyDataSetChanged; every other page stays.
            if (currentPosition == ((Integer) view.getTag()).intValue()) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

    }

    /**
     * Each run advances one page and posts itself again; once pageCount is below 2 or autoPlay is
     * off it stops posting.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1 && autoPlay) {
                // Wraps through pageCount + 1: with 3 images 1→2, 2→3, 3→4 (animated onto the copy
                // of image 1) and 4→1.
                currentPosition = currentPosition % (pageCount + 1) + 1;
                // This branch runs only if currentPosition was still pageCount + 1, since the idle
                // callback otherwise resets it to 1 first; it jumps without animation.
                if (currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.postDelayed(task, autoPlayInterval);
                } else if (currentPosition == pageCount + 1) {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(task, autoPlayInterval);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(task, autoPlayInterval);
                }
            }
        }
    };

    /**
     * Holds the Activity only through a WeakReference; messages get the default handling.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            super.handleMessage(msg);
        }
    }


}
