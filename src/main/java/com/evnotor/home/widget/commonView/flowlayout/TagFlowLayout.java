/*
 * setAdapter registers this layout as the adapter's listener, sets the line limit and calls
 * onChanged, which resets selectedPositions to the adapter's preset and rebuilds. rebuildTags
 * removes all children, drops selected positions that no longer exist, wraps each adapter view in
 * a checkable TagView and wires its click to onTagClicked, which toggles the container and updates
 * selectedPositions. notifyDataChanged, refresh and refreshTags on this class rebuild while
 * keeping the current selection; notifyDataChanged on the adapter goes through onChanged instead
 * and resets it.
 */
package com.evnotor.home.widget.commonView.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 由 TagAdapter 生成标签的流式布局，标签可点选（多选）。
 * <p>
 * 每个标签包在一个可勾选的容器里，标签 View 复制容器的状态，所以背景/文字颜色可用
 * state_checked 选择器表现选中。点按标签切换其选中状态并回调 OnSelectListener，再回调
 * OnTagClickListener。标签 View 没有 LayoutParams 时四周各留 5dp。
 * setAdapter(adapter, true) 只显示一行标签。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /**
     * Raw type, so getView and getItem are called unchecked in rebuildTags.
     */
    private TagAdapter tagAdapter;
    /**
     * The checked positions that survive rebuilds; container checked states are restored from it.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        setAdapter(adapter, false);
    }

    /**
     * @param singleLine true 时只显示放得下的第一行标签
     */
    public void setAdapter(TagAdapter adapter, boolean singleLine) {
        tagAdapter = adapter;
        // A single line is FlowLayout's maxLines of 1; 0 removes the limit.
        setMaxLines(singleLine ? 1 : 0);
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        // Runs even with a null adapter, which clears the selection and removes every tag.
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * 当前选中的位置（副本）。
     */
    public Set<Integer> getSelectedList() {
        // Callers get a copy, so changing it does not alter the layout's selection.
        return new HashSet<>(selectedPositions);
    }

    /**
     * Neither listener is called when the selection is cleared this way.
     */
    public void clearSelection() {
        selectedPositions.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TagView) child).setChecked(false);
            }
        }
    }

    /**
     * 适配器数据或默认选中变化：重建标签，选中状态取适配器的默认选中。
     */
    @Override
    public void onChanged() {
        // The adapter's preset replaces the current selection rather than merging with it.
        selectedPositions.clear();
        if (tagAdapter != null) {
            selectedPositions.addAll(tagAdapter.getPreCheckedList());
        }
        rebuildTags();
    }

    /**
     * 重新生成标签 View（保留当前选中）。
     */
    public void notifyDataChanged() {
        rebuildTags();
    }

    public void refresh() {
        rebuildTags();
    }

    public void refreshTags() {
        rebuildTags();
    }

    @SuppressWarnings("unchecked")
    private void rebuildTags() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        int count = tagAdapter.getCount();
        // 去掉已不存在的位置
        List<Integer> stale = new ArrayList<>();
        for (Integer position : selectedPositions) {
            // Example: with count 3, positions 3 and -1 are dropped while 0 to 2 stay.
            if (position == null || position < 0 || position >= count) {
                stale.add(position);
            }
        }
        // Removing after the loop avoids changing the set while iterating over it.
        selectedPositions.removeAll(stale);

        for (int i = 0; i < count; i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            if (tag.getLayoutParams() != null) {
                // generateLayoutParams turns the tag's params into MarginLayoutParams, copying
                // margins when present, so FlowLayout's casts hold for the container.
                container.setLayoutParams(generateLayoutParams(tag.getLayoutParams()));
            } else {
                // The default margin is 5dp, e.g. 15px at density 3.
                int margin = Math.round(5 * getResources().getDisplayMetrics().density);
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            // 标签 View 复制容器的选中状态
            tag.setDuplicateParentStateEnabled(true);
            container.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The container's initial state comes from selectedPositions, so a rebuild shows the
            // surviving selection.
            container.setChecked(selectedPositions.contains(i));
            // The final copy of the loop index is what the click lambda captures.
            final int position = i;
            container.setOnClickListener(v -> onTagClicked((TagView) v, position));
            addView(container);
        }
    }

    private void onTagClicked(TagView view, int position) {
        // The container is toggled before the set is updated; OnSelectListener gets a copy of the
        // new selection before OnTagClickListener is called, and the boolean onTagClick returns is
        // not used.
        boolean checked = !view.isChecked();
        view.setChecked(checked);
        if (checked) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    /**
     * 可勾选的标签容器。
     */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is requested so state_checked has room to be merged into the returned
            // array.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            // Setting the same value is a no-op and skips the drawable refresh.
            if (this.checked != checked) {
                this.checked = checked;
                // refreshDrawableState rebuilds the state through onCreateDrawableState, and the
                // tag picks it up because it duplicates its parent's state.
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
