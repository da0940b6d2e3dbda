package com.evnotor.home.popup.dropdown;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * <p>在 API 24 及以上改用 {@link #showAtLocation(View, int, int, int)} 实现
 * {@link #showAsDropDown(View, int, int, int)}，
 * 并通过 {@link DismissGuard} 控制 {@link #dismiss()}。</p>
 */
public class DropDownPopupWindow extends PopupWindow {
    //>=  ver 24
    private final boolean isApiAtLeast24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    //防护罩
    private DismissGuard dismissGuard;

    /**
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(Context context, DismissGuard dismissGuard) {
        super(context);
        this.dismissGuard = dismissGuard;
    }

    /**
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(DismissGuard dismissGuard) {
        this.dismissGuard = dismissGuard;
    }


    /**
     * @param contentView  The popup window内容视图
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(View contentView, DismissGuard dismissGuard) {
        super(contentView);
        this.dismissGuard = dismissGuard;
    }

    /**
     * @param width        内容宽度
     * @param height       内容高度
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(int width, int height, DismissGuard dismissGuard) {
        super(width, height);
        this.dismissGuard = dismissGuard;
    }

    /**
     * @param contentView  The popup window内容视图
     * @param width        内容宽度
     * @param height       内容高度
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(View contentView, int width, int height, DismissGuard dismissGuard) {
        super(contentView, width, height);
        this.dismissGuard = dismissGuard;
    }

    /**
     * @param contentView  The popup window内容视图
     * @param width        内容宽度
     * @param height       内容高度
     * @param dismissGuard 卸除保护
     * @see #showAsDropDown(View, int, int, int)
     */
    public DropDownPopupWindow(View contentView, int width, int height, boolean focusable, DismissGuard dismissGuard) {
        super(contentView, width, height, focusable);
        this.dismissGuard = dismissGuard;
    }


    public DropDownPopupWindow(Context context, AttributeSet attrs, DismissGuard dismissGuard) {
        super(context, attrs);
        this.dismissGuard = dismissGuard;
    }

    public DropDownPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, DismissGuard dismissGuard) {
        super(context, attrs, defStyleAttr);
        this.dismissGuard = dismissGuard;
    }

    public DropDownPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DismissGuard dismissGuard) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.dismissGuard = dismissGuard;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // On API 24 and above with a non-null anchor, the popup is placed through showAtLocation
        // at the anchor's bottom edge in window coordinates. Otherwise the platform drop-down is
        // used. Example: anchor top at y=300, height 48 and yoff 10 give y=358.
        if (isApiAtLeast24 && anchor != null) {
            int[] location = new int[2];
            // Only the y coordinate is used, so xoff alone sets the horizontal position, and
            // gravity is applied by showAtLocation.
            anchor.getLocationInWindow(location);
            //Place the popup just below the anchor, in window coordinates
            super.showAtLocation(anchor, gravity, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void dismiss() {
        // With no guard, dismiss does nothing. isDismissable is checked first, and
        // shouldRealDismiss is asked only when it returns true. Both must be true to close.
        if (null == dismissGuard) return;
        if (!dismissGuard.isDismissable()) return;
        if (dismissGuard.shouldRealDismiss()) dismissInternal();
    }

    //Dismisses without consulting the guard of {@link #dismiss ()}
    void dismissInternal() {
        // Package-private path that closes the window even when the guard would block dismiss.
        super.dismiss();
    }

}
