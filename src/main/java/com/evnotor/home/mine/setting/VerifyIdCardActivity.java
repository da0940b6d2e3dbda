/*
 * Screen that takes an ID card number and sends it to checkIdCard. A positive checkResult opens
 * the change-mobile screen and closes this one. A negative result shows a mismatch toast and
 * leaves the input in place for another try.
 */
package com.evnotor.home.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.authen.CheckIDEntity;

/**
 * Description:更换手机号前校验身份证号码（已实名认证的用户由账号安全页进入）
 * 校验通过后进入更换手机号页面，本页关闭。
 */
public class VerifyIdCardActivity extends BaseActivity {

    private EditText etIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_id_card);
        ((TextView) findViewById(R.id.Midtittle)).setText("身份验证");
        etIdCard = findViewById(R.id.et_id_card);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdCard();
            }
        });
    }

    /**
     * 校验身份证号码：/api/customer checkIdCard，data.checkResult 为 true 即与账号的实名信息一致
     */
    private void checkIdCard() {
        // Trims surrounding spaces first, so input made only of spaces counts as empty and sends
        // no request.
        String cardNo = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入身份证号码");
            return;
        }
        hideKeyboard();
        // Clears earlier parameters so only cardNo is sent.
        clearParams();
        putParam("cardNo", cardNo);
        sendRequest(ApiConstants.checkIdCardPath, "/api/customer", "1.0", CheckIDEntity.data.class);
    }

    @Override
    protected <T> void onDataLoaded(String reqId, T data) {
        super.onDataLoaded(reqId, data);
        // Reacts only to the checkIdCard response of the expected type; other responses get only
        // the base handling above.
        if (ApiConstants.checkIdCardPath.equals(reqId) && data instanceof CheckIDEntity.data) {
            if (((CheckIDEntity.data) data).checkResult) {
                startActivity(new Intent(this, PersonalChangeMobileActivity.class));
                // Closes after starting the next screen, so pressing back from change-mobile skips
                // this page.
                finish();
            } else {
                showToast("身份证号码与实名信息不一致");
            }
        }
    }
}
