/*
 * onMeasure and onLayout walk the children with the same wrapping rule: a new line starts when the
 * current line is not empty and adding the child's margin-inclusive width would exceed the
 * available width. Measuring adds up line heights, stopping at maxLines when it is positive, while
 * layout places children line by line and gives any child past the limit a zero-size frame. Both
 * passes cast child params to MarginLayoutParams, which the four layout-params overrides at the
 * end guarantee.
 */
package com.evnotor.home.widget.commonView.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行（子 View 的 margin 计入占位）。
 * maxLines 大于 0 时只显示前几行，其余子 View 不显示。
 */
public class FlowLayout extends ViewGroup {

    private int maxLines;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param maxLines 最多显示的行数，0 为不限
     */
    protected void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so children never wrap.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Requiring lineWidth > 0 puts a child wider than the available space on a line of its
            // own instead of opening an empty line first.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                // 换行
                lines++;
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
                if (maxLines > 0 && lines >= maxLines) {
                    break;
                }
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The loop never closes the last line, so it is added here; after a maxLines break
        // lineWidth is already 0 and nothing is added.
        if (lineWidth > 0 && (maxLines <= 0 || lines < maxLines)) {
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
            totalHeight += lineHeight;
        }

        // EXACTLY keeps the given width; AT_MOST shrinks to the widest line plus padding but no
        // wider than the limit; UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // resolveSize applies the height spec's mode to the summed line heights plus vertical
        // padding.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit comes from the width measured earlier, so line breaks match those counted
        // in onMeasure for the same children.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 0;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Once hidden is set no further line breaks are counted, so every later child stays
            // hidden, even one small enough to fit.
            if (!hidden && lineWidth > 0 && lineWidth + childWidth > available) {
                lines++;
                if (maxLines > 0 && lines >= maxLines) {
                    // The child that triggers the break past maxLines is itself hidden, as are all
                    // children after it.
                    hidden = true;
                } else {
                    y += lineHeight;
                    x = getPaddingLeft();
                    lineWidth = 0;
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // 超出最大行数的不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Margins shift where the child is placed, while x and lineWidth advance by the full
            // margin-inclusive width.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Existing margins are copied when present; other params keep only width and height, with
        // zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them through generateLayoutParams, so
        // the casts in onMeasure and onLayout succeed.
        return p instanceof MarginLayoutParams;
    }
}
