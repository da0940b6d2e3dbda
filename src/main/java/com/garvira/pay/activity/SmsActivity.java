/*
 * onCreate reads the stored pay info, binds the views, starts a countdown and wires the buttons.
 * The sms_type intent extra selects the flow for both buttons. On confirm, 1 submits the code as a
 * payment and 2 as a bind, each with the same order, token and code fields. On resend, 1 repeats
 * the password payment and 2 the bank card payment, then the countdown restarts. The countdown is
 * cancelled on destroy if it has not finished.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvira.pay.AppResources;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.util.CountDownHelper;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.session.SessionManager;
import com.garvira.pay.widget.InputEditText;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Lets the user enter the SMS verification code for a payment and request it again.
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Loaded once in onCreate; every request builder reads oidPartner and oidUserNo from it, so it
     * must be non-null when a button is pressed.
     */
    private AccountInfo payInfo;
    private EditText smsCodeInput;
    private Button cancelButton;
    Button confirmButton;
    Button getAgainButton;
    /**
     * Created and started in showPermissionDeniedDialog, restarted by resendSms, and cancelled in
     * onDestroy.
     */
    CountDownHelper countDownHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.agg_activity_sms);
        payInfo = SessionManager.getPayInfo(this);
        showPermissionDeniedDialog();
        initListeners();
    }

    /**
     * Binds the views, styles the get-again button, and starts the SMS countdown as soon as the
     * screen opens.
     */
    private void showPermissionDeniedDialog() {
        smsCodeInput = (InputEditText) this.findViewById(AppResources.Id.et_sms);
        cancelButton = (Button) this.findViewById(AppResources.Id.bt_cancel);
        confirmButton = (Button) this.findViewById(AppResources.Id.bt_confirm);
        getAgainButton = (Button) this.findViewById(AppResources.Id.bt_sms_get_again);
        getAgainButton.setText(AppResources.StringRes.agg_sms_get_again);
        getAgainButton.setTextColor(getResources().getColor(AppResources.ColorRes.agg_blue));

        countDownHelper = new CountDownHelper();
        countDownHelper.setListener(new SmsTimerListener(this));
        if (countDownHelper != null) {
            countDownHelper.start();
        }
    }


    private void initListeners() {
        smsCodeInput.addTextChangedListener(new SmsTextWatcher(this));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getAgainButton.setOnClickListener(this);
    }

    private void confirmSms() {
        // A missing sms_type reads as -1 and falls to the default branch, so confirming sends
        // nothing.
        int smsType = this.getIntent().getIntExtra("sms_type", -1);
        switch (smsType) {
            case 1:
                submitSmsPayment();
                break;
            case 2:
                submitSmsBind();
                break;
            default:
                break;
        }
    }

    /**
     * SMS submit
     */
    private void submitSmsPayment() {
        // sms_token is read from the session at submit time, so it must already have been saved
        // there; verify_code is trimmed.
        JSONObject payParams = new JSONObject();
        String no_order = this.getIntent().getStringExtra("no_order");
        String money_order = this.getIntent().getStringExtra("money_order");
        // A JSONException only prints its trace. The task still runs with the fields put before
        // the failure.
        try {
            payParams.put("oid_partner", payInfo.oidPartner);
            payParams.put("token", SessionManager.getToken(this));
            payParams.put("oid_userno", payInfo.oidUserNo);
            payParams.put("sms_token", SessionManager.getSmsToken(this));
            payParams.put("no_order", no_order);
            payParams.put("money_order", money_order);
            payParams.put("verify_code", smsCodeInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SmsPaymentTask smsTask = new SmsPaymentTask(this, this, AppResources.StringRes.agg_processing);
        smsTask.execute(payParams);
    }

    /**
     * Builds the same parameters as submitSmsPayment; only the task type differs.
     */
    private void submitSmsBind() {
        JSONObject payParams = new JSONObject();
        String no_order = this.getIntent().getStringExtra("no_order");
        String money_order = this.getIntent().getStringExtra("money_order");

        try {
            payParams.put("oid_partner", payInfo.oidPartner);
            payParams.put("token", SessionManager.getToken(this));
            payParams.put("oid_userno", payInfo.oidUserNo);
            payParams.put("sms_token", SessionManager.getSmsToken(this));
            payParams.put("no_order", no_order);
            payParams.put("money_order", money_order);
            payParams.put("verify_code", smsCodeInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SmsBindTask smsBindTask = new SmsBindTask(this, this, AppResources.StringRes.agg_processing);
        smsBindTask.execute(payParams);
    }


    /**
     * Resending re-runs the original payment request with the intent's order data: type 1 the
     * password payment and type 2 the bank card payment.
     */
    private void resendSms() {
        int smsType = this.getIntent().getIntExtra("sms_type", -1);
        switch (smsType) {
            case 1:
                submitPwdPay();
                break;
            case 2:
                submitBankCardPay();
                break;
            default:
                break;

        }

        // The countdown restarts with a fresh listener even when sms_type matched no case.
        if (countDownHelper != null) {
            countDownHelper.setListener(new SmsTimerListener(this));
            countDownHelper.start();
        }

    }

    private void submitPwdPay() {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("oid_partner", payInfo.oidPartner);
            paramJson.put("token", SessionManager.getToken(this));
            paramJson.put("oid_userno", payInfo.oidUserNo);
            String no_order = this.getIntent().getStringExtra("no_order");
            String money_order = this.getIntent().getStringExtra("money_order");
            paramJson.put("pwd_pay", this.getIntent().getStringExtra("pwd_pay"));
            paramJson.put("no_order", no_order);
            paramJson.put("money_order", money_order);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        PwdPayTask payTask;
        payTask = new PwdPayTask(this, this, AppResources.StringRes.agg_processing);
        payTask.execute(paramJson);
    }

    private void submitBankCardPay() {
        JSONObject paramJson = new JSONObject();
        // The bankcard extra must be present. Its fields fill card_no through no_agree, and its
        // cardType is combined with AccountInfo.payType to pick pay_type.
        BankCard bankcard = this.getIntent().getParcelableExtra("bankcard");
        try {
            paramJson.put("oid_partner", payInfo.oidPartner);
            paramJson.put("token", SessionManager.getToken(this));
            paramJson.put("oid_userno", payInfo.oidUserNo);
            /**
             * according to payType to decide pay type
             */
            paramJson.put("pay_type", PayTypeUtils.getPayType(AccountInfo.payType, bankcard.cardType));
            String no_order = this.getIntent().getStringExtra("no_order");
            String money_order = this.getIntent().getStringExtra("money_order");
            paramJson.put("pwd_pay", this.getIntent().getStringExtra("pwd_pay"));
            paramJson.put("no_order", no_order);
            paramJson.put("money_order", money_order);
            paramJson.put("card_no", bankcard.cardNo);
            // id_type is always sent as the fixed value 0.
            paramJson.put("id_type", "0");
            paramJson.put("bank_code", bankcard.bankCode);
            paramJson.put("bind_mob", bankcard.bindMob);
            paramJson.put("vali_date", bankcard.valiDate);
            paramJson.put("cvv2", bankcard.cvv2);
            paramJson.put("no_agree", bankcard.noAgree);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        BankCardPayTask payTask;
        payTask = new BankCardPayTask(this, this, AppResources.StringRes.agg_processing);
        payTask.execute(paramJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is passed on, so this screen then finishes with
        // RESULT_OK too; other results leave it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }


    @Override
    public void onClick(View view) {
        // Cancel finishes with RESULT_CANCELED and does not stop the countdown here; onDestroy
        // does that.
        if (AppResources.Id.bt_cancel == view.getId()) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        } else if (AppResources.Id.bt_confirm == view.getId()) {
            confirmSms();
        } else if (AppResources.Id.bt_sms_get_again == view.getId()) {
            resendSms();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinished avoids cancelling a countdown that has already completed.
        if (countDownHelper != null && !countDownHelper.isFinished()) {
            countDownHelper.cancel();
        }
    }
}
