/*
 * Runs the phone-number sign-up screen. It checks the phone, picture code, SMS code and password
 * fields, loads a picture code for the typed phone, and posts JSON envelopes to the customer API
 * to send an SMS code and to register. A tap on the code button calls resetPushAlias, which sends
 * the code and, on success, starts a 60-second countdown on the button. A tap on the sign-up
 * button calls register, which saves the login data, sets the push alias, records analytics, and
 * then either finishes or calls goToZhongYou. All three requests are tagged with this activity, so
 * onDestroy can cancel them together with the countdown.
 */
package com.evnotor.home.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.UrlConfig;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.entity.customer.SignupEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.talrabex.lib.core.StatInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.executor.AppExecutor;
import online.bellenex.tooltip.ToolTip;
import online.bellenex.tooltip.ToolTipManager;

/**
 * Implements TipListener only to log tooltip dismissals. The tooltips themselves are driven by
 * tipHelper in onClick and by the edit listeners.
 */
public class SignUpActivity extends BaseActivity implements ToolTipManager.TipListener {
    public static final String TAG = "SignUpActivity";

    @BindView(R.id.backButton) ImageView backButton;
    @BindView(R.id.loginButton) Button loginButton;
    @BindView(R.id.signinButton) TextView signinButton;

    @BindView(R.id.telEditText) ClearEditText telEditText;
    @BindView(R.id.codeEditText) ClearEditText codeEditText;
    @BindView(R.id.pwdEditText) ClearEditText pwdEditText;
    @BindView(R.id.img_pwd) ImageView imgPwd;
    @BindView(R.id.codeButton) TextView codeButton;

    @BindView(R.id.checkbox) CheckBox checkbox;
    @BindView(R.id.textAgreement) TextView textAgreement;
    @BindView(R.id.toAgrement) TextView toAgrement;

    @BindView(R.id.coordinatorLayout) View coordinatorLayout;
    @BindView(R.id.rootView) RelativeLayout rootView;
    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.signupbg) ImageView signupbg;

    // 图形验证码相关
    @BindView(R.id.et_graph_code) ClearEditText etGraphCode;
    @BindView(R.id.iv_graph_code) ImageView ivGraphCode;
    @BindView(R.id.tv_graph_code) TextView tvGraphCode;

    /**
     * 提示框对齐方式
     */
    @ToolTip.Align
    int tipPosition = 0;

    /**
     * Created in initViews. onClick and the focus and text listeners all call it, so initViews
     * must run before any user interaction.
     */
    private ToolTipManager tipHelper;
    /**
     * Replaced on every validation failure, so it only holds the builder of the last tooltip
     * shown.
     */
    private ToolTip.Builder tipBuilder;
    /**
     * Created in register's onBefore and dismissed in that request's onSuccess or onError or in
     * onBackPressed. onDestroy drops the reference.
     */
    private ProgressView spinner;
    /**
     * When true, leaving through the back or sign-in paths just finishes without reopening
     * SignInActivity.
     */
    private boolean fromNewWebView;
    /**
     * When true, a successful registration hands off to goToZhongYou instead of finishing at once.
     */
    private boolean fromZhongYou;
    /**
     * Set only after a successful send-code response. onDestroy cancels it so onTick does not
     * touch the button after the screen is destroyed.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        // Both extras default to false when absent. A plain launch therefore returns to
        // SignInActivity on back and finishes after registration.
        fromNewWebView = getIntent().getBooleanExtra("isFromNewWebView", false);
        fromZhongYou = getIntent().getBooleanExtra("isZhongYou", false);
        initViews();
    }

    private void initViews() {
        // Asks the window to show the soft keyboard when it gains focus, so typing can start at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 弹出动态提示框帮助类
        tipHelper = new ToolTipManager(this);
        // The 11-character cap matches the exact-length checks in onClick and loadGraphCode and
        // the threshold in afterTextChanged.
        telEditText.setMaxLength(11);
        telEditText.setDisableEmoji(true);// 禁用表情
        // The digit key listener limits typed characters to 0-9, so the phone checks only need to
        // test length.
        telEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));// 设置只能输入数字

        // 设置最大输入长度
        codeEditText.setMaxLength(6);
        // 禁用表情
        codeEditText.setDisableEmoji(true);
        // 去除结尾的图标
        codeEditText.setRightMarkerDrawable(null);
        // Digits only, capped at 6 above, which matches the exact-length-6 check made before
        // register.
        codeEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        // 密码框禁止emoji
        pwdEditText.setMaxLength(20);// 最大长度
        pwdEditText.setDisableEmoji(true);// 禁用表情
        // The agreement box starts checked, so register goes ahead unless the user clears it.
        checkbox.setChecked(true);

        // 监听手机号输入框文本变化
        telEditText.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The picture code is loaded for a specific phone number, so once the number drops
                // below 11 characters the image and its typed answer are reset. For example,
                // deleting one digit from a full 11-digit number leaves 10, which hides the image,
                // clears etGraphCode and brings back the tap-to-load text.
                if (s != null && s.toString().trim().length() < 11) {
                    // 隐藏图形验证码
                    if (ivGraphCode.getVisibility() == View.VISIBLE) {
                        etGraphCode.setText("");
                        ivGraphCode.setVisibility(View.GONE);
                        tvGraphCode.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * true显示密码,false 隐藏密码
     */
    private boolean passwordVisible = false;

    /**
     * set the password visible
     */
    private void setPasswordVisible(boolean passwordVisible) {
        if (passwordVisible) {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.visible));
        } else {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.invisible));
        }
        this.passwordVisible = passwordVisible;
    }

    /**
     * One click handler for every bound button, dispatched on view id. Each validation chain stops
     * at the first failing field: it focuses that field, removes any tooltip already anchored
     * there, and shows a tooltip with the matching message.
     */
    @OnClick({R.id.backButton, R.id.codeButton, R.id.iv_graph_code, R.id.tv_graph_code, R.id.loginButton, R.id.toAgrement, R.id.img_pwd, R.id.signinButton,
    }) public void onClick(View view) {
        switch (view.getId()) {
            // 图形验证码
            case R.id.iv_graph_code:
            case R.id.tv_graph_code:
                loadGraphCode();
                break;
            // 显示隐藏密码
            case R.id.img_pwd:
                setPasswordVisible(!passwordVisible);
                break;
            // 登录
            case R.id.signinButton:
            // The sign-in link and the back arrow share one path: reopen SignInActivity unless
            // launched from the web view, hide the keyboard, then finish.
            case R.id.backButton: // 返回
                if (!fromNewWebView) {
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                }
                // The KeyboardHider is built only for its effect on the three input fields, before
                // the activity finishes.
                new KeyboardHider(this.getApplicationContext(), telEditText, pwdEditText, codeEditText);
                finish();

                break;

            case R.id.codeButton: // 获取验证码
            {
                // Order of checks: phone empty, phone not exactly 11 characters, picture code
                // empty. The send request runs only if all three pass.
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipBuilder = new ToolTip.Builder(this, telEditText, rootView,
                            getResources().getString(R.string.tips_tel_edit_text_empty), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipBuilder = new ToolTip.Builder(this, telEditText, rootView,
                            getResources().getString(R.string.tips_tel_edit_text_error), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.isEmpty(etGraphCode.getNonSeparatorText().toString().trim())) {
                    etGraphCode.requestFocus();
                    tipHelper.findAndDismiss(etGraphCode);
                    tipBuilder = new ToolTip.Builder(this, etGraphCode, rootView,
                            getResources().getString(R.string.tips_graph_code_empty), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else {
                    // 获取验证码
                    resetPushAlias();
                }

            }
            break;

            case R.id.loginButton: // 注册
                // Order of checks: phone empty, phone length not 11, code empty, code length not
                // 6, password empty, password shorter than 6, then the agreement box. Only a form
                // that passes all of them reaches register.
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipBuilder = new ToolTip.Builder(this, telEditText, rootView,
                            getResources().getString(R.string.tips_tel_edit_text_empty), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11) {
                    telEditText.requestFocus();
                    tipHelper.findAndDismiss(telEditText);
                    tipBuilder = new ToolTip.Builder(this, telEditText, rootView,
                            getResources().getString(R.string.tips_tel_edit_text_error), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.isEmpty(codeEditText.getNonSeparatorText().toString().trim())) {
                    codeEditText.requestFocus();
                    tipHelper.findAndDismiss(codeEditText);
                    tipBuilder = new ToolTip.Builder(this, codeEditText, rootView,
                            getResources().getString(R.string.tips_code_edit_text_empty), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.getTrimmedLength(codeEditText.getNonSeparatorText().toString().trim()) != 6) {
                    codeEditText.requestFocus();
                    tipHelper.findAndDismiss(codeEditText);
                    tipBuilder = new ToolTip.Builder(this, codeEditText, rootView,
                            getResources().getString(R.string.tips_code_edit_text_error), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
                    pwdEditText.requestFocus();
                    tipHelper.findAndDismiss(pwdEditText);
                    tipBuilder = new ToolTip.Builder(this, pwdEditText, rootView,
                            getResources().getString(R.string.tips_pwd_edit_text_empty), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                }
                else if (TextUtils.getTrimmedLength(pwdEditText.getText().toString().trim()) < 6) {
                    pwdEditText.requestFocus();
                    tipHelper.findAndDismiss(pwdEditText);
                    tipBuilder = new ToolTip.Builder(this, pwdEditText, rootView,
                            getResources().getString(R.string.tips_pwd_edit_text_error), 1);

                    tipBuilder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipBuilder.setAlign(tipPosition);
                    tipHelper.show(tipBuilder.build());
                } else {

                    // With the box unchecked, only a toast is shown and no request is sent.
                    if (checkbox.isChecked()) {
                        // 注册请求
                        register();
                    } else {
                        BandToastUtils.show(getApplicationContext(), "阅读并且同意示例管理条例后才能注册哟!", Toast.LENGTH_SHORT, 2);
                    }
                }
                break;

            // Opens the agreement screen without finishing, so returning comes back to this form
            // with its contents.
            case R.id.toAgrement: // 注册协议
                Intent intent = new Intent(this, RegulationsActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Runs on both gaining and losing focus, so moving into or out of the code field clears every
     * tooltip.
     */
    @OnFocusChange({R.id.codeEditText}) public void codeOnFocusChanged(boolean hasFocused) {
        tipHelper.dismissAll();
    }

    @OnFocusChange({R.id.pwdEditText}) public void pwdOnFocusChanged(boolean hasFocused) {
        tipHelper.dismissAll();
    }

    /**
     * Any edit to the phone, code or password field removes all tooltips, so an error message does
     * not stay after the user starts fixing it.
     */
    @OnTextChanged(R.id.telEditText) void telOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.codeEditText) public void codeOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.pwdEditText) public void pwdOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @Override
    public void onTipDismissed(View anchorView, int id, boolean dismissByUser) {
        LogUtils.debug(TAG + "：%s", anchorView + "tip near anchor view " + id + " dismissed");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
            spinner = null;
        }
        if (!fromNewWebView) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
        }
        finish();
    }

    /**
     * 加载图形验证码
     */
    private void loadGraphCode() {
        String mobile = telEditText.getNonSeparatorText().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // The field is capped at 11 characters, so less than 11 here means any incomplete number.
        if (mobile.length() < 11) {
            showToast("手机号格式错误");
            return;
        }
        String url = UrlConfig.getGmlBaseUrl() + "/pms-uac/sms/getGraphCode?phone=" + mobile;
        // The request URL carries the phone as a query parameter. A fresh random UUID as the Glide
        // signature gives each load a new cache key, so every tap fetches a new image instead of
        // reusing a cached one.
        Glide.with(SignUpActivity.this)
                .load(url)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .into(ivGraphCode);
        // Shows the image and hides the prompt text. This is the visibility state that
        // afterTextChanged reverses when the number gets shorter.
        ivGraphCode.setVisibility(View.VISIBLE);
        tvGraphCode.setVisibility(View.GONE);
    }

    /**
     * 发送验证码
     */
    private void resetPushAlias() {
        // 获得基本数据
        Map<String, Object> parentHash = new LinkedHashMap<String, Object>();
        parentHash.putAll(AppContext.getInstance().getLocationParams());
        parentHash.put("v", "1.1");
        parentHash.put("method", ApiConstants.sendCheckcodePath);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("mobile", telEditText.getNonSeparatorText().toString().trim());
        params.put("graphCode", etGraphCode.getNonSeparatorText().toString().trim());
        params.put("devId", AppContext.deviceId);
        // jpushId is the fixed prefix "MY+" followed by the trimmed raw text of the phone field.
        params.put("jpushId", "MY+" + telEditText.getText().toString().trim());
        parentHash.put("params", params);
        String jsonParams = new Gson().toJson(parentHash);
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(jsonParams)
                .execute(new HttpCallback<String>() {
                    // The loading view is dismissed before parsing. Code "0" shows the server
                    // message and starts the countdown; any other code shows the server message as
                    // an error. A parse failure shows the generic network error text.
                    @Override public void onSuccess(String data, Call call, Response response) {
                        LogUtils.json(data);
                        try {

                            dismissLoading();
                            MessageCodeEntity messageCodeEntity = new Gson().fromJson(data, MessageCodeEntity.class);
                            // 0 成功
                            if ("0".equals(messageCodeEntity.code)) {
                                BandToastUtils.show(SignUpActivity.this, messageCodeEntity.message, Toast.LENGTH_SHORT, 1);
                                // Counts down 60000 ms in 1000 ms ticks. onTick shows whole
                                // seconds by integer division, for example 59400 ms shows 59, and
                                // keeps the button grey and disabled. onFinish restores the label,
                                // colour and enabled state.
                                codeTimer = new CountDownTimer(60000, 1000) {// 60s=60000ms 1s=1000ms
                                    @Override public void onTick(long millisUntilFinished) {
                                        codeButton.setText((millisUntilFinished / 1000) + "s后" + getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_BDBDBD));
                                        codeButton.setEnabled(false);
                                    }
                                    @Override public void onFinish() {
                                        codeButton.setText(getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_666666));
                                        codeButton.setEnabled(true);
                                    }
                                }.start();
                            } else {
                                BandToastUtils.show(SignUpActivity.this, messageCodeEntity.message, Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(SignUpActivity.this, getString(R.string.tips_http_error), Toast.LENGTH_SHORT, 3);
                        }
                    }

                    // Shows the loading view before the request goes out. Both onSuccess and
                    // onError dismiss it.
                    @Override public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoading2();
                    }

                    // A failed request only dismisses the loading view and shows a toast. The
                    // button stays enabled, so the user can retry at once.
                    @Override public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // 提示网络故障
                        dismissLoading();
                        showToast("网络错误");
                    }
                });
    }

    /**
     * 注册请求
     */
    private void register() {

        Map<String, Object> parentHash = new LinkedHashMap<String, Object>();
        parentHash.putAll(AppContext.getInstance().getLocationParams());
        parentHash.put("v", "1.0");
        parentHash.put("method", ApiConstants.registerPath);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("mobile", telEditText.getNonSeparatorText().toString().trim());
        params.put("password", pwdEditText.getText().toString().trim());
        params.put("devId", AppContext.deviceId);
        params.put("vcode", codeEditText.getNonSeparatorText().toString().trim());
        params.put("jpushId", "MY+" + telEditText.getText().toString().trim());
        parentHash.put("params", params);
        String jsonParams = new Gson().toJson(parentHash);
        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(jsonParams)
                .execute(new HttpCallback<String>() {
                    // The spinner built in onBefore is dismissed before parsing. Code "0" counts
                    // as success; any other code shows the server message.
                    @Override public void onSuccess(String data, Call call, Response response) {
                        spinner.dismiss();
                        try {

                            SignupEntity signupEntity = new Gson().fromJson(data, SignupEntity.class);
                            // 0 成功
                            if ("0".equals(signupEntity.code)) {
                                // Phone, password, session id and customer id are saved first,
                                // because StatInterface below and goToZhongYou both read the
                                // customer id back from AppPrefs.
                                AppPrefs.setTel(telEditText.getNonSeparatorText().trim());
                                AppPrefs.setPwd(pwdEditText.getNonSeparatorText().trim());
                                AppPrefs.setSession(signupEntity.data.sessionId);
                                AppPrefs.setCustomerId(signupEntity.data.customerId);

                                // setJPushAlias runs on the shared executor. Its 6002 retry is
                                // posted to the main looper with a Handler.
                                AppExecutor.getInstance().execute(new Runnable() {
                                    @Override public void run() {
                                        setJPushAlias();
                                    }
                                });

                                LogUtils.debug("to Activity：" + MainActivity.TAG);

                                //友盟统计
                                MobclickAgent.onProfileSignIn(telEditText.getNonSeparatorText());

                                //友盟注册事件统计
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", telEditText.getNonSeparatorText());
                                MobclickAgent.onEvent(mContext, "__register", map);

                                // Reads back the customer id that was just stored from the
                                // response.
                                StatInterface.setCustomerId(AppPrefs.getCustomerId());

                                // In the fromZhongYou case this screen stays open until
                                // goToZhongYou's own request finishes it. Otherwise it closes now.
                                if (fromZhongYou) {
                                    goToZhongYou();
                                } else {
                                    finish();
                                }

                            } else {
                                BandToastUtils.show(SignUpActivity.this, signupEntity.message, Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(SignUpActivity.this, getString(R.string.tips_http_error), Toast.LENGTH_SHORT, 3);
                        }
                    }

                    // A new spinner is created for each register request and shown before it is
                    // sent.
                    @Override public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        spinner = LoadingHelper.createSpinner(mContext);
                        spinner.show();
                    }

                    // On failure the spinner is dismissed and the generic network error toast is
                    // shown. The form keeps its input, so the user can tap sign-up again.
                    @Override public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // 提示网络故障
                        spinner.dismiss();
                        BandToastUtils.show(SignUpActivity.this, getString(R.string.tips_http_error), Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    /**
     * Sets the push alias to "MY+" plus the trimmed phone number, with no tags. Result 0 ends the
     * call. Result 6002 schedules another attempt 60000 ms later on the main thread, and that
     * repeats for as long as 6002 comes back. Any other code is ignored with no retry.
     */
    private void setJPushAlias() {
        JPushInterface.setAliasAndTags(getApplicationContext(), ("MY+" + telEditText.getNonSeparatorText().trim()), null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> arg2) {
                if(responseCode == 0)
                    return;
                if(responseCode == 6002){// 返回 6002 时 60 秒后重试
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
     * 获取跳转地址并跳转
     */
    private void goToZhongYou() {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        Map<String, Object> parentHash = new LinkedHashMap<>();

        parentHash.put("v", "1.0");
        parentHash.put("method", "getZhongyouUrl");
        paramsMap.put("customerId", AppPrefs.getCustomerId());
        parentHash.put("params", paramsMap);

        String jsonParams = new Gson().toJson(parentHash);
        OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(jsonParams).execute(new HttpCallback<String>() {
            @Override public void onSuccess(String data, Call call, Response response) {
                ZhongYouEntity zhongYouEntity = new Gson().fromJson(data, ZhongYouEntity.class);
                if (TextUtils.equals("0", zhongYouEntity.code)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", zhongYouEntity.data.url);
                    intent.setClass(SignUpActivity.this, WebJsBridgeActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals("2015", zhongYouEntity.code)) {
                    //先去认证
                    Intent intent = new Intent();
                    intent.putExtra("isZhongYou", true);
                    intent.setClass(SignUpActivity.this, AuthenNewActivity.class);
                    startActivity(intent);
                }
                // Finishing here runs for every response code, and onError finishes too, so the
                // sign-up screen always closes once this request ends.
                finish();
            }

            @Override public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        OkHttpUtils.getInstance().cancelTag(this);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        spinner = null;
        signupbg.setImageResource(0);
        System.gc();
    }

}
