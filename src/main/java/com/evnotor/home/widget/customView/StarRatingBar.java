/*
 * Draws a horizontal row of star ImageViews that shows an integer progress and lets the user set
 * it by tapping or dragging. Styled attributes supply star count, size, spacing, images, starting
 * progress, maximum and clickability, and initViews builds one star child per count.
 * setStarProgress lights the leading stars in proportion to progress over maxProgress.
 * onTouchEvent tracks a gesture through the dragging flag and sends each touch position to
 * updateProgress, which turns x into a progress, applies it and reports it to the listener.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotor.home.R;

/**
 * 自定义评分按钮(默认5个星)
 */
public class StarRatingBar extends LinearLayout {
    private boolean clickEnable;
    private int starOnRes, starOffRes, starProgress, maxProgress, starCount, starWidth, starSpacing;

    private float touchDownX;
    private int touchSlop;
    private boolean dragging;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starOnRes = R.mipmap.icon_star_on;
        starOffRes = R.mipmap.icon_star_off;
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 按 R.styleable.StarRatingBar 中的下标读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingBar);
        // Indices are positions in the styleable array; the defaults are 5 stars, 16dp wide, 8dp
        // spacing, progress 0, maximum 5 and clickable.
        starCount = typedArray.getInteger(1, 5);
        starWidth = (int) typedArray.getDimension(6, dpToPx(context, 16));
        starSpacing = (int) typedArray.getDimension(7, dpToPx(context, 8));
        starOnRes = typedArray.getResourceId(4, R.mipmap.icon_star_on);
        starOffRes = typedArray.getResourceId(3, R.mipmap.icon_star_off);
        starProgress = typedArray.getInteger(5, 0);
        maxProgress = typedArray.getInteger(2, 5);
        clickEnable = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    private void initViews() {
        removeAllViews();
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A count of zero or less leaves the bar with no children, so setStarProgress has nothing
        // to light.
        if (starCount > 0) {
            for (int i = 0; i < starCount; i++) {
                addView(createStarView(i), i);
            }
        }
    }

    private View createStarView(int position) {
        ImageView starView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(starWidth, starWidth);
        starView.setImageResource(starOffRes);
        // Spacing is split in half on the inner sides only, so the outer stars sit flush with the
        // bar's edges; with a single star only the first branch runs.
        if (position == 0) {
            params.setMargins(0, 0, starSpacing / 2, 0);
        } else if (position == starCount - 1) {
            params.setMargins(starSpacing / 2, 0, 0, 0);
        } else {
            params.setMargins(starSpacing / 2, 0, starSpacing / 2, 0);
        }
        starView.setLayoutParams(params);
        return starView;
    }

    private OnRatingBarClickListener clickListener;

    public void setOnRatingBarClickListener(OnRatingBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRatingBarClickListener {
        public void onRatingBarClick(int progress);
    }

    /**
     * 设置进度,超出最大进度时保持原进度
     *
     * @param progress 新进度
     */
    public void setStarProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        // A value above the maximum keeps the previous progress rather than clamping to
        // maxProgress.
        if (progress > maxProgress) {
            progress = starProgress;
        }
        starProgress = progress;

        // Truncates toward zero: progress 3 of max 5 with 5 stars gives 3.0, so 3 lit; progress 1
        // of max 3 gives 1.67, so 1 lit.
        int starShowOnCount = (int) (((float) starProgress / maxProgress) * starCount); //点亮几个星星
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < starShowOnCount) {
                star.setImageResource(starOnRes);
            } else {
                star.setImageResource(starOffRes);
            }
        }
    }

    public int getStarProgress() {
        return this.starProgress;
    }

    public void setClickEnable(boolean enable) {
        this.clickEnable = enable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor only stores the attribute progress, leaving every star off, so the
        // images are applied here once the bar is attached.
        setStarProgress(starProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickEnable || !isEnabled()) {
            // Returning false lets the touch go to views underneath when clicks are turned off or
            // the view is disabled.
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        updateProgress(event);
                    } else {
                        // Movement within touchSlop is still treated as a tap; crossing it starts
                        // a drag and updates at once.
                        if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                            handleDrag(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        updateProgress(event);
                        stopDrag();
                    } else {
                        // A tap is applied on release through the same start, update, stop path a
                        // drag uses.
                        startDrag();
                        updateProgress(event);
                        stopDrag();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel keeps whatever progress earlier moves already set.
                    if (dragging) {
                        stopDrag();
                    }
                    break;
            }
            return true;
        }

    }

    private void handleDrag(MotionEvent event) {
        startDrag();
        updateProgress(event);
    }

    private void updateProgress(MotionEvent event) {
        int mX = Math.round(event.getX());
        int totalWidthOfStars = this.getWidth();
        int paddingL = this.getPaddingLeft();
        int paddingR = this.getPaddingRight();

        float scale;
        if (mX < paddingL) {
            scale = 0.0f;
        } else if (mX > (totalWidthOfStars - paddingR)) {
            scale = 1.0f;
        } else {
            // Example: width 200, 10px padding each side, x = 110 gives (110 − 10) / 180 ≈ 0.56.
            scale = (float) (mX - paddingL) / (totalWidthOfStars - paddingL - paddingR);
        }

        // Progress is counted in stars, so ceil lights any star the touch falls inside: 0.56 × 5 =
        // 2.8 rounds up to 3; only x at or left of the left padding gives 0.
        int newProgress = (int) Math.ceil(0.0f + (scale * (float) starCount));
        setStarProgress(newProgress);
        if (clickListener != null) {
            // The listener receives the computed value on every drag move and on release, even
            // when setStarProgress kept the old progress.
            clickListener.onRatingBarClick(newProgress);
        }
    }

    void startDrag() {
        dragging = true;
    }

    void stopDrag() {
        dragging = false;
    }

    private static int dpToPx(Context context, float dp) { //适配dpi
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 16dp at density 2.625 gives
        // 42.5, so 42.
        return (int) (dp * density + 0.5f);
    }
}
