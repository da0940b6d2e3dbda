/*
 * Tracks whether the soft keyboard is showing by re-measuring the watched view's visible window
 * frame on every global layout pass and comparing it with the full root view height. The observer
 * registers itself with the view tree when constructed. It keeps one visibility flag so that
 * registered listeners hear only about changes: a switch to shown, with the height gap, or a
 * switch to hidden. The last reported height is cached for later reads.
 */
package com.evnotor.home.utils.CommonUtils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Observes the visibility of the keyboard through a ViewTreeObserver.OnGlobalLayoutListener
 * on the watched view and notifies the registered KeyboardListeners.
 */
public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View watchedView;
    /**
     * Baseline for edge detection; onGlobalLayout notifies only when a measurement disagrees with
     * this value.
     */
    private boolean keyboardVisible;

    // 监听器列表
    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();
    // 键盘高度
    private int keyboardHeight;

    public KeyboardVisibilityObserver(View watchedView, boolean keyboardVisible) {
        this.watchedView = watchedView;
        this.keyboardVisible = keyboardVisible;
        // Registration happens here, so layout callbacks start as soon as the object is built.
        this.watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardVisibilityObserver(View watchedView) {
        this(watchedView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        watchedView.getWindowVisibleDisplayFrame(r);
        // The root height minus the visible frame height is the space covered from the window,
        // e.g. root 2000 and frame top 0, bottom 1200 give 800.
        int heightDiff = watchedView.getRootView().getHeight() - (r.bottom - r.top);

        // A difference of exactly 100 matches neither branch, so it leaves the state and the
        // listeners untouched.
        if (!this.keyboardVisible && heightDiff > 100) {
            this.keyboardVisible = true;
            this.notifyKeyboardShown(heightDiff);
        } else if (this.keyboardVisible && heightDiff < 100) {
            this.keyboardVisible = false;
            this.notifyKeyboardHidden();
        }
    }

    /**
     * Changes the baseline without notifying anyone; the next layout pass compares against the new
     * value.
     */
    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Holds the last height passed to notifyKeyboardShown; it is 0 before the first show and is
     * not reset on hide.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * 注册
     */
    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * 取消注册
     */
    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * 输入法打开
     */
    private void notifyKeyboardShown(int keyboardHeight) {
        // Stored before the loop so a listener that calls getKeyboardHeight during its callback
        // already sees the new value.
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener l : listeners) {
            // addListener accepts any reference, so null entries are skipped here rather than
            // rejected at registration.
            if (null != l) {
                l.onKeyboardShown(keyboardHeight);
            }
        }

    }

    /**
     * 输入法被关闭
     */
    private void notifyKeyboardHidden() {
        for (KeyboardListener l : listeners) {
            if (null != l) {
                l.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
