/*
 * Shows the outcome of a payment and lets the user leave or pay again. onCreate binds the views,
 * wires the buttons and the back listener, then reads result_type from the intent. The order
 * number and amount come from the shared EncodedStrings.order. The result type picks the icon and
 * headline, and some cases also write a status into that shared order. A button press stores an
 * action code through SessionManager and finishes with RESULT_OK and no result data.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvira.pay.AppResources;
import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.util.session.SessionManager;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iconView;
    private TextView resultText;
    private TextView orderText;
    private TextView moneyText;
    private TextView failDetailText;
    private Button backButton;
    private Button payAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.agg_activity_result);
        setTitle(AppResources.StringRes.agg_title);
        showPermissionDeniedDialog();
        initListeners();
        showResult();
    }

    /**
     * Only looks up the seven views this screen uses; it must run before initListeners and
     * showResult, which dereference them.
     */
    private void showPermissionDeniedDialog() {
        iconView = (ImageView) this.findViewById(AppResources.Id.iv_result_icon);
        resultText = (TextView) this.findViewById(AppResources.Id.tv_result);
        orderText = (TextView) this.findViewById(AppResources.Id.tv_no_order);
        moneyText = (TextView) this.findViewById(AppResources.Id.tv_money);
        backButton = (Button) this.findViewById(AppResources.Id.bt_back);
        payAgainButton = (Button) this.findViewById(AppResources.Id.bt_pay_again);
        failDetailText = (TextView) this.findViewById(AppResources.Id.tv_fail_detail);
    }

    private void showResult() {
        // Nothing is filled in unless the intent carries at least one extra; otherwise the views
        // keep their layout defaults.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().size() != 0) {
                // A missing result_type reads as -1 and is shown as an unknown result. Values
                // other than 1, 2, 3 and -1 set only the order number and amount.
                int resultType = this.getIntent().getIntExtra("result_type", -1);
                String no_order = EncodedStrings.order.getOrderNo();
                String money_order = EncodedStrings.order.getMoneyOrder();
                orderText.setText(no_order);
                moneyText.setText(money_order);
                switch (resultType) {
                    case 1:
                        iconView.setImageResource(AppResources.DrawableRes.agg_icon_fail);
                        resultText.setText(AppResources.StringRes.agg_pay_fail);
                        // The ret_msg text is both shown on screen and stored in the shared
                        // order.
                        String failDetail = this.getIntent().getStringExtra("ret_msg");
                        failDetailText.setVisibility(View.VISIBLE);
                        failDetailText.setText(failDetail);

                        EncodedStrings.order.setResultStatus("PROCESSING");
                        EncodedStrings.order.setResultMessage(failDetail);
                        break;
                    // Cancel changes only the screen and writes nothing to the shared order.
                    case 2:
                        iconView.setImageResource(AppResources.DrawableRes.agg_icon_fail);
                        resultText.setText(AppResources.StringRes.agg_pay_cancel);
                        break;
                    case 3:
                        iconView.setImageResource(AppResources.DrawableRes.agg_icon_processing);
                        resultText.setText(AppResources.StringRes.agg_pay_processing);
                        EncodedStrings.order.setResultStatus("PROCESSING");
                        break;
                    case -1:
                        iconView.setImageResource(AppResources.DrawableRes.agg_icon_processing);
                        resultText.setText(AppResources.StringRes.agg_pay_unknown);
                        EncodedStrings.order.setResultStatus("PROCESSING");
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void initListeners() {
        setBackListener(new ResultLoadListener(this));
        backButton.setOnClickListener(this);
        payAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back gives action code 2 and pay again gives 1. Any other view returns before touching
        // the session or finishing.
        int resultCode = 0;
        if (view == backButton) {
            resultCode = 2;
        } else if (view == payAgainButton) {
            resultCode = 1;
        } else {
            return;
        }
        SessionManager.setResultAction(resultCode);
        ResultActivity.this.setResult(RESULT_OK);
        this.finish();
    }

}
