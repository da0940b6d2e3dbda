/*
 * Holds a reference to FindPwdBindActivity that it never reads; the onClick body is empty.
 */
package com.garvira.pay.activity;

import android.view.View;

/*
 * Click listener for FindPwdBindActivity that ignores clicks.
 */
class FindPwdBindClickListener implements View.OnClickListener {

    final FindPwdBindActivity activity;

    FindPwdBindClickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
