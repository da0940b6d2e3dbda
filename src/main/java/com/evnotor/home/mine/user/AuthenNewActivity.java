/*
 * Runs real-name verification as a chain of two requests. The submit button sends an ID check with
 * the trimmed name and ID number, and only a passing result sends the authentication request with
 * the same stored values. Both responses arrive in onDataLoaded, which tells them apart by request
 * id and result type. The returned review status is stored in AppPrefs. On approval the page
 * fetches a finance page URL and opens it, goes back to the room list, or simply closes.
 */
package com.evnotor.home.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.authen.AuthenSubmitEntity;
import com.evnotor.home.entity.authen.CheckIDEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;

/**
 * Description:实名认证（填写姓名和身份证号码）
 * 先校验身份证号码（checkIdCard），通过后提交认证（authentication）。
 * 启动参数：isZhongYou=true 认证通过后继续打开金融页面；join="sucess" 与 msg 来自房间列表的入住邀请，认证通过后回到房间列表。
 */
public class AuthenNewActivity extends BaseActivity {

    private EditText etName;
    private EditText etIdCard;
    /**
     * Set in checkIdCard when the button is pressed and reused by submitAuthentication and
     * AppPrefs.setName, so text typed into the fields after the press is not sent.
     */
    private String realName;
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authen_new);
        ((TextView) findViewById(R.id.Midtittle)).setText("实名认证");
        etName = findViewById(R.id.et_real_name);
        etIdCard = findViewById(R.id.et_id_card);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdCard();
            }
        });
    }

    /**
     * 校验身份证号码
     */
    private void checkIdCard() {
        realName = etName.getText().toString().trim();
        cardNo = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入身份证号码");
            return;
        }
        hideKeyboard();
        // Clearing first makes sure only realName and cardNo go with the check request.
        clearParams();
        putParam("realName", realName);
        putParam("cardNo", cardNo);
        sendRequest(ApiConstants.checkIdCardPath, "/api/customer", "1.0", CheckIDEntity.data.class);
    }

    /**
     * 提交实名认证，cardType 1 为身份证
     */
    private void submitAuthentication() {
        clearParams();
        putParam("realName", realName);
        putParam("cardType", 1);
        putParam("cardNo", cardNo);
        sendRequest(ApiConstants.authenticationPath, "/api/customer", "1.0", AuthenSubmitEntity.Data.class);
    }

    @Override
    protected <T> void onDataLoaded(String reqId, T data) {
        super.onDataLoaded(reqId, data);
        // Both the request id and the runtime type must match before the result is cast.
        if (ApiConstants.checkIdCardPath.equals(reqId) && data instanceof CheckIDEntity.data) {
            if (((CheckIDEntity.data) data).checkResult) {
                submitAuthentication();
            } else {
                showToast("姓名与身份证号码校验未通过");
            }
        } else if (ApiConstants.authenticationPath.equals(reqId) && data instanceof AuthenSubmitEntity.Data) {
            // authentication：0 待审核 1 审核通过 2 审核失败；AppPrefs 的状态：1 认证中 2 已认证 3 失败
            switch (((AuthenSubmitEntity.Data) data).authentication) {
                // Pending stores status 1 and closes without further navigation. Approved stores 2
                // and the name. Any other value stores 3 and keeps the form open so the user can
                // resubmit.
                case 0:
                    AppPrefs.setAuthStatus(1);
                    showToast("认证资料已提交，请等待审核");
                    finish();
                    break;
                case 1:
                    AppPrefs.setAuthStatus(2);
                    AppPrefs.setName(realName);
                    showToast("实名认证成功");
                    onAuthenticated();
                    break;
                default:
                    AppPrefs.setAuthStatus(3);
                    showToast("实名认证失败，请核对后重新提交");
                    break;
            }
        } else if ("getZhongyouUrl".equals(reqId) && data instanceof ZhongYouEntity.data) {
            // The returned url is passed as the "url" extra, and this page closes so Back skips
            // it.
            Intent intent = new Intent();
            intent.putExtra("url", ((ZhongYouEntity.data) data).url);
            intent.setClass(this, WebJsBridgeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 认证通过：按来源继续（金融页面 / 回到房间列表），否则关闭本页
     */
    private void onAuthenticated() {
        // This branch returns early, so the page closes only when the URL request succeeds (in
        // onDataLoaded) or fails (in showRequestError).
        if (getIntent().getBooleanExtra("isZhongYou", false)) {
            clearParams();
            putParam("customerId", AppPrefs.getCustomerId());
            sendRequest("getZhongyouUrl", "/api/customer", "1.0", ZhongYouEntity.data.class);
            return;
        }
        // Only the presence of the join extra is tested; its value is not compared.
        if (getIntent().getStringExtra("join") != null) {
            // 清掉栈上原来的房间列表，重新打开后按已认证状态加载房间
            Intent intent = new Intent(this, MyRoomListActivity.class);
            intent.putExtra("msg", getIntent().getStringExtra("msg"));
            // With CLEAR_TOP, an existing room list in the task has the activities above it,
            // including this one, removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void showRequestError(String reqId, String message) {
        // super runs first, so the error is still shown. Only a failed URL request closes the
        // page; failures of the other two requests leave the form open for another try.
        super.showRequestError(reqId, message);
        // 金融页面地址取不到时（如 2015 仍未认证）只提示，本页关闭
        if ("getZhongyouUrl".equals(reqId)) {
            finish();
        }
    }
}
