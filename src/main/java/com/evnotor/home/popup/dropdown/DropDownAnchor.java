package com.evnotor.home.popup.dropdown;

import android.view.View;

/**
 * 提供弹出窗口所用视图的接口。
 */
public interface DropDownAnchor {

    /**
     * @return  内容视图
     */
    View getContentView();

    /**
     * @return  锚点视图
     */
    View getAnchorView();

}
