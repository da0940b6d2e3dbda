/*
 * Polls the payment status for PayListActivity. A success finishes the activity with the response.
 * A response error waits two seconds, bumps the activity's pollCount and calls pollPayStatus again
 * with the same order, until pollCount reaches 5.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.task.PollRequestBaseTask;

import org.json.JSONObject;

class PollPayStatusTask extends PollRequestBaseTask {

    final PayListActivity activity;
    final JSONObject orderJson;

    PollPayStatusTask(PayListActivity activity, Context context, JSONObject orderJson) {
        super(context);
        this.activity = activity;
        this.orderJson = orderJson;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.finishWithResult(response);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onResponseError(JSONObject response) {
        try {
            // Only an exact 5 ends the loop. Example: if pollCount starts at 0, errors seen at
            // counts 0 to 4 retry, and the error seen at 5 finishes the activity with that
            // response.
            if (activity.pollCount == 5) {
                activity.finishWithResult(response);
                activity.progressDialog.dismiss();
            } else {
                Thread.sleep(2000);
                activity.pollCount = activity.pollCount + 1;

                activity.pollPayStatus(orderJson);
            }
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
    }
}
