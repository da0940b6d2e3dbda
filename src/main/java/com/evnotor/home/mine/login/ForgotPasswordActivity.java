/*
 * A password-reset screen that takes a phone number, a graph-code image, an SMS code and a new
 * password, and sends them to the customer API as JSON. The graph-code image is loaded by Glide
 * from a URL that carries the phone number. The SMS request sends the phone number and the typed
 * graph code, and on success starts a 60-second countdown on the code button. Submitting runs a
 * fixed chain of field checks, each showing a tooltip and stopping at the first failure. On a "0"
 * reply it stores the phone, password and session in AppPrefs, posts an EventBus event and closes
 * the screen.
 */
package com.evnotor.home.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.beecool.mvp.integration.AppManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.UrlConfig;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.entity.customer.SignupEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;
import online.bellenex.DebugLog.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.tooltip.TipBuilderHolder;
import online.bellenex.tooltip.TipHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are injected by ButterKnife in onCreate. The class is its own TipHelper dismiss listener,
 * but it only logs dismissals.
 */
public class ForgotPasswordActivity extends BaseActivity implements TipHelper.OnDismissListener {

    public static final String TAG = "ForgotPasswordActivity";

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.telEditText)
    ClearEditText telEditText;
    @BindView(R.id.codeEditText)
    ClearEditText codeEditText;
    @BindView(R.id.pwdEditText)
    ClearEditText pwdEditText;
    @BindView(R.id.signinButton)
    TextView signinButton;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.codeButton)
    TextView codeButton;
    @BindView(R.id.forgetBg)
    ImageView forgetBg;
    @BindView(R.id.img_pwd)
    ImageView imgPwd;
    @BindView(R.id.et_graph_code)
    ClearEditText etGraphCode;
    @BindView(R.id.iv_graph_code)
    ImageView ivGraphCode;
    @BindView(R.id.tv_graph_code)
    TextView tvGraphCode;

    /**
     * One helper shows every validation tip. Each check dismisses the tip already on its field
     * before it shows a new one, so repeated taps do not stack tips on the same anchor.
     */
    private TipHelper tipHelper;
    /**
     * Holds the most recent tip builder and is overwritten by every failed check, so only the last
     * one is kept.
     */
    private TipBuilderHolder.Builder tipPopup;
    @TipBuilderHolder.Position
    int tipPosition = 0;
    private ProgressView spinner;
    /**
     * Starts false, but setPasswordVisible is not called during setup. The layout's input type
     * applies until the first eye-icon tap, which passes true.
     */
    private boolean passwordVisible = false;
    /**
     * Created only when an SMS request succeeds. It is cancelled in onDestroy so no tick touches
     * the button after the screen is gone.
     */
    private CountDownTimer codeTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);

        // Must run after setContentView so the bound ids exist. initView must follow it because it
        // uses the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // Asks for the soft keyboard to be shown when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        tipHelper = new TipHelper(this);

        // The 11-character cap plus digits-only input matches the 11-digit checks in onClick and
        // loadGraphCode. A longer number can never be typed, so those checks mostly catch numbers
        // that are too short.
        telEditText.setMaxLength(11);
        telEditText.setDisableEmoji(true);
        telEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        // Six digits at most, matching the exact-length-6 check at submit time.
        codeEditText.setMaxLength(6);
        codeEditText.setDisableEmoji(true);
        // The code field gets no right-side marker drawable.
        codeEditText.setRightMarkerDrawable(null);
        codeEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        // Up to 20 characters; the minimum of 6 is enforced only at submit time.
        pwdEditText.setMaxLength(20);
        pwdEditText.setDisableEmoji(true);

        // a shortened phone number invalidates the loaded graph code
        telEditText.setOnXTextChangeListener(new ClearEditText.TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: the image is shown for "12345678901" and one digit is deleted, giving
                // length 10. The typed graph code is cleared and the text prompt replaces the
                // image, so a new image must be loaded for the edited number.
                if (s != null) {
                    String tel = s.toString().trim();
                    int telLen = tel.length();
                    if (telLen < 11) {
                        // Only acts while the image is visible, so typing the first ten digits of
                        // a fresh number changes nothing.
                        if (ivGraphCode.getVisibility() == View.VISIBLE) {
                            etGraphCode.setText("");
                            ivGraphCode.setVisibility(View.GONE);
                            tvGraphCode.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


    }

    /**
     * Both branches keep TYPE_CLASS_TEXT and only switch the password variation. The eye icon's
     * background is swapped to match the new state.
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            //设置EditText文本为可见的
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.visible));
        } else {
            //设置EditText文本为隐藏的
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPwd.setBackgroundDrawable(getResources().getDrawable(R.mipmap.invisible));

        }
        // Recorded after the change so the next img_pwd tap passes the opposite value.
        passwordVisible = visible;
    }

    /**
     * A single handler serves six views. Back returns to SignInActivity, codeButton and
     * loginButton validate and then send a request, img_pwd toggles visibility, and both
     * graph-code views reload the image.
     */
    @OnClick({R.id.backButton, R.id.codeButton, R.id.loginButton, R.id.img_pwd, R.id.tv_graph_code, R.id.iv_graph_code})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backButton:
                LogUtils.debug("to Activity：" + SignInActivity.TAG);
                Intent intent = new Intent(ForgotPasswordActivity.this, SignInActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
                // Built with the three input fields before the screen finishes.
                KeyboardHider keyboardHider = new KeyboardHider(getApplicationContext(), telEditText, pwdEditText, codeEditText);
                finish();

                break;
            case R.id.codeButton:
                //判断输入信息
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.dismissTip(telEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                // The trimmed, separator-free phone text must be exactly 11 long. A 10-digit entry
                // stops here with the format tip.
                if ((TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11)) {
                    telEditText.requestFocus();
                    tipHelper.dismissTip(telEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                // Only emptiness is checked for the graph code; its length and content are left to
                // the server.
                if (TextUtils.isEmpty(etGraphCode.getNonSeparatorText().toString().trim())) {
                    etGraphCode.requestFocus();
                    tipHelper.dismissTip(etGraphCode);

                    tipPopup = new TipBuilderHolder.Builder(this, etGraphCode, rootView, getResources().getString(R.string.tips_graph_code_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                requestMessageCode();

                break;
            case R.id.img_pwd:
                setPasswordVisible(!passwordVisible);
                break;
            case R.id.loginButton:

                // Submit runs six checks in order: phone empty, phone not 11, code empty, code not
                // 6, password empty, password shorter than 6. The first failure shows its tip and
                // returns before any network call.
                if (TextUtils.isEmpty(telEditText.getNonSeparatorText().toString().trim())) {
                    telEditText.requestFocus();
                    tipHelper.dismissTip(telEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                if ((TextUtils.getTrimmedLength(telEditText.getNonSeparatorText().toString().trim()) != 11)) {
                    telEditText.requestFocus();
                    tipHelper.dismissTip(telEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, telEditText, rootView, getResources().getString(R.string.tips_tel_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                if (TextUtils.isEmpty(codeEditText.getNonSeparatorText().toString().trim())) {
                    codeEditText.requestFocus();
                    tipHelper.dismissTip(codeEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, codeEditText, rootView, getResources().getString(R.string.tips_code_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                // Example: "12345" has length 5, not 6, so the code-format tip is shown and the
                // password is not checked yet.
                if ((TextUtils.getTrimmedLength(codeEditText.getNonSeparatorText().toString().trim()) != 6)) {
                    codeEditText.requestFocus();
                    tipHelper.dismissTip(codeEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, codeEditText, rootView, getResources().getString(R.string.tips_code_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
                    pwdEditText.requestFocus();
                    tipHelper.dismissTip(pwdEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, pwdEditText, rootView, getResources().getString(R.string.tips_pwd_edit_text_empty), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                // Length is measured after trimming, so surrounding spaces do not count. "abc12"
                // (5) fails and "abc123" (6) passes.
                if ((TextUtils.getTrimmedLength(pwdEditText.getText().toString().trim()) < 6)) {
                    pwdEditText.requestFocus();
                    tipHelper.dismissTip(pwdEditText);

                    tipPopup = new TipBuilderHolder.Builder(this, pwdEditText, rootView, getResources().getString(R.string.tips_pwd_edit_text_error), 1);
                    tipPopup.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tipPopup.setPosition(tipPosition);
                    tipHelper.show(tipPopup.build());
                    return;
                }

                // Sends the reset request itself, built from the fields validated above.
                resetPushAlias();


                break;
            // Tapping either the image or the prompt text fetches a new image, which also serves
            // as a refresh.
            case R.id.iv_graph_code:
            case R.id.tv_graph_code:
                loadGraphCode();
                break;
            default:
        }
    }

    /**
     * 加载图形验证码
     */
    private void loadGraphCode() {

        // The image URL needs a full phone number, so it is checked before any load.
        String tel = telEditText.getNonSeparatorText().trim();

        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号");
            return;
        }
        // Only a short number is rejected here; the 11-character cap rules out a longer one.
        if (tel.length() < 11) {
            showToast("手机号格式错误");
            return;
        }
        // The phone number is appended as the phone query parameter to the base URL from
        // UrlConfig.
        String url = UrlConfig.getGmlBaseUrl() + "/pms-uac/sms/getGraphCode?phone=" + tel;

        // a random signature forces a fresh image on every load
        Glide.with(this).load(url)
                .signature(new com.bumptech.glide.signature.ObjectKey(UUID.randomUUID().toString()))
                .into(ivGraphCode);
        // The views are swapped right after the load starts, not when it completes. The phone
        // watcher in initView swaps them back.
        ivGraphCode.setVisibility(View.VISIBLE);
        tvGraphCode.setVisibility(View.GONE);
    }

    /**
     * Builds the JSON envelope from the location params, v "1.0", method forgetPasswordPath, and a
     * nested params object with mobile, password, vcode, devId and jpushId. It posts this to
     * customerApiUrl, tagged with this activity so onDestroy can cancel it.
     */
    private void resetPushAlias() {

        Map<String, Object> postParamMap = new LinkedHashMap<>();
        // Location params are added first, so the later "v", "method" and "params" entries replace
        // any same-named keys from them. LinkedHashMap keeps this insertion order in the JSON.
        postParamMap.putAll(AppContext.getInstance().getLocationParams());
        postParamMap.put("v", "1.0");
        postParamMap.put("method", ApiConstants.forgetPasswordPath);

        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("mobile", telEditText.getNonSeparatorText().toString().trim());
        paramMap.put("password", pwdEditText.getNonSeparatorText().toString().trim());
        paramMap.put("vcode", codeEditText.getNonSeparatorText().toString().trim());
        paramMap.put("devId", AppContext.deviceId);
        paramMap.put("jpushId", AppContext.registrationId);
        postParamMap.put("params", paramMap);

        // Gson writes the inner map as a nested JSON object under "params".
        Gson gson = new Gson();
        String postObjParam = gson.toJson(postParamMap);

        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(postObjParam)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result, Call call, Response
                            response) {

                        try {
                            Gson gson = new Gson();
                            SignupEntity signinEntity = gson.fromJson(result, SignupEntity.class);

                            // Only the string "0" counts as success; any other code shows the
                            // server's message. A malformed body, or a null data or sessionId,
                            // throws inside the try and lands in the catch, which shows the
                            // generic network-error toast.
                            if ("0".equals(signinEntity.code)) {
                                AppPrefs.setTel(telEditText.getNonSeparatorText().toString().trim());
                                AppPrefs.setPwd(pwdEditText.getNonSeparatorText().toString().trim());
                                // The session id comes from the reply's data and is trimmed before
                                // it is stored.
                                AppPrefs.setSession(signinEntity.data.sessionId.toString().trim());

                                LogUtils.debug("to Activity：" + MainActivity.TAG);
                                // Analytics sign-in and the "__login" event both use the phone
                                // number as the user id.
                                MobclickAgent.onProfileSignIn(telEditText.getNonSeparatorText());
                                // 登录成功再统计
                                Map<String, String> m = new HashMap<>();
                                m.put("userid", telEditText.getNonSeparatorText());
                                MobclickAgent.onEvent(mContext, "__login", m);
                                // Closes CodeSignInActivity through AppManager as well, so both
                                // sign-in paths are dismissed after the reset.
                                AppManager.getAppManager().finishActivity(CodeSignInActivity.class);
                                ShareInfo shareInfo = new ShareInfo();
                                shareInfo.title = "我家";
                                // Broadcasts a ShareInfo titled "我家" on the default EventBus;
                                // whatever happens next depends on its subscribers.
                                EventBus.getDefault().post(shareInfo);
                                finish();

                                 /* 成功*/
                                BandToastUtils.show(ForgotPasswordActivity.this, "设置新密码成功", 1, 1);

                            } else {
                                BandToastUtils.show(ForgotPasswordActivity.this, signinEntity.message, 0, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(ForgotPasswordActivity.this, getString(R.string.tips_http_error), 0, 3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response,
                                        Exception e) {
                        super.onError(call, response, e);
                        // Dismissed only if it exists.
                        if (spinner != null) {
                            spinner.dismiss();
                        }
                        /* 错误http码 */
                        BandToastUtils.show(ForgotPasswordActivity.this, getString(R.string.tips_http_error), 0, 3);
                    }
                });
    }

    /**
     * Uses the same envelope shape as resetPushAlias, but with v "1.1" and method
     * sendCheckcodePath. Its params carry mobile, graphCode, devId and jpushId, and no password or
     * code.
     */
    private void requestMessageCode() {

        Map<String, Object> postParamMap = new LinkedHashMap<>();
        postParamMap.putAll(AppContext.getInstance().getLocationParams());
        postParamMap.put("v", "1.1");
        postParamMap.put("method", ApiConstants.sendCheckcodePath);

        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("mobile", telEditText.getNonSeparatorText().toString().trim());
        paramMap.put("graphCode", etGraphCode.getNonSeparatorText().toString().trim());
        paramMap.put("devId", AppContext.deviceId);
        paramMap.put("jpushId", AppContext.registrationId);
        postParamMap.put("params", paramMap);

        Gson gson = new Gson();
        String postObjParam = gson.toJson(postParamMap);

        OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(postObjParam)
                .execute(new HttpCallback<String>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // A loading view is shown before the request. Both onSuccess and onError
                        // dismiss it, so it does not stay up on either outcome.
                        showLoading2();
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response
                            response) {

                        LogUtils.info(result);

                        try {
                            // Dismissed before parsing, so a parse failure still clears the
                            // loading view.
                            dismissLoading();
                            Gson gson = new Gson();
                            MessageCodeEntity messageCodeEntity = gson.fromJson
                                    (result, MessageCodeEntity.class);

                            if ("0".equals(messageCodeEntity.code)) {
                                BandToastUtils.show(ForgotPasswordActivity.this, messageCodeEntity.message, 0, 1);
                                // Runs for 60000 ms, ticking every 1000 ms. Integer division gives
                                // whole seconds: 59400 ms becomes "59s后" plus the timeout text.
                                // The button stays grey and disabled until onFinish restores its
                                // text, colour and enabled state.
                                codeTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        /** 每隔1s会调用此方法 */
                                        codeButton.setText(millisUntilFinished / 1000 + "s后" + getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_BDBDBD));
                                        codeButton.setEnabled(false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        /** 倒计时结束后调用此方法 */
                                        codeButton.setText(getString(R.string.text_code_button_time_out));
                                        codeButton.setTextColor(getResources().getColor(R.color.font_666666));
                                        codeButton.setEnabled(true);
                                    }
                                }.start();

                            } else {
                                // A non-zero code leaves the button enabled and starts no
                                // countdown, so the user can retry at once.
                                BandToastUtils.show(ForgotPasswordActivity.this, messageCodeEntity.message, 0, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response,
                                        Exception e) {
                        super.onError(call, response, e);
                        dismissLoading();
                        showToast("网络错误");
                    }
                });
    }

    /**
     * Runs on both gaining and losing focus and dismisses every tip, not just the one on this
     * field.
     */
    @OnFocusChange(R.id.codeEditText)
    public void codeOnFocusChanged(boolean hasFocus) {
        tipHelper.dismissAll();
    }

    @OnFocusChange(R.id.pwdEditText)
    public void pwdOnFocusChanged(boolean hasFocus) {
        tipHelper.dismissAll();
    }

    /**
     * Any edit to the phone, code or password field clears all tips, so a warning disappears as
     * soon as the user starts correcting.
     */
    @OnTextChanged(R.id.telEditText)
    void telOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.codeEditText)
    void codeOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }

    @OnTextChanged(R.id.pwdEditText)
    public void pwdOnTextChanged(CharSequence text) {
        tipHelper.dismissAll();
    }


    /**
     * Does the same as the back button: it returns to SignInActivity with the closing animation
     * and then finishes. The spinner is dismissed and cleared first if it is showing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
            spinner = null;
        }
        LogUtils.debug("to Activity：" + SignInActivity.TAG);
        Intent it = new Intent(ForgotPasswordActivity.this, SignInActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.anim_activity_close_left, R.anim.anim_activity_close_right);
        finish();
    }

    @Override
    public void onTipDismissed(View anchor, int position, boolean byUser) {
        // Only logs the anchor and position; a dismissal does not change any state.
        LogUtils.debug(TAG + "：%s", new Object[]{anchor + "tip near anchor view " + position + " dismissed"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if (spinner != null) {
            spinner = null;
        }
        forgetBg.setImageResource(0);
        System.gc();
    }
}
