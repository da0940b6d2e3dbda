/*
 * Callback that CustomDialog.Builder runs on its custom content view after attaching it.
 */
package com.evnotor.home.widget.dialog;

import android.view.View;

/**
 * @description 用来初始化ContentView.
 */
public interface ContentViewInitializer {
    void initContentView(View contentView);
}
