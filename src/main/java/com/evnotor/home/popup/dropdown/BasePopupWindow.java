/*
 * Wraps a DropDownPopupWindow around a content view supplied by a subclass, optionally stacked
 * over a full-size mask in a FrameLayout. Gravity is read when showPopupWindow runs, so changes
 * apply to the next show. Showing anchors to the activity's decor view and is skipped while the
 * activity is finishing or the popup is already on screen. Both DismissGuard answers are true, so
 * dismissal is never held back.
 */
package com.evnotor.home.popup.dropdown;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 弹窗基类：子类在 {@link #createContentView()} 中给出内容视图（基类构造时即调用，
 * 因此子类字段此时尚未初始化），可选 {@link #createMaskView()} 作为内容下面的遮罩。
 * 窗口为 {@link DropDownPopupWindow}，由本类作为 {@link DismissGuard} 放行关闭。
 */
public abstract class BasePopupWindow implements DismissGuard {

    protected Activity context;
    private DropDownPopupWindow popupWindow;
    /**
     * Centered by default. Gravity.FILL stretches the popup over the page.
     */
    private int popupGravity = Gravity.CENTER;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Activity context, int width, int height) {
        this.context = context;
        View contentView = createContentView();
        View maskView = createMaskView();
        View windowView = contentView;
        // The mask is added first so it draws beneath the content and fills the frame; the frame
        // takes the width and height given to the window.
        if (maskView != null) {
            FrameLayout frame = new FrameLayout(context);
            frame.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(contentView);
            windowView = frame;
        }
        popupWindow = new DropDownPopupWindow(windowView, width, height, true, this);
        // Fully transparent, so only the content and mask views are visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * @return 弹窗内容视图
     */
    public abstract View createContentView();

    /**
     * @return 内容下面的遮罩视图，null 为不要遮罩
     */
    public abstract View createMaskView();

    protected View inflateView(int layoutId) {
        // Inflating with a null parent drops the layout root's own layout params.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * @param gravity 弹窗在当前页面中的位置，Gravity.FILL 铺满
     */
    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
    }

    /**
     * @param dismiss true 时点击弹窗外部关闭
     */
    public void setDismissWhenTouchOutside(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
    }

    public void showPopupWindow() {
        if (context.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        // Both offsets are zero, so the position comes from gravity alone.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), popupGravity, 0, 0);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    @Override
    public boolean shouldRealDismiss() {
        return true;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }
}
