/*
 * Handles the result page's title-bar back press the same way as its return button: it records
 * result action 2, then finishes with RESULT_OK.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.view.View;

import com.garvira.pay.util.session.SessionManager;

/**
 * 结果页标题栏返回：与“返回”按钮相同（结果选择 2）。
 */
class ResultLoadListener implements View.OnClickListener {
    final ResultActivity activity;

    ResultLoadListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Recorded before finish so it is already stored when the caller receives the result.
        SessionManager.setResultAction(2);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
