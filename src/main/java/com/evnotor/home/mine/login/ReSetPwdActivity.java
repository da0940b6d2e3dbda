/*
 * Lets a user set a new password after verification and then treats the successful reply as a
 * login. onCreate binds the views and calls initData, which reads the user id, session id and
 * isZhongYou flag from the starting intent and wires the text listener that enables the next
 * button. A valid next click posts the new password with the session id. On a "0" reply with data,
 * saveLoginInfo stores credentials in AppPrefs, posts an EventBus dot event, records analytics and
 * sets the JPush alias off the main thread. The activity then either finishes or, when isZhongYou
 * is set, first requests a web URL.
 */
package com.evnotor.home.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.customer.SigninEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.executor.AppExecutor;

import org.greenrobot.eventbus.EventBus;

public class ReSetPwdActivity extends BaseActivity {

    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.img_pwd)
    ImageView img_pwd;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.pwdEditText)
    ClearEditText pwdEditText;
    @BindView(R.id.rightButton)
    TextView rightButton;
    /**
     * userId and sessionId come only from the starting intent and stay null if those extras are
     * absent. userId is later saved as the phone number and used for analytics.
     */
    private String userId;
    private String sessionId;
    private ProgressView progressView;
    /**
     * Holds the last parsed reset reply; saveLoginInfo reads its data, so it must be set before
     * that call.
     */
    private SigninEntity signinEntity;

    /**
     * Tracks the current mask state so that each tap on img_pwd flips it.
     */
    private boolean passwordVisible = false;
    /**
     * When true, a successful reset leads to requestZhongYouUrl instead of finishing at once.
     */
    private boolean isZhongYou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        // bind must run before initData, which dereferences pwdEditText straight away.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        userId = getIntent().getStringExtra("");
        sessionId = getIntent().getStringExtra("sessionId");
        isZhongYou = getIntent().getBooleanExtra("isZhongYou", false);

        // Matches the upper bound of 20 checked on the next click, so the field cannot hold text
        // that the check would reject for being too long.
        pwdEditText.setMaxLength(20);
        pwdEditText.setDisableEmoji(false);
        initTextListener();
        //设置光标
        Editable editable = pwdEditText.getText();
        // Puts the cursor after whatever text the field already holds, which is position 0 for an
        // empty field.
        Selection.setSelection(editable, editable.length());
    }

    private void initTextListener() {
        pwdEditText.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // nextButton is enabled exactly while the field has at least one character. The 6
                // to 20 length rule is checked only on click, so the button can be enabled for a
                // password that is too short.
                if (s != null && s.length() > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }


    @OnClick({R.id.img_pwd, R.id.nextButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pwd:
                setPasswordVisible(!passwordVisible);
                break;
            //重置按钮
            case R.id.nextButton:
                //判断新密码
                if (pwdEditText.getNonSeparatorText().trim().length() >= 6 && pwdEditText.getNonSeparatorText().trim().length() <= 20) {
                    resetPushAlias();
                } else {
                    ToastUtils.show(getApplicationContext(), "");
                }
                break;
        }
    }

    /**
     * Switches the input type between the visible-password and password variations and swaps the
     * icon to match; the state flag is updated last.
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            // 显示密码
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            img_pwd.setImageResource(R.mipmap.visible);
        } else {
            // 隐藏密码
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            img_pwd.setImageResource(R.mipmap.invisible);
        }
        passwordVisible = visible;
    }

    //重置密码
    private void resetPushAlias() {
        //公共参数
        Map<String, Object> params = new LinkedHashMap<>();
        // Location parameters are copied in first and then the method name. The request-specific
        // values go in a nested map under "params", and LinkedHashMap keeps insertion order in the
        // JSON that Gson writes.
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("", "1.0");
        params.put("method", ApiConstants.createLoginPasswordPath);
        //私有参数
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("devId", AppContext.deviceId);
        param.put("sessionId", sessionId);
        // Trimmed the same way as in the length check and in saveLoginInfo, so the value sent to
        // the server matches the stored password.
        param.put("password", pwdEditText.getNonSeparatorText().trim());
        params.put("params", param);
        String jsonParam = new Gson().toJson(params);
        PostRequest post = OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this);
        PostRequest postRequest = post.upJson(jsonParam);
        postRequest.execute(new HttpCallback<String>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showLoading2();
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Loading is dismissed before parsing, so it goes away even when parsing throws
                // and the exception is only printed.
                dismissLoading();
                try {
                    Gson gson = new Gson();
                    signinEntity = gson.fromJson(body, SigninEntity.class);
                    //判断返回码
                    if ("0".equals(signinEntity.code)) {
                        //判断是否获得相关数据
                        if (signinEntity.data != null) {
                            //1.保存登录信息
                            saveLoginInfo();
                            // saveLoginInfo has already stored the customer id that
                            // requestZhongYouUrl reads, so it must run first.
                            if (isZhongYou) {
                                requestZhongYouUrl();
                            } else {
                                finish();
                            }
                        } else {
                            BandToastUtils.show(ReSetPwdActivity.this, "", 0, 3);
                        }
                    } else {
                        BandToastUtils.show(ReSetPwdActivity.this, signinEntity.message, 0, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network or server failure leaves the activity open, so the user can press next
                // again.
                dismissLoading();
                BandToastUtils.show(ReSetPwdActivity.this, getString(R.string.tips_http_error), 0, 3);
            }
        });
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo() {
        //保存手机号
        AppPrefs.setTel(userId);
        //保持密码
        AppPrefs.setPwd(pwdEditText.getNonSeparatorText().trim());
        //保存sessionId
        AppPrefs.setSession(signinEntity.data.sessionId);
        //保存用户id
        AppPrefs.setCustomerId(signinEntity.data.customerId);
        // 保存用户昵称
        AppPrefs.setNick(signinEntity.data.customerNick);
        // No event is posted when unHandleOrder is null. Otherwise a count above 0 posts the show
        // event with pageSize set to the count (count 3 gives pageSize 3), and a count of 0 or
        // less posts the cancel event.
        if (signinEntity.data.unHandleOrder != null) {
            if (signinEntity.data.unHandleOrder != null && signinEntity.data.unHandleOrder.count > 0) {
                ShareInfo msg = new ShareInfo();
                msg.title = "我家圆点显示";
                msg.pageSize = signinEntity.data.unHandleOrder.count;
                EventBus.getDefault().post(msg);
            } else {
                ShareInfo msg = new ShareInfo();
                msg.title = "我家圆点取消";
                EventBus.getDefault().post(msg);
            }
        }
        //应用统计
        MobclickAgent.onProfileSignIn(userId);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        MobclickAgent.onEvent(mContext, "__register", params);

        // The alias call runs on the AppExecutor pool rather than the UI thread. It reads the
        // phone number back from AppPrefs, which was set at the start of this method.
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setJPushAlias();
            }
        });
        // Reads the customer id saved earlier in this method, so it must stay after
        // AppPrefs.setCustomerId.
        StatInterface.setCustomerId(AppPrefs.getCustomerId());
    }

    /**
     * Asks the customer API for a URL using the stored customer id. Code "0" opens
     * WebJsBridgeActivity with data.url, code "2015" opens AuthenNewActivity with isZhongYou set,
     * and any other code opens nothing. In each of these cases, and on error, this activity
     * finishes.
     */
    private void requestZhongYouUrl() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("", "1.0");
        params.put("method", "getZhongyouUrl");
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("customerId", AppPrefs.getCustomerId());
        params.put("params", param);
        String jsonParam = new Gson().toJson(params);
        PostRequest post = OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this);
        PostRequest postRequest = post.upJson(jsonParam);
        postRequest.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ZhongYouEntity zhongYouEntity = new Gson().fromJson(body, ZhongYouEntity.class);
                if (TextUtils.equals("0", zhongYouEntity.code)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", zhongYouEntity.data.url);
                    intent.setClass(ReSetPwdActivity.this,WebJsBridgeActivity.class);
                    startActivity(intent);
                } else if(TextUtils.equals("2015", zhongYouEntity.code)){
                    Intent intent = new Intent();
                    intent.putExtra("isZhongYou", true);
                    intent.setClass(ReSetPwdActivity.this, AuthenNewActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                finish();
            }
        });
    }

    /**
     * 设置JPush别名
     */
    private void setJPushAlias() {
        // The stored phone number, concatenated with "", is passed as the alias, with no tags.
        JPushInterface.setAliasAndTags(getApplicationContext(), AppPrefs.getTel() + "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Result 0 does nothing, while 6002 schedules a new attempt on the main looper
                // 60000 ms later, repeating for as long as 6002 keeps coming back. Any other
                // result is dropped without a retry.
                if (i == 0) {
                    //获取别名成功
                } else if (i == 6002) {
                    //提示超时，60 秒后再试
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setJPushAlias();
                        }
                    }, 60000L);
                }
            }
        });
    }

    /**
     * super is not called, so the back key only shows a toast and never closes this screen; the
     * activity leaves only through finish after a reset.
     */
    @Override
    public void onBackPressed() {
        BandToastUtils.show(getApplicationContext(), "", 0, 4);
    }
}
