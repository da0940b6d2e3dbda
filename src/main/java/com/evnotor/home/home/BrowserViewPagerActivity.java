/*
 * Shows a swipeable image browser over a list of image paths passed in the launching intent.
 * onCreate reads the intent extras, attaches PhotoPagerAdapter and pageChangeListener to the
 * pager, and moves the pager to its starting page. When there is more than one path, the adapter
 * reports Integer.MAX_VALUE pages and maps each page index onto a path with a modulo, so swiping
 * wraps around in both directions from a start near the middle. The page listener rewrites the
 * "n/total" counter and reflects selectedMap in the selection check box, while the two check box
 * listeners write into selectedMap.
 */
package com.evnotor.home.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.widget.photoView.ImgBrowserViewPager;
import com.evnotor.home.widget.photoView.MyPhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowserViewPagerActivity extends BaseActivity {


    private ImgBrowserViewPager viewPager;

    private PhotoPagerAdapter adapter;

    private CheckBox originPictureCheckBox;

    private RelativeLayout backButton;

    private TextView totalSizeText;

    private CheckBox pictureSelectedCheckBox;

    private Button loadImageButton;

    private TextView pageNumberText;

    private static final int FLAG_ONE = 1;

    private static final int FLAG_TWO = 2;

    private static final int FLAG_THREE = 3;

    private static final int FLAG_FIVE = 5;

    private static final int FLAG_SIX = 6;

    private static final int FLAG_SEVEN = 7;

    private static final int FLAG_CHOOSE_8192 = 8192;

    private static final int FLAG_CHOOSE_8193 = 8193;

    private static final int FLAG_CHOOSE_8194 = 8194;

    private static final int FLAG_CHOOSE_8195 = 8195;

    private static String TAG = "BrowserViewPagerActivity";

    private int msgCount;

    private MyPhotoView photoView;
    // 配置参数:(返回的图片路径)
    private List<String> pathList = new ArrayList<String>();

    private List<Integer> selectedPositions = new ArrayList<Integer>();

    // 配置参数:(点选的单个图片)
    private int position;

    private boolean fromChatActivity = true;

    private int pageLimit = 18;

    private boolean unusedFlag = false;

    private int unusedCount;

    private int unusedZero = 0;

    private int[] unusedIndexes;
    // 异步操作需要引用
    private final ActivityHandler activityHandler = new ActivityHandler(this);

    private boolean unusedLoaded = false;

    private ProgressDialog progressDialog;

    private Context context;

    private int where = 0;




    /**
     * Keyed by raw pager position, not by path index; an entry exists only while that page is
     * checked, and get returns false for a missing key.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        setTitle("");
        setStatusBarStyle(true);
        context = this;
        where = getIntent().getIntExtra("where", 0);

        viewPager = (ImgBrowserViewPager) findViewById(R.id.img_browser_viewpager);
        RelativeLayout bottomBar = (RelativeLayout) findViewById(R.id.check_box_rl);
        originPictureCheckBox = (CheckBox) findViewById(R.id.origin_picture_cb);
        totalSizeText = (TextView) findViewById(R.id.total_size_tv);
        pictureSelectedCheckBox = (CheckBox) findViewById(R.id.picture_selected_cb);
        loadImageButton = (Button) findViewById(R.id.load_image_btn);
        pageNumberText = (TextView) findViewById(R.id.tv_number);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        // The bottom bar with the check boxes is hidden, so the selection controls are not shown
        // on this screen.
        bottomBar.setVisibility(View.GONE);

        msgCount = getIntent().getIntExtra("msgCount", 0);
        position = getIntent().getIntExtra("position", 0);
        fromChatActivity = getIntent().getBooleanExtra("fromChatActivity", true);
        // Replaces the empty default list with the intent's list; getStringArrayListExtra returns
        // null when the extra is absent, which the branches below check.
        pathList = getIntent().getStringArrayListExtra("pathList");


        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        loadImageButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With one path, getCount returns 1, so page 0 is the only page and the counter is hidden.
        if (pathList != null && pathList.size() == 1) {
            pageNumberText.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
        } else if (pathList != null && pathList.size() > 1) {
            // Example with 4 paths and position 2: getCount()/2 is 1073741823, which leaves 3 mod
            // 4, so mid aligns to 1073741820 and becomes 1073741822, and 1073741822 % 4 gives path
            // 2.
            viewPager.setCurrentItem(adapter.getRealPosition(position));
            // The int addition runs before the string join, so position 2 of 4 shows "3/4" rather
            // than "21/4".
            pageNumberText.setText(position + 1 + "/" + pathList.size());
        }


    }

    /**
     * 勾选图片
     */
    private void bindPictureSelectListener(final int position) {

        pictureSelectedCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Checking is allowed while fewer than 9 pages are selected; unchecking
                        // always removes the entry.
                        if (selectedMap.size() + 1 <= 9) {
                            if (isChecked) {
                                selectedMap.put(position, true);
                            } else {
                                selectedMap.delete(position);
                            }
                        } else if (isChecked) {
                            // At the limit, the box reverts to the stored state, which unchecks it
                            // for an unselected page; that setChecked fires this listener again
                            // with false, which only deletes an absent key.
                            pictureSelectedCheckBox.setChecked(selectedMap.get(position));
                        } else {
                            selectedMap.delete(position);
                        }

                    }
                });
    }


    /**
     * 选择原图
     */
    private void bindOriginPictureListener() {
        originPictureCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Checking "original" while nothing is selected also checks the selection
                        // box, which in turn records a page through the selection listener.
                        if (isChecked) {
                            if (selectedMap.size() < 1) {
                                pictureSelectedCheckBox.setChecked(true);
                            }
                        }

                    }
                });
    }


    private void initPhotoView() {
        // The view created here is not added to the pager; the pager is then reset to page 0.
        photoView = new MyPhotoView(fromChatActivity, BrowserViewPagerActivity.this);
        viewPager.setCurrentItem(0);
    }

    /**
     * 图片浏览Adapter
     */
    public class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            // One path gives a single page; any other size, including an empty list, gives
            // Integer.MAX_VALUE pages for wrap-around paging.
            if (pathList != null && pathList.size() == 1) {
                return pathList.size();
            } else {
                return Integer.MAX_VALUE;
            }

        }

        // 从中间位置开始，对齐到第一张图片后再加上偏移
        private int getRealPosition(int position) {
            // Example with 3 paths: 1073741823 % 3 is 0, so mid is already on path 0 and position
            // 1 yields 1073741824.
            int mid = getCount() / 2;
            int offset = mid % pathList.size();
            mid -= offset;
            // A position of 0 or below leaves the result on path 0.
            if (position > 0) {
                mid = mid + position;
            }
            return mid;
        }

        /**
         * Create a new view for the page to be displayed at the specified position.
         *
         * @param container the viewPager container
         * @param position  the page index.
         * @return the created view for the page.
         */
        public View createPage(ViewGroup container, int position) {
            try {
                // A new view is built for every page and stored in the shared photoView field, so
                // that field holds the most recently created page, which may be a neighbour the
                // pager built ahead of time.
                photoView = new MyPhotoView(fromChatActivity, container.getContext());
                // The size check keeps the modulo from dividing by zero; for example, page
                // 1073741822 with 4 paths loads path 2.
                if (pathList.size() > 0) {
                    Glide.with(BrowserViewPagerActivity.this)
                            .load(pathList.get(position % pathList.size()))
                            .into(photoView);
                }
                // The returned view is also the page key, which isViewFromObject compares by
                // identity.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            } catch (Exception e) {
                // A failure is only printed; photoView is still returned as the page.
                e.printStackTrace();
            }
            return photoView;
        }

        /**
         * Called when the view pager changed!
         *
         * @param object
         * @return position
         */
        @Override
        public int getItemPosition(Object object) {

            // The page view's tag is read as an Integer; when it matches the current item,
            // POSITION_NONE makes notifyDataSetChanged rebuild that page, and every other page is
            // kept.
            if (viewPager.getCurrentItem() == ((Integer) ((View) object).getTag()).intValue())
                return POSITION_NONE;
            else
                return POSITION_UNCHANGED;

        }

        /**
         * Remove the page view from the container.
         */
        @Override
        public void destroyItem(ViewGroup containter, int position, Object object) {
            // Removes the view that createPage added to the container.
            containter.removeView((View) object);
        }

        /**
         * check whether the created view is associated with the key object returned by instantiateItem(ViewGroup, int).
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    /**
     * 同步勾选状态与页码
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


            // This runs repeatedly during a drag, with arg0 as the leftmost visible raw position,
            // so the box shows whether that page is in selectedMap.
            pictureSelectedCheckBox.setChecked(selectedMap.get(arg0));

        }

        @Override
        public void onPageSelected(int arg0) {

            // The modulo maps the raw position to a 1-based counter; for example, page 1073741823
            // with 4 paths leaves 3, so the counter shows "4/4".
            pageNumberText.setText(arg0 % pathList.size() + 1 + "/" + pathList.size());

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 异步操作内部static类，避免leak
     */
    private static class ActivityHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while the handler lives on; get() then
         * returns null.
         */
        private final WeakReference<BrowserViewPagerActivity> activityRef;


        public ActivityHandler(BrowserViewPagerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    protected void onDestroy() {
        // progressDialog stays null unless a dialog was created; the dialog is dismissed before
        // super.onDestroy so it is not left attached to a destroyed window.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();

    }

}
