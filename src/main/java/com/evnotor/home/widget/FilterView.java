/*
 * A drop-down filter bar. Four tabs sit above a panel holding one or two lists, which slides down
 * with a mask view behind it that closes the panel when tapped. A tab tap only records its index
 * (0 store, 1 rent, 2 sort, 3 more) and reports it through OnFilterListener. The host then calls
 * selectTab, which highlights that tab, fills the lists from the FilterData given to setFilterData
 * and opens the panel if it is closed. Picking an item stores the choice, marks it in its adapter,
 * closes the panel and reports it through the matching item listener. setFilterData must come
 * before selectTab for positions 0 to 2, because the list setup reads both the Activity and the
 * data.
 */
package com.evnotor.home.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotor.home.R;
import com.evnotor.home.adapter.FilterLeftAdapter;
import com.evnotor.home.adapter.FilterOneAdapter;
import com.evnotor.home.adapter.FilterRightAdapter;
import com.evnotor.home.entity.FilterData;
import com.evnotor.home.entity.FilterEntity;
import com.evnotor.home.entity.FilterTwoEntity;

/**
 * Acts as the one click handler for the four tab layouts and the mask; see onClick for how each
 * view id is routed.
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Activity activity;

    private FilterData filterData;

    private boolean stickyTop = false;
    /**
     * Set true by openContent and false by closeFilter; selectTab reads it to decide whether the
     * slide-in must run.
     */
    private boolean expanded = false;

    /**
     * Tab index from the last tab tap, 0 to 3; it stays -1 until a tab is tapped.
     */
    private int selectedIndex = -1;
    private FilterEntity selectedSort;
    private FilterEntity selectedFilter;
    /**
     * Category whose children fill the right list. It is null until the store tab is first shown,
     * then defaults to the first category. The chosen child is stored on this entity itself, so it
     * is still there when the tab is shown again.
     */
    private FilterTwoEntity selectedCategory;

    /**
     * Panel height measured on the last open; closeFilter slides the panel up by this amount.
     */
    private int listHeight;

    private OnFilterListener filterListener;
    private OnCategoryItemListener categoryItemListener;
    private OnSortItemListener sortItemListener;
    private OnFilterItemListener filterItemListener;

    @BindView(R.id.storeTextView)
    TextView storeTextView;
    @BindView(R.id.storeArrowImageView)
    ImageView storeArrowImageView;
    @BindView(R.id.storeLinearLayout)
    LinearLayout storeLinearLayout;

    @BindView(R.id.rentTextView)
    TextView rentTextView;
    @BindView(R.id.rentArrowImageView)
    ImageView rentArrowImageView;
    @BindView(R.id.rentLinearLayout)
    LinearLayout rentLinearLayout;

    @BindView(R.id.sortTextView)
    TextView sortTextView;
    @BindView(R.id.sortArrowImageView)
    ImageView sortArrowImageView;
    @BindView(R.id.sortLinearLayout)
    LinearLayout sortLinearLayout;

    @BindView(R.id.moreTextView)
    TextView moreTextView;
    @BindView(R.id.moreArrowImageView)
    ImageView moreArrowImageView;
    @BindView(R.id.moreLinearLayout)
    LinearLayout moreLinearLayout;

    @BindView(R.id.ll_head_layout)
    LinearLayout llHeadLayout;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.lv_left)
    ListView lvLeft;
    @BindView(R.id.lv_right)
    ListView lvRight;
    @BindView(R.id.ll_content_list_view)
    LinearLayout llContentListView;

    /**
     * Each of these is rebuilt every time its tab is shown, and again when another category is
     * tapped.
     */
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter filterAdapter;
    private FilterOneAdapter sortAdapter;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout. Binding must follow, because hideContent and setListeners use the bound
        // fields.
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this);
        ButterKnife.bind(this,view);
        onViewReady();

        // Mask and panel start hidden, so only the tab row shows until openContent runs.
        hideContent();
        setListeners();
    }

    private void hideContent() {
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    private void setListeners() {
        storeLinearLayout.setOnClickListener(this);
        rentLinearLayout.setOnClickListener(this);
        sortLinearLayout.setOnClickListener(this);
        moreLinearLayout.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        // Returning true consumes any touch on the panel that its child lists don't handle, so it
        // goes no further.
        llContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tab taps don't open anything here; they only report the index, and the panel changes
        // only when selectTab is called.
        switch (view.getId()) {
            case R.id.moreLinearLayout:
                selectedIndex = 3;
                if (null != filterListener) {
                    filterListener.onFilterSelected(selectedIndex);
                }
                break;
            case R.id.rentLinearLayout:
                selectedIndex = 1;
                if (null != filterListener) {
                    filterListener.onFilterSelected(selectedIndex);
                }
                break;
            case R.id.sortLinearLayout:
                selectedIndex = 2;
                if (null != filterListener) {
                    filterListener.onFilterSelected(selectedIndex);
                }
                break;
            case R.id.storeLinearLayout:
                selectedIndex = 0;
                if (null != filterListener) {
                    filterListener.onFilterSelected(selectedIndex);
                }
                break;
            // Tapping the dimmed mask closes the panel without reporting any selection.
            case R.id.view_mask_bg:
                closeFilter();
                break;
        }
    }

    /**
     * Sets every tab back to the default text colour and down arrow. The show methods then
     * highlight just one tab.
     */
    public void resetTabColors() {
        storeTextView.setTextColor(context.getResources().getColor(R.color.font_black_2));
        storeArrowImageView.setImageResource(R.mipmap.home_down_arrow);
        rentTextView.setTextColor(context.getResources().getColor(R.color.font_black_2));
        rentArrowImageView.setImageResource(R.mipmap.home_down_arrow);
        sortTextView.setTextColor(context.getResources().getColor(R.color.font_black_2));
        sortArrowImageView.setImageResource(R.mipmap.home_down_arrow);
        moreTextView.setTextColor(context.getResources().getColor(R.color.font_black_2));
        moreArrowImageView.setImageResource(R.mipmap.home_down_arrow);
    }

    public void resetFilter() {
        resetTabColors();
        closeFilter();
    }

    /**
     * Resets all tabs first, so only the tab for this position ends up highlighted. Any position
     * other than 0 to 2 leaves the lists as they were last set up, yet the panel still opens when
     * it is collapsed.
     */
    public void selectTab(int position) {
        resetTabColors();

        switch (position) {
            case 0:
                showCategory();
                break;
            case 1:
                showRent();
                break;
            case 2:
                showSort();
                break;
            case 3:
                Toast.makeText(context,"test",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        // When the panel is already open, its content has just been swapped in place, so the
        // slide-in is not replayed.
        if (expanded) {
            return;
        }

        openContent();
    }

    /**
     * Two-level picker: categories on the left, the children of the selected category on the
     * right.
     */
    private void showCategory() {
        storeTextView.setTextColor(activity.getResources().getColor(R.color.orange));
        storeArrowImageView.setImageResource(R.mipmap.home_up_arrow);

        lvLeft.setVisibility(VISIBLE);
        lvRight.setVisibility(VISIBLE);

        // Defaults to the first category on first show, which needs the category list to be
        // non-empty.
        if (null == selectedCategory) {
            selectedCategory = filterData.getCategory().get(0);
        }

        // The new left adapter gets its highlight back from selectedCategory, so the last pick
        // stays marked.
        leftAdapter = new FilterLeftAdapter(context, filterData.getCategory());
        lvLeft.setAdapter(leftAdapter);
        leftAdapter.selectItem(selectedCategory);

        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a category makes it current but reports nothing yet; only a right-hand
                // pick closes the panel and notifies.
                selectedCategory = filterData.getCategory().get(position);
                leftAdapter.selectItem(selectedCategory);

                // The right adapter and its click listener are replaced together, because the
                // listener marks rows on whichever rightAdapter the field holds.
                rightAdapter = new FilterRightAdapter(context, selectedCategory.getList());
                lvRight.setAdapter(rightAdapter);
                lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pick is stored on the category entity before the panel closes, and
                        // the listener gets the whole category, with the pick readable through
                        // getSelectedFilterEntity.
                        selectedCategory.setSelectedFilterEntity(selectedCategory.getList().get(position));
                        rightAdapter.selectItem(selectedCategory.getSelectedFilterEntity());
                        closeFilter();

                        if (null != categoryItemListener) {
                            categoryItemListener.onCategoryItemSelected(selectedCategory);
                        }
                    }
                });
            }
        });

        // Chooses the first right-hand list. Example: on first show selectedCategory is category 0
        // with no pick, so category 0's children are listed; after a pick in category 2, category
        // 2's children are listed.
        if (null != selectedCategory.getSelectedFilterEntity()) {
            rightAdapter = new FilterRightAdapter(context, selectedCategory.getList());
        } else {
            rightAdapter = new FilterRightAdapter(context, filterData.getCategory().get(0).getList());
        }

        lvRight.setAdapter(rightAdapter);
        // Same handling as the listener set after a category tap. It reads selectedCategory when
        // the click happens, not when the listener is set.
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory.setSelectedFilterEntity(selectedCategory.getList().get(position));
                rightAdapter.selectItem(selectedCategory.getSelectedFilterEntity());
                closeFilter();

                if (null != categoryItemListener) {
                    categoryItemListener.onCategoryItemSelected(selectedCategory);
                }
            }
        });
    }

    /**
     * The rent tab hides the left list and shows filterData's sorts in the right list, reporting
     * picks through sortItemListener.
     */
    private void showRent() {
        rentTextView.setTextColor(activity.getResources().getColor(R.color.orange));
        rentArrowImageView.setImageResource(R.mipmap.home_up_arrow);

        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);

        sortAdapter = new FilterOneAdapter(context, filterData.getSorts());

        lvRight.setAdapter(sortAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSort = filterData.getSorts().get(position);
                sortAdapter.selectItem(selectedSort);
                closeFilter();

                if (null != sortItemListener) {
                    sortItemListener.onSortItemSelected(selectedSort);
                }
            }
        });

    }

    /**
     * The sort tab hides the left list and shows filterData's filters, reporting picks through
     * filterItemListener.
     */
    private void showSort() {
        sortTextView.setTextColor(activity.getResources().getColor(R.color.orange));
        sortArrowImageView.setImageResource(R.mipmap.home_up_arrow);

        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);

        filterAdapter = new FilterOneAdapter(context, filterData.getFilters());

        lvRight.setAdapter(filterAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilter = filterData.getFilters().get(position);
                filterAdapter.selectItem(selectedFilter);
                closeFilter();

                if (null != filterItemListener) {
                    filterItemListener.onFilterItemSelected(selectedFilter);
                }
            }
        });

    }

    /**
     * Makes the mask and panel visible, then slides the panel in once its height is known.
     */
    private void openContent() {
        expanded = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);

        // Right after becoming VISIBLE the panel has not been laid out and its height may read 0,
        // so the measurement waits for the next layout pass.
        llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so the measurement and animation run once per open
                // instead of on every later layout pass.
                llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                listHeight = llContentListView.getHeight();

                // Example: a 300 px panel starts at translationY -300, fully above its place, and
                // slides to 0 over 200 ms.
                ObjectAnimator.ofFloat(llContentListView, "translationY", new float[]{-listHeight, 0f}).setDuration(200).start();
            }
        });
    }

    /**
     * The panel keeps VISIBLE and is only slid up by listHeight from the last open. If the panel
     * was never opened, listHeight is 0 and nothing moves. Hiding the mask stops it from catching
     * taps.
     */
    public void closeFilter() {
        expanded = false;
        resetTabColors();
        viewMaskBg.setVisibility(View.GONE);

        ObjectAnimator.ofFloat(llContentListView, "translationY", new float[]{0f, -listHeight}).setDuration(200).start();
    }

    public void setStickyTop(boolean stickyTop) {
        this.stickyTop = stickyTop;
    }

    /**
     * Must be called before selectTab, because the show methods read activity for the highlight
     * colour and filterData for the list contents.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        this.activity = activity;
        this.filterData = filterData;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setOnFilterClickListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    public void setOnItemCategoryClickListener(OnCategoryItemListener listener) {
        this.categoryItemListener = listener;
    }

    public void setOnItemSortClickListener(OnSortItemListener listener) {
        this.sortItemListener = listener;
    }

    public void setOnItemFilterClickListener(OnFilterItemListener listener) {
        this.filterItemListener = listener;
    }

    private void onViewReady() {

    }

    /**
     * Receives the tapped tab's index, 0 to 3, from onClick. The panel stays as it is until
     * selectTab is called.
     */
    public interface OnFilterListener {
        void onFilterSelected(int position);
    }

    /**
     * Receives the whole category; the chosen child is on its getSelectedFilterEntity.
     */
    public interface OnCategoryItemListener {
        void onCategoryItemSelected(FilterTwoEntity filterEntity);
    }

    public interface OnSortItemListener {
        void onSortItemSelected(FilterEntity filterEntity);
    }

    public interface OnFilterItemListener {
        void onFilterItemSelected(FilterEntity filterEntity);
    }
}
