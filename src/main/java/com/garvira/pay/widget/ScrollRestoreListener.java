/*
 * Undoes a keyboard-driven scroll of the edit text's content view when the popup is dismissed.
 */
package com.garvira.pay.widget;

import android.widget.PopupWindow;

class ScrollRestoreListener implements PopupWindow.OnDismissListener {

    final PsdEditText editText;

    ScrollRestoreListener(PsdEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onDismiss() {
        if (editText.keyboardOffset > 0) {
            final int offset = editText.keyboardOffset;
            // The offset is zeroed before scrolling, so a second dismiss does not scroll back
            // again.
            editText.keyboardOffset = 0;
            if (editText.contentView != null)
                editText.contentView.scrollBy(0, -offset);
        }
    }

}
