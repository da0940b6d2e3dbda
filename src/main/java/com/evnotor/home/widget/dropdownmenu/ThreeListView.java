/*
 * Linked three-column drop-down: a tap in the left list asks the middle provider for that item's
 * children, a tap in the middle asks the right provider, and a tap on the right toggles that row
 * and reports it. Each column is a ListView backed by a DropDownAdapter set through the
 * set*Adapter methods; setLeftList, setMiddleList and setRightList use the adapters directly, so
 * the matching adapter must be set first. Column widths animate between three layouts derived from
 * screen width: left and middle at half with right hidden, all three at a third, or left alone at
 * full width.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnotor.home.R;
import com.evnotor.home.utils.ListUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.WheelPicker.common.util.ScreenUtils;

/**
 * 联动的三级下拉列表视图
 */

public class ThreeListView<LEFT extends DropDownItem, MIDDLE extends DropDownItem, RIGHT extends DropDownItem> extends LinearLayout implements AdapterView.OnItemClickListener {
    private ListView leftListView;
    private ListView middleListView;
    public ListView rightListView;
    private DropDownAdapter<LEFT> leftAdapter;
    private DropDownAdapter<MIDDLE> middleAdapter;
    public DropDownAdapter<RIGHT> rightAdapter;
    private MiddleListProvider<LEFT, MIDDLE> middleListProvider;
    private RightListProvider<MIDDLE, RIGHT> rightListProvider;
    private RightItemClickListener<RIGHT> rightItemClickListener;

    public ThreeListView(Context context) {
        this(context, null);
    }

    public ThreeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.filter_list_view_three, this);
        leftListView = (ListView) findViewById(R.id.lv_left);
        middleListView = (ListView) findViewById(R.id.lv_middle);
        rightListView = (ListView) findViewById(R.id.lv_right);
        leftListView.setOnItemClickListener(this);
        middleListView.setOnItemClickListener(this);
        rightListView.setOnItemClickListener(this);

        // Starting layout: left and middle take half the screen each and right is hidden; e.g. a
        // width of 1080 gives 540, 540 and 0.
        int width = (int) ((ScreenUtils.getScreenWidth(getContext()) / 2.0f));
        animateWidth(leftListView, width);
        animateWidth(middleListView, width);
        animateWidth(rightListView, 0);
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setLeftAdapter(DropDownAdapter<LEFT> adapter) {
        this.leftAdapter = adapter;
        leftListView.setAdapter(adapter);
        return this;
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setMiddleAdapter(DropDownAdapter<MIDDLE> adapter) {
        this.middleAdapter = adapter;
        middleListView.setAdapter(adapter);
        return this;
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setRightAdapter(DropDownAdapter<RIGHT> adapter) {
        this.rightAdapter = adapter;
        rightListView.setAdapter(adapter);
        return this;
    }

    /**
     * An empty list is ignored; otherwise the given row is checked and the left column shown,
     * without touching the middle column.
     */
    public void setLeftList(List<LEFT> list, int position) {
        if (!ListUtils.isEmpty(list)) {
            leftAdapter.setItems(list);
            leftAdapter.setChecked(position, true);

            leftListView.setVisibility(View.VISIBLE);
        }
    }

    public void setMiddleList(List<MIDDLE> list, int position) {
        if (!ListUtils.isEmpty(list)) {
            middleAdapter.setItems(list);
            middleAdapter.setChecked(position, true);
            // Only an initial position of 0 restores the half/half layout with the right column
            // hidden; any other position leaves widths as they are.
            if (position == 0) {
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                int width = (int) (screenWidth / 2.0f);
                animateWidth(leftListView, width);
                animateWidth(middleListView, width);
                animateWidth(rightListView, 0);
            }
        }
    }

    public void setRightList(List<RIGHT> list, int position) {
        if (!ListUtils.isEmpty(list)) {
            // Wraps the single position so it goes through setCheckedPositions, which marks
            // nothing unless rightAdapter is in MULTI_SELECT mode.
            List<Integer> checkedPositions = new ArrayList<>();
            checkedPositions.add(position);
            setRightList(list, checkedPositions);
        }
    }

    public void setRightList(List<RIGHT> list, List<Integer> checkedPositions) {
        if (!ListUtils.isEmpty(list)) {
            rightAdapter.setItems(list);
            rightAdapter.setCheckedPositions(checkedPositions, true);

            // Showing a right list switches to thirds, e.g. 1080 / 3.0f gives 360 per column, and
            // a width of 1000 truncates to 333.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int width = (int) (screenWidth / 3.0f);
            animateWidth(leftListView, width);
            animateWidth(middleListView, width);
            animateWidth(rightListView, width);
        }
    }

    public void setLeftChecked(int position) {
        leftAdapter.setChecked(position, true);
    }

    public void setMiddleChecked(int position) {
        middleAdapter.setChecked(position, true);
    }

    /**
     * Marks rows only when rightAdapter is in MULTI_SELECT mode, as in setRightList.
     */
    public void setRightChecked(List<Integer> checkedPosition) {
        rightAdapter.setCheckedPositions(checkedPosition, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All three lists share this listener, so the column is told apart by comparing the parent
        // view.
        if (parent == leftListView) {
            if (leftAdapter != null) {
                leftAdapter.setChecked(position, true);
            }
            if (middleListProvider != null) {
                // Runs only when a middle provider is set; the tapped item and its position go to
                // the provider to build the child list.
                LEFT item = (LEFT) leftAdapter.getItem(position);
                List<MIDDLE> subList = middleListProvider.provideMiddleList(item, position);
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                // A non-empty child list replaces the middle items and returns to the half/half
                // layout, with the middle adapter's checked positions carried over; an empty one
                // hides the middle and right columns and widens left to the full screen.
                if (!ListUtils.isEmpty(subList)) {
                    middleAdapter.setItems(subList);

                    int width = (int) (screenWidth / 2.0f);
                    animateWidth(leftListView, width);
                    animateWidth(middleListView, width);
                    animateWidth(rightListView, 0);
                } else {
                    animateWidth(leftListView, screenWidth);
                    animateWidth(middleListView, 0);
                    animateWidth(rightListView, 0);
                }
            }
        } else if (parent == middleListView) {
            if (middleAdapter != null) {
                middleAdapter.setChecked(position, true);
            }
            if (rightListProvider != null) {
                MIDDLE item = (MIDDLE) middleAdapter.getItem(position);
                List<RIGHT> subList = rightListProvider.provideRightList(item, position);
                int screenWidth = ScreenUtils.getScreenWidth(getContext());
                // Non-empty: right items are replaced and all three columns get a third; empty:
                // back to half/half with the right column hidden.
                if (!ListUtils.isEmpty(subList)) {
                    rightAdapter.setItems(subList);

                    int width = (int) (screenWidth / 3.0f);
                    animateWidth(leftListView, width);
                    animateWidth(middleListView, width);
                    animateWidth(rightListView, width);
                } else {
                    int width = (int) ((screenWidth / 2.0f));
                    animateWidth(leftListView, width);
                    animateWidth(middleListView, width);
                    animateWidth(rightListView, 0);
                }
            }
        } else {
            if (rightAdapter != null) {
                // Toggles the tapped row; in SINGLE_SELECT mode setChecked clears the others
                // first, so tapping the checked row leaves nothing checked, while in MULTI_SELECT
                // with rows 1 and 3 checked, tapping 3 leaves only 1.
                rightAdapter.setChecked(position, !rightAdapter.isChecked(position));
            }

            if (rightItemClickListener != null) {
                // The listener runs after the toggle, so rightAdapter.isChecked(position) already
                // gives the new state.
                rightItemClickListener.onRightItemClick((RIGHT) rightAdapter.getItem(position), position);
            }
        }
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setMiddleListProvider(MiddleListProvider<LEFT, MIDDLE> middleListProvider) {
        this.middleListProvider = middleListProvider;
        return this;
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setRightListProvider(RightListProvider<MIDDLE, RIGHT> rightListProvider) {
        this.rightListProvider = rightListProvider;
        return this;
    }

    public ThreeListView<LEFT, MIDDLE, RIGHT> setRightItemClickListener(RightItemClickListener<RIGHT> rightItemClickListener) {
        this.rightItemClickListener = rightItemClickListener;
        return this;
    }

    public ListView getLeftListView() {
        return leftListView;
    }

    public ListView getMiddleListView() {
        return middleListView;
    }

    public ListView getRightListView() {
        return rightListView;
    }

    private void animateWidth(final View view, int width) {
        // Animates from the view's current layout width, so a change started mid-animation
        // continues from the partial width.
        ValueAnimator animator = ValueAnimator.ofInt(view.getLayoutParams().width, width);
        animator.addUpdateListener((ValueAnimator animation) -> applyWidth(view, animation));
        // Each width change lasts 200 ms.
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Runs on each animation frame; handing the params back through setLayoutParams is what
     * requests a new layout with the width, and the cast needs the view's params to be
     * LinearLayout.LayoutParams.
     */
    private static void applyWidth(View view, ValueAnimator animation) {
        int animatedWidth = (Integer) animation.getAnimatedValue();
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = animatedWidth;
        view.setLayoutParams(params);
    }

    /**
     * Returns the children of a tapped left item; an empty result hides the middle column.
     */
    public interface MiddleListProvider<LEFT, MIDDLE> {
        List<MIDDLE> provideMiddleList(LEFT item, int position);
    }

    /**
     * Returns the children of a tapped middle item; an empty result hides the right column.
     */
    public interface RightListProvider<MIDDLE, RIGHT> {
        List<RIGHT> provideRightList(MIDDLE item, int position);
    }

    /**
     * Called after each right-row tap, once the toggle has been applied.
     */
    public interface RightItemClickListener<RIGHT> {
        void onRightItemClick(RIGHT item, int position);
    }
}
