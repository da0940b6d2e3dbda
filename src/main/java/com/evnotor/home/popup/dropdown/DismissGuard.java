package com.evnotor.home.popup.dropdown;

/**
 * 此接口实现将在调用 {@link DropDownPopupWindow#dismiss()} 方法后帮助您控制后续流程。
 */
interface DismissGuard {

    /**
     * 此方法返回一个布尔值，以判断是否允许调用
     * {@link DropDownPopupWindow#dismissInternal()}方法。
     * @return {@code true} 如果已允许调用
     *         {@link DropDownPopupWindow#dismissInternal()}
     * <br />
     *         {@code false} 将拦截调用
     */
    boolean shouldRealDismiss();

    /**
     * 捕捉确认是否可以消除
     * @return  {@code true} 允许解雇
     */
    boolean isDismissable();

}
