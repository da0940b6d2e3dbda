/*
 * Image view that shows its drawable through two matrices. baseMatrix fits and centres the
 * drawable in the view, and suppMatrix holds the user's zoom and pan on top of that. Gesture
 * handlers change only suppMatrix and then call applyMatrix. applyMatrix corrects the translation,
 * centring the image on any axis where it fits and hiding empty edges where it does not, then
 * installs base followed by supp as the image matrix. A new drawable or a new view size resets
 * both. onTouchEvent feeds every event to both detectors and switches whether the parent may
 * intercept, so horizontal swipes reach the outer pager when the image is not zoomed or is at an
 * edge.
 */
package com.evnotor.home.widget.photoView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片（大图浏览）。图片先按比例完整居中显示；双指缩放（1~3 倍），双击在 1 倍与 2.5 倍之间切换，
 * 放大后可拖动，拖到左右边缘时把滑动交还给外层 ViewPager。
 * fromChat 为 true 时单击关闭所在的 Activity。
 */
public class MyPhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 3f;

    /**
     * Only read on a confirmed single tap.
     */
    private final boolean fromChat;
    /**
     * Fit-to-view transform, rebuilt only in resetMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan relative to the fitted image. Its x scale is the zoom level returned by
     * getScale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for base followed by supp, reused to avoid allocations during gestures.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MyPhotoView(boolean fromChat, Context context) {
        super(context);
        this.fromChat = fromChat;
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Scaling continues only in a direction that stays within 1–3×. At 3× a spread is
                // ignored; at 1× a pinch is ignored.
                if ((scale < MAX_SCALE && factor > 1f) || (scale > MIN_SCALE && factor < 1f)) {
                    // Clamps the target and applies only the missing ratio. At 2.8× with factor
                    // 1.2 the target is min(3, 3.36) = 3, so 3 / 2.8 ≈ 1.07 is applied about the
                    // pinch focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    float applied = target / scale;
                    suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With fromChat, a tap closes the host only when the context is an Activity.
                // Otherwise the tap goes to performClick, so a normal click listener can react.
                if (MyPhotoView.this.fromChat && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2.5×, with a 0.01 tolerance for float error, a double tap zooms to 2.5×
                // about the tap point. At 2.5× or more, including 3× after a pinch, it returns to
                // 1×, where applyMatrix recentres the image.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skips panning while a pinch is active, so moving the two-finger focus does not
                // also drag the image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, so negating them
                // moves the image with the finger. applyMatrix then removes any pan that would
                // expose an edge.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // 未放大或已拖到左右边缘时，让 ViewPager 接管横向滑动
                RectF rect = getDisplayRect();
                // The half-pixel tolerance absorbs rounding. distanceX < 0 means the finger moves
                // right while the left edge is already showing, so the swipe should go to the
                // previous page.
                boolean atLeft = rect.left >= -0.5f && distanceX < 0;
                boolean atRight = rect.right <= getWidth() + 0.5f && distanceX > 0;
                // Only lifts the block. The parent then decides on later moves whether to take
                // over the swipe.
                if (getScale() <= MIN_SCALE || atLeft || atRight) {
                    disallowParentIntercept(false);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable always starts fitted at 1×, dropping any zoom or pan.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width is 0 and no fit is possible. This call computes it
        // once the real size is known, and again on any later resize.
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // baseMatrix stays identity unless there is a drawable, a laid-out view and a positive
        // intrinsic size. Drawables without an intrinsic size report -1.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole image fits, then centres it. A 2000×1000 image
            // in a 1000×1500 view is scaled by 0.5 to 1000×500 and moved down 500.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads the x scale only. All scaling here is uniform and nothing rotates suppMatrix, so
        // the x scale is the zoom level.
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
            return displayRect;
        }
        // Maps the drawable's intrinsic bounds through base then supp to find where the image sits
        // on screen. The returned RectF is a shared field that the next call overwrites.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 限制平移：图片比视图小时居中，比视图大时不露出空白。
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // Vertical correction. If the image fits, it is centred: height 500 in a 1500 view with
        // top 200 gives dy = 500 - 200 = 300. If it is taller, the top is pulled up to 0 or the
        // bottom down to the view's bottom, whichever gap is showing.
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The same rule applied horizontally.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // The correction is stored in suppMatrix, so later gestures start from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down a zoomed image blocks the parent, so panning starts in the image. At 1×
        // the parent may intercept at once.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 先由图片处理，需要翻页时在 onScroll 里交还
            disallowParentIntercept(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Any second finger blocks the parent, so a pinch is not taken as a page swipe.
        if (event.getPointerCount() > 1) {
            disallowParentIntercept(true);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // both detectors.
        return true;
    }
}
